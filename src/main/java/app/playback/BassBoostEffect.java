package app.playback;

import android.media.audiofx.BassBoost;

import app.music.player.settings.UserSettings;

/**
 * App's secondary effect: the bass boost on the player's audio session at the saved level,
 * switched on by UserSettings.isUseBassBoost.
 */
public class BassBoostEffect {
    public BassBoost bassBoost;

    /**
     * Attaches a new bass boost to the session, dropping the one of the previous session.
     */
    public void update(int audioSessionId) {
        reset();
        bassBoost = new BassBoost(0, audioSessionId);
        bassBoost.setStrength(UserSettings.getBassBoostLevel());
        bassBoost.setEnabled(UserSettings.isUseBassBoost());
    }

    public void reset() {
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
    }
}
