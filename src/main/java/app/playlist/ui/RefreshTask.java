package app.playlist.ui;

/** Refreshes the playlist of the listener's fragment */
public class RefreshTask implements Runnable {
    public final DismissListener fragment;

    public RefreshTask(DismissListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reaches the fragment through the dismiss listener that posted this task.
        fragment.fragment.refreshPlaylist();
    }

}
