package app.playlist.ui;

/** Told by SortTask when the queue has been sorted, so the list is rebuilt */
public interface SortingCallback {
    void setBusy(boolean busy);
}
