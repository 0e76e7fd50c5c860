/*
 * Turns headset plug, audio-becoming-noisy, media button and locale-change broadcasts into player
 * commands. The commands go to a PlayerCommander fetched from ServiceLocator. Plug broadcasts
 * within 500 ms of markHeadsetTime are ignored, and wasPlugged makes an unplug pause playback only
 * after a headset known to be plugged is removed. Play/pause presses are grouped into click series
 * under lock, each press posting toggleTask after clickTime ms. Locale changes are passed to the
 * registered listeners.
 */
package com.syterel.mediaservice.HeadsetReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;

import app.lib.base.events.LocaleChangeListener;
import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.common.events.HeadsetEvent;
import app.music.common.listeners.ListenerRegistry;
import app.music.player.settings.UserSettings;
import app.player.control.PlayerCommander;
import app.headset.HeadsetHelper;
import app.headset.WiredHeadsetTask;

import java.util.ArrayList;

public class WiredHeadsetReceiver
    extends BroadcastReceiver {

    public static final String TAG = "WiredHeadsetReceiver";
    public PlayerCommander controller;

    /**
     * wasPlugged starts from the current wired connection, so the first unplug after creation can
     * pause playback. If no controller is registered, it stays false.
     */
    public WiredHeadsetReceiver() {
        try{
            controller = ServiceLocator.get(PlayerCommander.class);
            if(controller != null){
                wasPlugged = HeadsetHelper.isWiredHeadsetConnected(controller.getContext());
            }
        }
        catch (final Exception ex){
            Logger.log(TAG, ex);
        }
    }

    public boolean pendingToggle = false;

    public Handler handler = new Handler();

    /**
     * lastClickTime and clickCount are static, so click series are shared across all receiver
     * instances.
     */
    public static long lastClickTime;
    /**
     * Delay in ms before toggleTask runs, and the unit from which the series window is worked out.
     */
    private int clickTime = 850;

    public static int clickCount;
    public long lastHeadsetTime = 0;
    public final Object lock = new Object();

    /**
     * Field initializers run before the constructor body, so this false does not overwrite the
     * value set in the constructor.
     */
    public boolean wasPlugged = false;

    public final void handlePlayClick() {
        synchronized (lock) {
            // Only the first press of a fresh receiver state toggles playback at once; later
            // presses only count and post toggleTask.
            if (clickCount == 0) {
                controller.sendAction("TOGGLE_PLAYBACK");
            }
            else {
                // Integer division makes the window grow every second click: count 1 gives 0.5 ×
                // 850 = 425 ms, counts 2 and 3 give 1275 ms, count 4 gives 2125 ms.
                final long difference = System.currentTimeMillis() - lastClickTime;

                // Once the wait for the current click count has passed, a new click series starts
                if (difference >= ((clickCount / 2) + 0.5) * clickTime) {
                    if(pendingToggle) {
                        handler.removeCallbacks(toggleTask);
                    }

                    // The count becomes 1 below, but no TOGGLE_PLAYBACK is sent for this press,
                    // because that happens only when clickCount is already 0 on entry.
                    clickCount = 0;
                }
            }

            lastClickTime = System.currentTimeMillis();
            clickCount++;

            // Every press posts another toggleTask; earlier posts are removed only when a series
            // resets.
            handler.postDelayed(toggleTask, clickTime);
            pendingToggle = true;
        }
    }

    public final Runnable toggleTask = new WiredHeadsetTask(this);

    public final void dispatchAction(final Intent intent){
        final String action = intent.getAction();

        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // A plug broadcast inside the 500 ms window is dropped entirely, wasPlugged update
            // included. The "state" extra is 0 for unplugged and 1 for plugged; a missing extra
            // gives -1 and changes nothing.
            if (System.currentTimeMillis() - lastHeadsetTime > 500) {
                final int status = intent.getIntExtra("state", -1);

                if (status == 0) {
                    if (UserSettings.isAutoPause()) {
                        if (wasPlugged) {
                            // An unplug does not pause playback while a Bluetooth headset is still
                            // connected.
                            if (!HeadsetHelper.isBluetoothHeadsetConnected(controller.getContext())) {
                                controller.sendAction("PAUSE_BECOMING_NOISY");

                                HeadsetHelper.showHeadsetEvent(HeadsetEvent.WiredHeadsetDisconnected);
                            }
                        }
                    }
                }
                else if (status == 1) {
                    if (UserSettings.isAutoPlay()) {
                        controller.sendAction("HEADSET_PLUGGED");

                        HeadsetHelper.showHeadsetEvent(HeadsetEvent.WiredHeadsetConnected);
                    }
                }

                // wasPlugged is updated after the checks above, so the unplug branch sees the
                // state from before this broadcast.
                if (status == 0) {
                    wasPlugged = false;
                }
                else if (status == 1) {
                    wasPlugged = true;
                }
            }
        }
        else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            if (UserSettings.isAutoPause()) {
                if (!HeadsetHelper.isBluetoothHeadsetConnected(controller.getContext())) {
                    controller.sendAction("PAUSE_BECOMING_NOISY");

                    HeadsetHelper.showHeadsetEvent(HeadsetEvent.WiredHeadsetDisconnected);
                }
            }

            // Clearing wasPlugged here means a later unplug broadcast for the same headset does
            // not pause a second time.
            wasPlugged = false;
        }
        else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Only key-down events act, so one press sends one command; keys not listed are
            // ignored.
            final KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            if (event != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                            handlePlayClick();
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            controller.sendAction("NEXT");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            controller.sendAction("PREV");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            controller.sendAction("STOP");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            controller.sendAction("PLAY");
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            controller.sendAction("PAUSE");
                            break;
                    }
                }
            }
        }
        else if(action.equals(Intent.ACTION_LOCALE_CHANGED)){
            // Each listener is cast to LocaleChangeListener. One that does not implement it
            // throws, which onReceive logs, and the remaining listeners are skipped.
            final ArrayList<LocaleListener> items = listeners.items;
            if (items != null) {
                for (final LocaleListener listener : items) {
                    ((LocaleChangeListener) listener).onLocaleChanged();
                }
            }
        }
    }

    public void markHeadsetTime(){
        lastHeadsetTime = System.currentTimeMillis();
    }

    /**
     * Intents without an action are ignored, and exceptions from dispatching are logged, not
     * rethrown.
     */
    @Override
    public void onReceive(Context c, Intent intent) {
        try {
            if (intent == null || intent.getAction() == null)
                return;

            dispatchAction(intent);
        }
        catch (final Exception ex){
            Logger.log(TAG, ex);
        }
    }

    // region Events

    public LocaleListenerRegistry listeners = new LocaleListenerRegistry();

    /**
     * Empty type used as the element type of the locale listener registry.
     */
    public interface LocaleListener {

    }

    /**
     * A ListenerRegistry of LocaleListener; its items list is what the locale branch loops over.
     */
    public class LocaleListenerRegistry
        extends ListenerRegistry<LocaleListener> {

    }

    // endregion
}
