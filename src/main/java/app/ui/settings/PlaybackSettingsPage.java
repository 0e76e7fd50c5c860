/*
 * Playback settings page with three check boxes: auto start, rewind and rewind sound effect.
 * onCreate binds the boxes from the XML screen and then fills them from PreferenceStore.
 * onPreferenceChange routes each change by key: the three playback keys write PreferenceStore, and
 * the auto-pause and auto-play keys write UserSettings. Switching auto start on for some
 * manufacturers opens a confirm dialog, whose cancel listener later turns the setting off again
 * and calls refreshSettings to re-sync the boxes.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.settings2.PlaybackSettingsBase;
import app.player.ui.prefs.PreferenceStore;
import lib.util.ServiceLocator;
import app.dialog.MessageBoxDialog;
import app.dialog.options.MessageBoxButtons;

//********************************************************************************

/**
 * Playback settings page: auto start, rewind and rewind sound effect.
 */
public class PlaybackSettingsPage
        extends PlaybackSettingsBase
{
    public static final String LOG_TAG = "PlaybackSettingsPage";

    /**
     * These fields are filled by bindPreferences. autoStartPref is kept even on releases where it
     * is removed from the screen, so updateCheckBoxes can still use it.
     */
    public CheckBoxPreference autoStartPref;
    public CheckBoxPreference rewindPref;
    public CheckBoxPreference rewindSoundFxPref;


    @Override
    public int getPreferencesResource() { return R.xml.pref_playback; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // bindPreferences must run first, because updateCheckBoxes dereferences the fields. A
            // key missing from the XML leaves a field null, and the resulting exception is caught
            // and logged.
            bindPreferences();
            updateCheckBoxes();
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindPreferences() {
        try
        {
            PreferenceScreen screen = (PreferenceScreen)this.preferenceManager.findPreference("pref_screen");

            autoStartPref = (CheckBoxPreference)this.preferenceManager.findPreference("chk_auto_start");
            // O_MR1 is API 27. On API 28 and later the auto start box is taken off the screen and
            // gets no listener.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                // Auto start is offered up to Android 8.1.
                autoStartPref.setOnPreferenceChangeListener(this);
            } else {
                screen.removePreference(autoStartPref);
            }

            rewindPref = (CheckBoxPreference) this.preferenceManager.findPreference("chk_rewind");
            rewindPref.setOnPreferenceChangeListener(this);

            rewindSoundFxPref = (CheckBoxPreference) this.preferenceManager.findPreference("chk_rewind_sound_fx");
            rewindSoundFxPref.setOnPreferenceChangeListener(this);
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }
    }

    private void updateCheckBoxes() {
        try
        {
            // All three calls share one try, so if the first one throws, the later boxes keep
            // their XML state.
            autoStartPref.setChecked(PreferenceStore.isAutoStart());
            rewindPref.setChecked(PreferenceStore.isRewind());
            rewindSoundFxPref.setChecked(PreferenceStore.isRewindSoundFx());
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }
    }

    /**
     * This static entry lets dialog listeners re-sync the boxes with stored values, for example
     * after auto start has been switched back to false.
     */
    public static void refreshSettings(PlaybackSettingsPage page) {
        page.updateCheckBoxes();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        boolean handled = false;

        try {
            // A check box delivers a Boolean. Any other type throws a ClassCastException, which is
            // caught here; the second block then fails the same way, and the method returns false.
            boolean booleanValue = (Boolean)value;
            String keyName = preference.getKey();
            if (keyName.equals("chk_auto_start")) {
                // Apply auto start setting value.
                PreferenceStore.setAutoStart(booleanValue);
                // The manufacturer prompt appears only when the box is switched on; switching it
                // off just stores false.
                if (booleanValue) {
                    // Ask on Xiaomi devices whether to open the auto start settings.
                    boolean isXiaomiOrRedmi = false;
                    try
                    {
                        // Upper-casing makes the contains checks ignore case, so mixed-case
                        // manufacturer strings still match.
                        String deviceManufacturer = ServiceLocator.getManufacturer().toUpperCase();
                        if (deviceManufacturer.contains("XIAOMI") || deviceManufacturer.contains("REDMI")) {
                            isXiaomiOrRedmi = true;
                        }
                    }
                    catch (Exception exception) {
                        // Manufacturer unavailable: treat the device as not Xiaomi.
                    }
                    if (isXiaomiOrRedmi) {
                        // Display message box to switch to Xiaomi auto start setup.
                        Context context = getContext();
                        MessageBoxDialog messageBoxDialog = MessageBoxDialog.newInstance(
                                context,
                                R.string.pref_auto_start,
                                R.string.pref_auto_start_xiaomi,
                                MessageBoxButtons.OkCancel,
                                R.attr.attrIconSettings
                        );
                        // The confirm listener gets the context for its own work. The cancel
                        // listener undoes the change by storing false and refreshing the boxes.
                        messageBoxDialog.positiveListener = new XiaomiDialogConfirmListener(this, context);
                        messageBoxDialog.negativeListener = new XiaomiDialogCancelListener(this);

                        messageBoxDialog.show(getFragmentManager(), "askXiaomiSettingsDialog");
                    }
                }
                // The method returns true whether or not the dialog is shown, so the box takes the
                // new state at once; the cancel path reverses it later.
                return true;
            }
            if (keyName.equals("chk_rewind")) {
                // Apply rewind setting value.
                PreferenceStore.rewind = booleanValue;
                PreferenceStore.rewindChanged = true;
                SharedPreferences.Editor editor = PreferenceStore.prefs.edit();
                editor.putBoolean("Rewind", booleanValue);
                editor.apply();
                return true;
            }
            // The rewind sound effect follows the same pattern, persisted under "RewindSoundFX".
            if (keyName.equals("chk_rewind_sound_fx")) {
                // Apply rewind sound effect setting value.
                PreferenceStore.rewindSoundFx = booleanValue;
                PreferenceStore.rewindSoundFxChanged = true;
                SharedPreferences.Editor editor = PreferenceStore.prefs.edit();
                editor.putBoolean("RewindSoundFX", booleanValue);
                editor.apply();
                return true;
            }
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }

        // Handle general preference changes.
        try {
            // This block is reached for keys the first block did not match, or after the first
            // block threw.
            boolean boolValue = (Boolean)value;
            String key = preference.getKey();
            if (key.equals("chk_auto_pause")) {
                UserSettings.autoPause = boolValue;
                // The loaded flag is set together with the value, and the value is persisted under
                // "AutoPause".
                UserSettings.autoPauseLoaded = true;
                SharedPreferences.Editor editor = UserSettings.prefs.edit();
                editor.putBoolean("AutoPause", boolValue);
                editor.apply();
                handled = true;
                return handled;
            }
            if (key.equals("chk_auto_play")) {
                UserSettings.autoPlay = boolValue;
                UserSettings.autoPlayLoaded = true;

                SharedPreferences.Editor editor = UserSettings.prefs.edit();
                editor.putBoolean("AutoPlay", boolValue);
                editor.apply();
                handled = true;
                return handled;
            }
            // Returning false for an unknown key tells the framework not to accept the new value,
            // so that preference keeps its old state.
            handled = false;
        } catch (Exception ex) {
            Logger.log("PageSettingsPlaybackBase", ex);
        }

        return handled;
    }
}
