/*
 * Settings page for legal and app information, built on PageFragment. onCreate loads the
 * legal-info preferences and calls initPreferences. That method registers the page with
 * ServiceLocator, wires the click listeners, and fills the version, build and instance-number
 * summaries from the registered SettingsPageRef. onDestroy undoes the registration. A click opens
 * the privacy policy or the store page through the registered LinkOpener, and a long press on the
 * instance-number row calls the subclass's showInstanceNumberDialog.
 */
package app.settings2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.common.Logger;
import app.audio.common.contracts.LinkOpener;
import app.audio.core.services.ExternalLinks;
import lib.util.ServiceLocator;
import app.lib.widgets.pages.PageFragment;
import app.resources.LayoutRes;
import app.audio.ui.PreferenceResources;

public abstract class GeneralSettingsBase extends PageFragment
  implements Preference.OnPreferenceClickListener, AdapterView.OnItemLongClickListener
{
	public static final String TAG = "GeneralSettingsBase";

	/**
	 * Looked up in initPreferences and cast to AppInfoProvider when the summaries are filled, so
	 * the registered object must implement both types.
	 */
	public SettingsPageRef infoProvider;

	public Preference privacyPolicyPref;
	public Preference appPagePref;
	public Preference instanceNumberPref;

	/**
	 * The page must be attached to an activity, because the clipboard service is fetched from it.
	 */
	public static void copyToClipboard(GeneralSettingsBase pageSettings, String label, String text)
	{
		Context context = pageSettings.getActivity();
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(label, text);

		manager.setPrimaryClip(clip);
    }

	@Override
    public void onDestroy()
    {
		try {
			// Undoes the registration made in initPreferences before the fragment goes away.
			ServiceLocator.unregister(this);
		} catch (Exception ex) {
			Logger.logError(TAG, ex);
		}

		super.onDestroy();
    }

	@Override
	public int getLayoutResource() { return LayoutRes.preference_fragment_general; }

	public final void initPreferences()
    {
		try {
			ServiceLocator.register(this, ServiceLocator.PAGE_BASE);
			infoProvider = ServiceLocator.get(SettingsPageRef.class);

			privacyPolicyPref = preferenceManager == null ? null : preferenceManager.findPreference("pref_privacy_policy");
			// These three rows have no null check, unlike the summary rows below. A missing key or
			// a null preferenceManager throws here and skips every later step to the catch.
			privacyPolicyPref.setOnPreferenceClickListener(this);

			appPagePref = preferenceManager == null ? null : preferenceManager.findPreference("pref_app_page");
			appPagePref.setOnPreferenceClickListener(this);

			instanceNumberPref = preferenceManager == null ? null : preferenceManager.findPreference("pref_instance_number");
			instanceNumberPref.setOnPreferenceClickListener(new InstanceNumberClickListener(this));

			Preference versionPref = preferenceManager == null ? null : preferenceManager.findPreference("pref_software_version");
			if (versionPref != null && infoProvider != null)
				versionPref.setSummary(((AppInfoProvider) infoProvider).getVersionName(getActivity()));

			Preference buildNumPref = preferenceManager == null ? null : preferenceManager.findPreference("pref_build_number");
			if (buildNumPref != null && infoProvider != null)
				buildNumPref.setSummary(((AppInfoProvider) infoProvider).getBuildNumber(getActivity()));

			// The instance-number row is looked up again here only to set its summary.
			Preference instanceNumPref = preferenceManager == null ? null : preferenceManager.findPreference("pref_instance_number");
			if (instanceNumPref != null && infoProvider != null)
				instanceNumPref.setSummary(((AppInfoProvider) infoProvider).getInstanceNumber(getActivity()));
		} catch (Exception ex) {
			Logger.logError(TAG, ex);
		}
    }

	public abstract void showInstanceNumberDialog();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(getLayoutResource(), container, false);

		if (view != null)
		try {
			// android.R.id.list is the standard id of the preference ListView. A long press
			// reaches onItemLongClick only when this view is a ListView.
			View item = view.findViewById(android.R.id.list);

			if (item instanceof ListView)
				((ListView)item).setOnItemLongClickListener(this);
		} catch (Exception ex) {
			Logger.logError(TAG, ex);
		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try {
			super.onCreate(savedInstanceState);

			// Preferences must be added before initPreferences runs, because it looks them up by
			// key.
			addPreferencesFromResource(PreferenceResources.pref_legal_info);
			initPreferences();
		} catch (Exception ex) {
			Logger.logError(TAG, ex);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		try {
			if (parent instanceof ListView) {
				Object object = ((ListView)parent).getAdapter().getItem(position);

				if (object instanceof Preference) {
					Preference preference = (Preference)object;
					String key = preference.getKey();

					// matches treats the key as a regular expression. This pattern has no special
					// characters, so it acts as an exact comparison. A null key throws, is logged,
					// and the method returns false.
					if (key.matches("pref_instance_number")) {
						showInstanceNumberDialog();
                        // Returning true consumes the long press, so no ordinary click follows.
                        return true;
                    }
				}
            }
        } catch (Exception ex) {
			Logger.logError(TAG, ex);
		}

        return false;
    }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		try {
			String key = preference.getKey();

			if (key.equals("pref_privacy_policy")) {
				LinkOpener opener = ServiceLocator.get(LinkOpener.class);

				if (opener != null) {
					Context context = preference.getContext();
					((ExternalLinks)opener).openPrivacyPolicy(context);
				}
			}
			else
			if (key.equals("pref_app_page")) {
				LinkOpener opener = ServiceLocator.get(LinkOpener.class);

				if (opener != null) {
					Context context = getActivity();
					((ExternalLinks)opener).openStorePage(context, context.getPackageName());
				}
			}
			else {
				return false;
			}

			// True is returned for both known keys even when no LinkOpener is registered and
			// nothing opens.
			return true;
		} catch (Exception ex) {
			Logger.logError(TAG, ex);
		}

		return false;
	}

}
