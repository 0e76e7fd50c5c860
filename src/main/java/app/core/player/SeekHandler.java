package app.core.player;

import app.musicbar.MusicBar;

/**
 * Seeks the player to the position the music bar was touched at, in milliseconds.
 */
public interface SeekHandler {
    void seekTo(MusicBar bar, int position);
}
