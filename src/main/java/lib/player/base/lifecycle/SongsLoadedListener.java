package lib.player.base.lifecycle;

import app.playlist.SongList;

/**
 * Receives the queue a media scan has loaded.
 */
public interface SongsLoadedListener {
    void onSongsLoaded(SongList songs);
}
