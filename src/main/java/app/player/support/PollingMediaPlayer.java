/*
 * Ties position polling to the player's lifecycle. Start begins polling, and pause, stop, reset
 * and release each cancel it, always after the MediaPlayer call itself.
 */
package app.player.support;

import android.media.MediaPlayer;

public class PollingMediaPlayer extends MediaPlayer {
    public ProgressPoller poller = new ProgressPoller();

    @Override
    public void pause() {
        super.pause();
        poller.dispose();
    }

    @Override
    public void release() {
        super.release();
        poller.dispose();
    }

    @Override
    public void reset() {
        super.reset();
        poller.dispose();
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        // A seek saves the new position right away instead of waiting up to five seconds for the
        // next poll.
        ProgressPoller.reportPosition(msec);
    }

    @Override
    public void start() {
        super.start();
        poller.startPolling(this);
    }

    @Override
    public void stop() {
        super.stop();
        poller.dispose();
    }
}
