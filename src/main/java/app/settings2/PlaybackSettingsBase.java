/*
 * Base for the playback settings page. A subclass supplies the preferences resource. onCreate
 * loads it, wires the auto-pause and auto-play checkboxes to this fragment, and shows their saved
 * UserSettings values. Subclasses must provide onPreferenceChange, because this class declares the
 * listener but does not implement it.
 */
package app.settings2;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.lib.widgets.pages.PageFragment;
import app.resources.LayoutRes;

public abstract class PlaybackSettingsBase extends PageFragment
  implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener
{
	public CheckBoxPreference autoPausePref;
	public CheckBoxPreference autoPlayPref;

	@Override
    public void onDestroy() { super.onDestroy(); }

	@Override
	public int getLayoutResource() { return LayoutRes.preference_fragment; }

	public final void initPreferences()
    {
		try {
			// A null preferenceManager or a missing key makes the next call throw, and the
			// auto-play box is then left unwired.
			autoPausePref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_auto_pause"));
			autoPausePref.setOnPreferenceChangeListener(this);

			autoPlayPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_auto_play"));
			autoPlayPref.setOnPreferenceChangeListener(this);
		} catch (Exception ex) {
			Logger.logError("PageSettingsPlaybackBase", ex);
		}
    }

	/**
	 * The resource must define chk_auto_pause and chk_auto_play, or initPreferences fails when
	 * wiring them.
	 */
	public abstract int getPreferencesResource();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(getPreferencesResource());
			initPreferences();

			try {
				autoPausePref.setChecked(UserSettings.isAutoPause());
				autoPlayPref.setChecked(UserSettings.isAutoPlay());
			} catch (Exception ex) {
				Logger.logError("PageSettingsPlaybackBase", ex);
			}
		} catch (Exception ex) {
			Logger.logError("PageSettingsPlaybackBase", ex);
		}
	}

	/**
	 * Clicks are never consumed here. Both checkboxes rely on change events instead.
	 */
	public boolean onPreferenceClick(Preference preference) { return false; }

}
