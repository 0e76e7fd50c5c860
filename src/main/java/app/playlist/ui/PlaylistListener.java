package app.playlist.ui;

import app.model.Track;

/**
 * What the playlist screen offers to the code that changes the queue or the current track.
 */
public interface PlaylistListener {
    void setBusy(boolean busy);

    void onItemSelected(Track item);
}
