/*
 * Saves the playback position of a media player to PlaybackStore on a timer. startPolling replaces
 * any running timer with a new one whose task first fires after five seconds and then every five
 * seconds; dispose cancels it. The task reads the player through a weak reference and records a
 * position only while that player exists and is playing.
 */
package app.player.support;

import android.media.MediaPlayer;

import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.common.Cache;
import app.music.player.settings.PlaybackStore;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ProgressPoller implements Cache {
    public final static String pollerTag = "ProgressPoller";
    public Timer timer;
    /**
     * Held weakly so the poller does not keep the player reachable by itself.
     */
    public WeakReference<MediaPlayer> playerRef;

    public static void reportPosition(int value) {
        PlaybackStore.setTrackPosition(value);
    }

    public void startPolling(MediaPlayer player) {
        try {
            playerRef = new WeakReference<>(player);
            // Cancelling the old timer first keeps at most one timer per poller, e.g. when start
            // follows start without a pause in between.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // java.util.Timer runs this task on its own background thread, not on the thread that
            // called start.
            timer.schedule(new PositionTask(), 5000, 5000);
        }
        catch (Exception e) {
            Logger.log(pollerTag, e);
        }
    }

    /* Cache */
    @Override
    public void dispose() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        catch (Exception e) {
            Logger.log(pollerTag, e);
        }
    }

    private class PositionTask extends TimerTask {
        public PositionTask() { }

        @Override
        public void run() {
            try {
                MediaPlayer player = ServiceLocator.unwrap(playerRef);
                if (player != null && player.isPlaying()) {
                    reportPosition(player.getCurrentPosition());
                }
            }
            catch (Exception e) {
                Logger.log(pollerTag, e);
            }
        }
    }
}
