/*
 * Registers this page as the click listener of the theme and reset rows, then opens the matching
 * dialog when either is clicked. The dialog's listener, which is given this page, does the work.
 * onPreferenceClick returns true only when it showed a dialog.
 */
package app.settings2;

import android.os.Bundle;
import android.preference.Preference;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.core.common.Logger;
import app.dialog.EnumListDialog;
import app.dialog.MessageBoxDialog;
import app.dialog.options.MessageBoxButtons;
import app.player.ui.prefs.PreferenceStore;
import app.ui.settings.PlaybackPageBase;
import app.ui.settings.ResetDefaultsClickListener;
import app.ui.settings.ThemeChooserListener;

/**
 * The appearance page's two rows that open a dialog: the theme list, whose pick
 * ThemeChooserListener applies, and the question before ResetDefaultsClickListener resets every
 * setting.
 */
public class BaseSettingsPage extends PlaybackPageBase
  implements Preference.OnPreferenceClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try {
			// If a row is missing, findPreference returns null and this throws. The exception is
			// logged, and the row after it is left without a listener.
			preferenceManager.findPreference("btn_theme").setOnPreferenceClickListener(this);
			preferenceManager.findPreference("btn_reset_to_defaults").setOnPreferenceClickListener(this);
		} catch (Exception ex) {
			Logger.log(LOG_TAG, ex);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		try {
			// A preference without a key makes equals throw. That exception is caught below, so
			// the click returns false.
			String key = preference.getKey();

			if (key.equals("btn_theme")) {
				// The list follows ThemeType's order and starts at the stored theme.
				EnumListDialog dialog = EnumListDialog.create(getContext(), R.string.pref_theme, R.array.pref_theme_entries,
					PreferenceStore.getThemeType(), R.attr.attrIconSettings);
				dialog.itemClickListener = new ThemeChooserListener(this);
				// The string is the fragment tag for the dialog.
				dialog.show(getFragmentManager(), "chooseTheme");
				return true;
			}

			if (key.equals("btn_reset_to_defaults")) {
				MessageBoxDialog dialog = MessageBoxDialog.newInstance(getContext(), R.string.pref_reset_to_defaults,
					R.string.pref_reset_to_defaults_question, MessageBoxButtons.YesNo, R.attr.attrIconSettings);
				// The reset runs only from the positive button. Answering no just closes the
				// dialog.
				dialog.positiveListener = new ResetDefaultsClickListener(this, getContext());
				dialog.show(getFragmentManager(), "resetToDefaults");
				return true;
			}
		} catch (Exception ex) {
			Logger.log(LOG_TAG, ex);
		}

		// Reached for any other key or after an exception. False tells the preference framework
		// the click was not handled.
		return false;
	}
}
