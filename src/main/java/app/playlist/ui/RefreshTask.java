package app.playlist.ui;

/** Refreshes the playlist of the listener's fragment */
public class RefreshTask implements Runnable {
    public final DismissListener listener;

    public RefreshTask(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Reaches the fragment through the dismiss listener that posted this task.
        listener.fragment.refreshPlaylist();
    }

}
