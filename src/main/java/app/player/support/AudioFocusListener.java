/*
 * Turns Android audio focus changes into FocusCallback calls. A gain calls onFocusGained. A
 * permanent or transient loss calls onFocusLost(false). A loss that allows ducking calls
 * onFocusLost(true).
 */
package app.player.support;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public FocusCallback callback;
    public AudioManager audioManager;

    public AudioFocusListener(Context context, FocusCallback callback) {
        audioManager = (AudioManager)
            context.getSystemService(Context.AUDIO_SERVICE);

        this.callback = callback;
    }

    @Override
    public void onAudioFocusChange(int flags) {
        // With a null callback, every change is ignored; focus codes not listed below are ignored
        // as well.
        if (callback != null) {
            switch (flags) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    callback.onFocusGained();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    callback.onFocusLost(false);
                    break;

                // ducking is reported with playQuiet set
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    callback.onFocusLost(true);
                    break;
            }
        }
    }
}
