/*
 * Notification settings page with two linked checkboxes. onCreate loads the preferences, looks up
 * both boxes, registers this fragment as their change listener, then sets their checked state from
 * UserSettings. onPreferenceChange writes each toggle to UserSettings and keeps the pair
 * consistent, so controls can be on only while notifications are on.
 */
package app.settings2;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.lib.widgets.pages.PageFragment;
import app.resources.LayoutRes;
import app.audio.ui.PreferenceResources;

public class NotificationSettingsFragment extends PageFragment
  implements Preference.OnPreferenceChangeListener
{
	public CheckBoxPreference useNotificationsPref;
	public CheckBoxPreference notificationControlsPref;

	@Override
    public void onDestroy() { super.onDestroy(); }

	@Override
	public int getLayoutResource() { return LayoutRes.preference_fragment; }

	public final void initPreferences()
    {
		try {
			// A null preferenceManager or a missing key leaves the field null. The next call then
			// throws, and the catch leaves the second checkbox unwired.
			useNotificationsPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_use_notifications"));
			useNotificationsPref.setOnPreferenceChangeListener(this);

			notificationControlsPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_notification_controls"));
			notificationControlsPref.setOnPreferenceChangeListener(this);
		} catch (Exception ex) {
			Logger.logError("PageSettingsNotificationsBase", ex);
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(PreferenceResources.pref_notifications);
			initPreferences();

			try {
				useNotificationsPref.setChecked(UserSettings.isUseNotifications());
				notificationControlsPref.setChecked(UserSettings.isNotificationControls());
			} catch (Exception ex) {
				Logger.logError("PageSettingsNotificationsBase", ex);
			}
		} catch (Exception ex) {
			Logger.logError("PageSettingsNotificationsBase", ex);
		}
	}

	public boolean onPreferenceChange(Preference preference, Object value)
	{
		try {
			// Checkbox preferences pass a Boolean, which is unboxed here. Any other type throws,
			// and the change is refused.
			boolean booleanVal = (boolean)value;
			String key = preference.getKey();

			if (key.equals("chk_use_notifications")) {
				UserSettings.setUseNotifications(booleanVal);

				// notification controls require notifications
				if (!booleanVal) {
					UserSettings.setNotificationControls(false);
					// setChecked changes the other box directly and does not call this listener
					// again, so the two handlers do not loop.
					notificationControlsPref.setChecked(false);
				}

				// Returning true lets the preference store the new value itself.
				return true;
			}
			else
			if (key.equals("chk_notification_controls")) {
				UserSettings.setNotificationControls(booleanVal);

				if (booleanVal) {
					UserSettings.setUseNotifications(true);
					useNotificationsPref.setChecked(true);
				}

				return true;
			}
		} catch (Exception ex) {
			Logger.logError("PageSettingsNotificationsBase", ex);
		}

		// Unknown keys and errors reject the change, so the checkbox keeps its old state.
		return false;
    }

}
