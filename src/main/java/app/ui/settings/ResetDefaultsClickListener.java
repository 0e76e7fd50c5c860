/*
 * Positive-button handler of a reset-to-defaults confirmation. It calls the page's
 * refreshPreferences, resets UserSettings, and then sets each PreferenceStore value to its
 * default. It pushes the volume, mute and equalizer values to the running components, updates the
 * settings page through its SettingsPageImpl reference, and shows a toast. Finally it invalidates
 * the player view and reloads the page's preferences so the screen shows the reset values.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.player.control.PlayerCommander;
import app.settings2.SettingsPageRef;
import app.ui.helpers.PlayerUtils;
import app.player.ui.fragments.EqualizerControl;
import app.player.ui.fragments.player.PlayerFragment;
import app.player.ui.prefs.PreferenceStore;
import lib.util.ServiceLocator;
import app.dialog.MessageBoxBase.PositiveClickListener;

public class ResetDefaultsClickListener implements PositiveClickListener {
    public final PlaybackPageBase page;
    public final Context context;

    public ResetDefaultsClickListener(PlaybackPageBase page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void onPositiveClick(View button) {
        try {
            page.refreshPreferences();
            UserSettings.resetDefaults();

            PreferenceStore.setAnimationQuality(PreferenceStore.defaultAnimationQuality);
            PreferenceStore.setCassetteOrder(PreferenceStore.defaultCassetteOrder);
            PreferenceStore.setAutoStart(false);
            // The pattern below sets the cached field, raises its changed flag and persists the
            // key. The defaults are: rewind true, rewind sound effect true, backlight true, full
            // screen false, pin curtains false.
            PreferenceStore.rewind = true;
            PreferenceStore.rewindChanged = true;
            SharedPreferences.Editor editor2 = PreferenceStore.prefs.edit();
            editor2.putBoolean("Rewind", true);
            editor2.apply();
            PreferenceStore.rewindSoundFx = true;
            PreferenceStore.rewindSoundFxChanged = true;
            SharedPreferences.Editor editor3 = PreferenceStore.prefs.edit();
            editor3.putBoolean("RewindSoundFX", true);
            editor3.apply();

            PreferenceStore.setImageType(PreferenceStore.defaultImageType);
            PreferenceStore.setSortType(PreferenceStore.defaultSortType);

            PreferenceStore.cassetteBacklight = true;
            PreferenceStore.cassetteBacklightChanged = true;
            SharedPreferences.Editor editor5 = PreferenceStore.prefs.edit();
            editor5.putBoolean("CassetteBacklight", true);
            editor5.apply();

            PreferenceStore.fullScreenMode = false;
            PreferenceStore.fullScreenModeChanged = true;
            SharedPreferences.Editor editor7 = PreferenceStore.prefs.edit();
            editor7.putBoolean("FullScreenMode", false);
            // Unlike the others, full screen mode uses commit, which writes synchronously on this
            // thread.
            editor7.commit();

            PreferenceStore.pinCurtains = false;
            PreferenceStore.pinCurtainsChanged = true;
            SharedPreferences.Editor editor9 = PreferenceStore.prefs.edit();
            editor9.putBoolean("PinCurtains", false);
            editor9.apply();

            // With no PlayerCommander registered, only the stored volume and mute values change;
            // nothing is pushed to playback.
            PlayerCommander cmdr = ServiceLocator.getService(PlayerCommander.class);
            if (cmdr != null) {
                // These values are read back from UserSettings after its reset, so the player gets
                // the default mute state and volume.
                cmdr.setMute(UserSettings.isVolumeMute());
                cmdr.setVolume(UserSettings.getVolume());
            }

            EqualizerControl.setUseEqualizer(UserSettings.isUseEQ());
            EqualizerControl.setUseBassBoost(UserSettings.isUseBassBoost());

            // This clears any suspended state recorded for EqualizerControl, so the equalizer
            // settings just applied can take effect.
            PlayerUtils.setSuspendedForClass(EqualizerControl.class, false);

            // Apply the keep-screen-on setting to the settings page.
            boolean keepScreenOn = UserSettings.isKeepScreenOn();
            // Both branches cast the reference to SettingsPageImpl. A reference of another type
            // throws, the exception is caught, and the toast, redraw and reload are all skipped.
            SettingsPageRef keepScreenPageRef = page.settingsPageRef;
            if (keepScreenPageRef != null) {
                if (keepScreenOn) {
                    ((SettingsPageImpl)keepScreenPageRef).enableKeepScreenOn(null);
                } else {
                    ((SettingsPageImpl)keepScreenPageRef).disableKeepScreenOn(null);
                }
            }

            SettingsPageRef displayPageRef = page.settingsPageRef;
            if (displayPageRef != null) {
                ((SettingsPageImpl)displayPageRef).refreshDisplay();
            }

            Toast toast = Toast.makeText(context, page.getString(R.string.pref_reset_to_defaults_done), Toast.LENGTH_SHORT);
            toast.show();

            PlayerFragment playerFragment = ServiceLocator.getFragment(PlayerFragment.class);
            if (playerFragment != null) {
                View playerView = playerFragment.playerView;
                if (playerView != null) {
                    playerView.invalidate();
                }
            }

            // Reloading runs last, so the page shows every value written above.
            page.reloadPreferences();
        }
        catch (Exception ex) {
            Logger.log(PlaybackPageBase.LOG_TAG, ex);
        }
    }
}
