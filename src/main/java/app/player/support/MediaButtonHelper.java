package app.player.support;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Makes the given receiver the one the system sends the media-button presses to.
 */
public class MediaButtonHelper {
    public static void registerMediaButtonReceiver(AudioManager audioManager, ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }
}
