package app.player.impression.view.model;

import app.model.Track;
import app.playlist.SongList;

/**
 * What one impression page shows: the track alone, or the playlist around it when entries is set.
 */
public class ImpressionItem {
    public Track track;
    public SongList entries;
}
