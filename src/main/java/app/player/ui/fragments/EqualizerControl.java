package app.player.ui.fragments;

import app.playback.BassBoostEffect;
import app.playback.EqualizerEffect;

import com.syterel.compactcassetteplayer.App;

/**
 * Switches the effects on the playing session; with no session yet, the next one takes the stored
 * settings when it starts.
 */
public class EqualizerControl {

    public static void setUseEqualizer(boolean enabled) {
        EqualizerEffect effect = App.instance.getPrimaryEffect();
        if (effect.equalizer != null) {
            effect.equalizer.setEnabled(enabled);
        }
    }

    public static void setUseBassBoost(boolean enabled) {
        BassBoostEffect effect = App.instance.getSecondaryEffect();
        if (effect.bassBoost != null) {
            effect.bassBoost.setEnabled(enabled);
        }
    }
}
