/*
 * Holds a Wi-Fi lock alongside playback. The lock is created once in onCreate. Each successful
 * track start acquires it or drops it, depending on holdWifiLock. Any stop releases it. A stop
 * with reset also resets and releases the shared player, sets the static reference to null and
 * calls onPlayerReset.
 */
package app.playback;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.core.common.Logger;
import app.model.Track;
import app.player.intents.IntentActions;
import app.player.state.PlaybackState;

public abstract class WifiLockPlayer extends BasePlayer {
    public static final String wifiTag = "WifiLockPlayer";
    public WifiManager.WifiLock wifiLock;
    /**
     * When false, each successful start releases a held lock instead of acquiring it.
     */
    public boolean holdWifiLock = false;

    @Override
    public boolean startPlayback(Track track, PlaybackState nextState) {
        boolean ok = false;

        try {
            // The lock is touched only after the base start reports success; an exception from
            // either step is logged and the method returns false.
            if (super.startPlayback(track, nextState)) {
                if (wifiLock != null) {
                    if (holdWifiLock) {
                        wifiLock.acquire();
                    }
                    else {
                        releaseWifiLock();
                    }
                }

                ok = true;
            }
        }
        catch (Exception x) {
            Logger.log(wifiTag, x);
        }

        return ok;
    }

    @Override
    public void onPlaybackStopped(boolean reset) {
        // The null check means a second stop with reset skips the player teardown but still
        // releases the lock below.
        if (reset && BasePlaybackService.player != null) {
            BasePlaybackService.player.reset();
            BasePlaybackService.player.release();
            BasePlaybackService.player = null;
            onPlayerReset();
        }

        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        }
        catch (Exception x) {
            Logger.log(wifiTag, x);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, IntentActions.tag("WiFi.Lock"));
            // Held once however many tracks start, so the one release on a stop frees it.
            wifiLock.setReferenceCounted(false);
        }
        catch (Exception x) {
            Logger.log(wifiTag, x);
            // A null lock turns every later lock step in this class into a no-op through the null
            // checks.
            wifiLock = null;
        }
    }

    /**
     * Does nothing when the lock was never created or is not currently held.
     */
    public final void releaseWifiLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
