package app.headset;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.core.common.Logger;
import app.common.events.HeadsetEvent;
import app.music.player.settings.UserSettings;
import app.player.control.PlayerCommander;
import lib.util.ServiceLocator;

/**
 * Turns Bluetooth headset audio and connection broadcasts into player actions: a disconnect pauses
 * and a connect resumes, each only when its user setting is on.
 */
public class HeadsetEventReceiver extends BroadcastReceiver {

    // <editor-fold defaultstate="collapsed" desc="Actions">

    public static final String logTag = "HeadsetEventReceiver";
    public static final String[] headsetActions;

    static {
        // onReceive tells the actions apart by index, so this order decides how the state extra
        // is read for each action.
        headsetActions = new String[]{"android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED",
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"};
    }

    // </editor-fold>

    public PlayerCommander controller;

    public HeadsetEventReceiver() {
        try {
            // If the lookup fails, controller stays null; a later auto-pause or auto-play then
            // throws, and onReceive catches and logs it.
            controller = ServiceLocator.get(PlayerCommander.class);
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    public static IntentFilter buildFilter() {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : headsetActions) {
            intentFilter.addAction(action);
        }

        return intentFilter;
    }

    public final void handleHeadsetState(int state) {
        HeadsetEvent event;

        // States other than disconnected or connected, or a matching state with its setting off,
        // return without any action or notice.
        if (state == BluetoothProfile.STATE_DISCONNECTED && UserSettings.isAutoPause()) {
            // A wired headset still takes the audio, nothing to pause
            if (HeadsetHelper.isWiredHeadsetConnected(controller.getContext())) {
                return;
            }

            controller.sendAction("PAUSE_BECOMING_NOISY");
            event = HeadsetEvent.BluetoothHeadsetDisconnected;
        } else if (state == BluetoothHeadset.STATE_CONNECTED && UserSettings.isAutoPlay()) {
            controller.sendAction("HEADSET_PLUGGED");
            event = HeadsetEvent.BluetoothHeadsetConnected;
        } else {
            return;
        }

        HeadsetHelper.showHeadsetEvent(event);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();

            if (action.equals(headsetActions[0])) {
                // The audio states have values of their own; each is read as the connection state
                // it stands for. A missing extra reads as disconnected, so it can still trigger an
                // auto-pause.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                        BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                handleHeadsetState(state == BluetoothHeadset.STATE_AUDIO_CONNECTED ? BluetoothProfile.STATE_CONNECTED
                        : state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED ? BluetoothProfile.STATE_DISCONNECTED : state);
            }

            if (action.equals(headsetActions[1])) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                        BluetoothProfile.STATE_DISCONNECTED);
                handleHeadsetState(state);
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }
}
