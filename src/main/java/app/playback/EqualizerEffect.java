package app.playback;

import android.media.audiofx.Equalizer;

import app.music.player.audio.EqPreset;
import app.music.player.model.EqPresetType;
import app.music.player.settings.UserSettings;

/**
 * App's primary effect: the equalizer on the player's audio session, with the saved preset or band
 * levels, switched on by UserSettings.isUseEQ.
 */
public class EqualizerEffect {
    public Equalizer equalizer;

    /**
     * Attaches a new equalizer to the session, dropping the one of the previous session.
     */
    public void update(int audioSessionId) {
        reset();
        equalizer = new Equalizer(0, audioSessionId);

        EqPreset preset = UserSettings.getEqPreset();
        if (preset.type == EqPresetType.System) {
            equalizer.usePreset((short) preset.id);
        } else {
            // A band that was never saved keeps the level the equalizer starts with.
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                equalizer.setBandLevel(band, UserSettings.getEqBand(band, equalizer.getBandLevel(band)));
            }
        }
        equalizer.setEnabled(UserSettings.isUseEQ());
    }

    public void reset() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }
}
