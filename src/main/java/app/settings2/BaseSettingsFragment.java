package app.settings2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.core.common.Logger;
import app.lib.widgets.pages.PageFragment;
import app.music.player.settings.UserSettings;
import app.player.ui.fragments.EqualizerControl;
import app.player.ui.prefs.PreferenceStore;
import app.ui.settings.SettingsPageImpl;
import app.ui.settings.ShowcaseRefreshTask;
import lib.util.ServiceLocator;

/**
 * The appearance page: the screen and bar options, the now-playing screen, the audio effects, the
 * ads entry, and the rows of the theme list and the reset that the subclass opens. Each box shows
 * its stored value and a change is stored at once and applied where it shows.
 */
public class BaseSettingsFragment extends PageFragment
  implements Preference.OnPreferenceChangeListener
{
	public static final String LOG_TAG = "BaseSettingsFragment";

	/**
	 * The boxes, each stored under the key its change handler writes.
	 */
	public static final String[] CHECK_BOXES = { "chk_keep_screen_on", "chk_full_screen", "chk_hide_status_bar",
		"chk_hide_navigation_bar", "chk_hide_notch_area", "chk_expand_status_bar", "chk_now_playing_screen",
		"chk_use_eq", "chk_use_bass_boost" };

	public SettingsPageRef settingsPageRef;
	public Preference adsPreference;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try {
			settingsPageRef = ServiceLocator.get(SettingsPageRef.class);

			addPreferencesFromResource(R.xml.pref_appearance);
			refreshPreferences();
			reloadPreferences();
		} catch (Exception ex) {
			Logger.log(LOG_TAG, ex);
		}
	}

	/**
	 * Looks the rows up and listens to the boxes.
	 */
	public void refreshPreferences()
	{
		adsPreference = preferenceManager.findPreference("btn_disable_ads");

		for (String key : CHECK_BOXES)
			preferenceManager.findPreference(key).setOnPreferenceChangeListener(this);
	}

	/**
	 * Shows the stored values; setChecked does not call the change listener, so nothing is written.
	 */
	public void reloadPreferences()
	{
		boolean[] values = { UserSettings.isKeepScreenOn(), PreferenceStore.isFullScreen(), UserSettings.isHideStatusBar(),
			UserSettings.isHideNavigationBar(), UserSettings.isHideNotchArea(), UserSettings.isExpandStatusBar(),
			PreferenceStore.useNowPlayingScreen(), UserSettings.isUseEQ(), UserSettings.isUseBassBoost() };

		for (int index = 0; index < CHECK_BOXES.length; index++)
			((CheckBoxPreference) preferenceManager.findPreference(CHECK_BOXES[index])).setChecked(values[index]);
	}

	/**
	 * Returning true lets the box keep its new state; an unknown key or an exception rejects it.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object value)
	{
		try {
			boolean flag = (Boolean) value;
			String key = preference.getKey();
			SettingsPageImpl page = (SettingsPageImpl) settingsPageRef;

			if (key.equals("chk_keep_screen_on")) {
				UserSettings.keepScreenOn = flag;
				UserSettings.keepScreenOnLoaded = true;
				SharedPreferences.Editor editor = UserSettings.prefs.edit();
				editor.putBoolean("KeepScreenOn", flag);
				editor.apply();

				if (page != null) {
					if (flag)
						page.enableKeepScreenOn(null);
					else
						page.disableKeepScreenOn(null);
				}
			}
			else
			if (key.equals("chk_full_screen")) {
				// Stored as ShowcaseActivity.toggleFullScreen stores it.
				PreferenceStore.fullScreenMode = flag;
				PreferenceStore.fullScreenModeChanged = true;
				SharedPreferences.Editor editor = PreferenceStore.prefs.edit();
				editor.putBoolean("FullScreenMode", flag);
				editor.commit();

				if (page != null)
					page.refreshDisplay();
			}
			else
			if (key.equals("chk_hide_status_bar") || key.equals("chk_hide_navigation_bar") || key.equals("chk_hide_notch_area")) {
				if (key.equals("chk_hide_status_bar"))
					UserSettings.setHideStatusBar(flag);
				else if (key.equals("chk_hide_navigation_bar"))
					UserSettings.setHideNavigationBar(flag);
				else
					UserSettings.setHideNotchArea(flag);

				if (page != null)
					page.refreshDisplay();
			}
			else
			if (key.equals("chk_expand_status_bar")) {
				// Read by the main screen's gesture layout on each pull; there is no setter.
				UserSettings.expandStatusBar = flag;
				UserSettings.expandStatusBarLoaded = true;
				SharedPreferences.Editor editor = UserSettings.prefs.edit();
				editor.putBoolean("ExpandStatusBar", flag);
				editor.apply();
			}
			else
			if (key.equals("chk_now_playing_screen")) {
				SharedPreferences.Editor editor = PreferenceStore.prefs.edit();
				editor.putBoolean("NowPlayingScreen", flag);
				editor.commit();

				// The main screen picks its page 1 when it is built, so it is built again.
				new Handler().post(new ShowcaseRefreshTask(null));
			}
			else
			if (key.equals("chk_use_eq")) {
				UserSettings.useEQ = flag;
				UserSettings.useEQLoaded = true;
				SharedPreferences.Editor editor = UserSettings.prefs.edit();
				editor.putBoolean("UseEQ", flag);
				editor.apply();

				EqualizerControl.setUseEqualizer(flag);
			}
			else
			if (key.equals("chk_use_bass_boost")) {
				UserSettings.setUseBassBoost(flag);
				EqualizerControl.setUseBassBoost(flag);
			}
			else {
				return false;
			}

			return true;
		} catch (Exception ex) {
			Logger.log(LOG_TAG, ex);
		}

		return false;
	}
}
