/*
 * Handles a pick in the theme list dialog. It stores the ThemeType at that ordinal in
 * PreferenceStore, persists the ordinal under "Theme", maps the theme to an impression theme in
 * UserSettings, and then applies it to the registered settings page.
 */
package app.ui.settings;

import android.content.SharedPreferences;
import android.view.View;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.settings2.SettingsPageRef;
import app.player.ui.prefs.PreferenceStore;
import lib.util.ServiceLocator;
import app.player.ui.types.ThemeType;
import app.dialog.OptionListBase.OptionSelectedListener;

public class ThemeChooserListener implements OptionSelectedListener {
    public ThemeChooserListener(PlaybackPageBase page) {
    }

    @Override
    public void onOptionSelected(View sender, int which) {
        SettingsPageRef settingsPageRef;

        try {
            // An index outside the enum, for example -1, returns before anything is stored.
            if (which < 0 || which >= ThemeType.values().length) { return; }

            ThemeType newTheme = ThemeType.values()[which];

            PreferenceStore.theme = newTheme;
            PreferenceStore.themeChanged = true;
            SharedPreferences.Editor editor = PreferenceStore.prefs.edit();
            editor.putInt("Theme", newTheme.ordinal());
            editor.apply();
            UserSettings.setImpressionTheme(PreferenceStore.themeToImpression(newTheme));

            settingsPageRef = ServiceLocator.getService(SettingsPageRef.class);
            // Without a registered settings page, the theme is saved but not applied until that
            // page is shown again.
            if (settingsPageRef == null) { return; }
        }
        catch (Exception ex) {
            Logger.log(PlaybackPageBase.LOG_TAG, ex);
            return;
        }

        // A separate try means a failure to apply the theme is logged while the stored theme
        // remains saved. The reference is cast to SettingsPageImpl, so any other type ends up
        // here.
        try {
            // Apply the new theme to the open settings page.
            ((SettingsPageImpl)settingsPageRef).applyTheme(null);
        }
        catch (Exception ex) {
            Logger.log(PlaybackPageBase.LOG_TAG, ex);
        }
    }
}
