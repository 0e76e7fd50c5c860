/*
 * Runnable that MusicBar posts to its handler; each run advances the bar by one play or rewind
 * step, which reposts itself. In any other state the run does nothing and the chain ends.
 */
package app.musicbar;

import app.core.common.Logger;
import app.base.model.PlaybackState;

public class MusicBarTicker implements Runnable {

    public final MusicBar musicBar;

    public MusicBarTicker(MusicBar musicBar) {
        this.musicBar = musicBar;
    }

    @Override
    public void run() {
        try {
            if (MusicBar.getState(musicBar) == PlaybackState.Play) {
                MusicBar.tickPlay(musicBar);
            } else if (MusicBar.getState(musicBar) == PlaybackState.Rewind) {
                MusicBar.tickRewind(musicBar);
            }
        }
        catch (Exception ex) {
            // An exception before a step reposts ends the tick chain; it is only logged.
            Logger.error("MusicBar", ex);
        }
    }
}
