package app.headset;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.core.common.Logger;
import app.common.events.HeadsetEvent;
import app.common.ui.ToastGate;
import app.services.ComponentHolder;
import lib.util.ServiceLocator;
import app.tracking.ActivityTracker;
import app.ui.helpers.PlayerUtils;
import app.ui.nowplaying.NowPlayingFragment;
import app.player.ui.fragments.player.PlayerFragment;
import vumeter.ScalingMode;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.impression.animation.Animations;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Shows headset changes either in the visible player page or as an icon toast, and reports which
 * audio outputs are attached.
 */
public class HeadsetHelper {
    public static long lastToastTime;
    /**
     * -1 matches no enum ordinal, so the first event is never dropped as a repeat.
     */
    public static int lastEventOrdinal = -1;

    public static void showHeadsetEvent(HeadsetEvent event) {
        // Skips a repeated event and events within a second of the last one
        if (event.ordinal() == lastEventOrdinal || (System.currentTimeMillis() - lastToastTime) <= 1000) {
            return;
        }

        ToastGate toastGate = ServiceLocator.get(ToastGate.class);
        if (toastGate == null) {
            return;
        }
        ComponentHolder holder = (ComponentHolder) toastGate;

        ShowcaseActivity activity = ActivityTracker.getShowcaseActivity();
        if (activity == null) {
            // The event counts as shown even with no activity, so a repeat of it stays suppressed
            // until a different event arrives.
            lastEventOrdinal = event.ordinal();
            lastToastTime = System.currentTimeMillis();
            return;
        }

        // Notify only while the app process is visible
        boolean isInBackground = false;
        // getMyMemoryState needs Jelly Bean; on older platforms the app is always treated as
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            // Any importance below visible skips both the icon and the toast, yet the event is
            // still recorded at the end.
            isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        }

        if (!isInBackground) {
            boolean shownInPlayer = false;
            PlayerFragment fragment = ServiceLocator.find(PlayerFragment.class);

            // Show the event in the player page when it is visible
            if (activity.getCurrentPage() == 1 && fragment != null) {
                boolean isPlayerShown = true;
                // Only a NowPlayingFragment can report the player as hidden; any other page
                // fragment is taken as showing it.
                if (fragment instanceof NowPlayingFragment) {
                    NowPlayingFragment.PageState pageState = ((NowPlayingFragment) fragment).pageState;
                    if (pageState == null || !pageState.isPlayerShown) {
                        isPlayerShown = false;
                    }
                }

                if (isPlayerShown) {
                    PlayerFragment playerFragment = (PlayerFragment) fragment;
                    // The icon and the VU meter are updated in separate try blocks so a failure in
                    // one does not skip the other.
                    try {
                        ImageView eventIcon = (ImageView) playerFragment.getView().findViewById(R.id.headset_event_icon);
                        if (eventIcon != null) {
                            eventIcon.setImageResource(PlayerUtils.getThemeResourceId(
                                    playerFragment.getActivity().getTheme(), Animations.iconFor(event)));
                        }
                        View eventIndicator = playerFragment.eventIndicator;
                        if (eventIndicator != null) {
                            eventIndicator.startAnimation(playerFragment.eventAnimation);
                        }
                    } catch (Exception e) {
                        Logger.logException(PlayerFragment.TAG, e);
                    }

                    try {
                        // The VU meter follows the player volume while a Bluetooth headset is in use
                        if (playerFragment.vuMeter != null) {
                            ScalingMode mode;
                            // && binds tighter than ||: this means a Bluetooth connect, or a wired
                            // unplug while a Bluetooth output is still attached.
                            if (event == HeadsetEvent.BluetoothHeadsetConnected
                                    || event == HeadsetEvent.WiredHeadsetDisconnected
                                    && isBluetoothHeadsetConnected(playerFragment.getContext())) {
                                mode = ScalingMode.PlayerVolumeLevel;
                            } else {
                                mode = ScalingMode.AudioStreamLevel;
                            }
                            playerFragment.vuMeter.setVUScalingMode(mode);
                        }
                    } catch (Exception e) {
                        Logger.logException("FragmentPlayer", e);
                    }
                    // Set even if the steps above threw, so no toast follows a player-page
                    // attempt.
                    shownInPlayer = true;
                }
            }

            if (!shownInPlayer) {
                int icon = PlayerUtils.getThemeResourceId(activity.getTheme(), Animations.iconFor(event));
                Toast toast = new Toast(activity);
                View view = LayoutInflater.from(activity).inflate(LayoutIds.view_icon_toast, null);
                ImageView imageView = (ImageView)view.findViewById(ViewIds.toast_icon);
                imageView.setImageResource(icon);
                toast.setView(view);
                // 90 dp above the bottom edge; at density 2.0 that is 180 px.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        (int)(activity.getResources().getDisplayMetrics().density * 90.0F));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        // Recorded even when the app is in the background and nothing was shown, so the same event
        // shown later is dropped.
        lastEventOrdinal = event.ordinal();
        lastToastTime = System.currentTimeMillis();
    }

    public static boolean isBluetoothHeadsetConnected(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // getDevices needs Marshmallow; older platforms fall back to the routing flags.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
                }

                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                return hasDeviceOfType(devices, new int[]{AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                                AudioDeviceInfo.TYPE_BLUETOOTH_SCO});
            }
        } catch (Exception e) {
            Logger.logException(HeadsetHelper.class.getSimpleName(), e);
        }

        // No audio service or any failure reads as not connected.
        return false;
    }

    public static boolean isWiredHeadsetConnected(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return audioManager.isWiredHeadsetOn();
                }

                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                return hasDeviceOfType(devices, new int[]{AudioDeviceInfo.TYPE_WIRED_HEADSET,
                                AudioDeviceInfo.TYPE_WIRED_HEADPHONES});
            }
        } catch (Exception e) {
            Logger.logException(HeadsetHelper.class.getSimpleName(), e);
        }

        return false;
    }

    /**
     * True when any device has any of the types; null or empty arrays give false.
     */
    public static boolean hasDeviceOfType(AudioDeviceInfo[] devices, int[] types) {
        if ((devices == null) || (types == null)) {
            return false;
        }

        for (AudioDeviceInfo device : devices) {
            for (int type : types) {
                if (device.getType() == type)
                    return true;
            }
        }

        return false;
    }
}
