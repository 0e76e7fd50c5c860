/*
 * Base settings fragment that hides the ads preference once ads are disabled. On creation it
 * registers with the showcase activity as a tab change listener and removes the preference right
 * away if the DisableAds feature is already on. Later, onDisableAdsChanged removes it when the
 * feature is turned on while the page is open. onDestroy takes the fragment out of the activity's
 * listener list before the base teardown runs, so no callbacks reach a destroyed page.
 */
package app.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

import app.tracking.ActivityTracker;
import app.core.common.Logger;
import app.settings2.BaseSettingsFragment;
import app.ui.tabs.TabFeatureActivityBase;
import app.ui.tabs.TabFeatureActivityBase.TabChangeListener;
import app.player.ui.features.Feature;
import lib.util.ServiceLocator;

//********************************************************************************

public class PlaybackPageBase extends BaseSettingsFragment implements TabChangeListener
{
    public static final String LOG_TAG = "PlaybackPageBase";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            TabFeatureActivityBase tabsHost = ActivityTracker.getShowcaseActivity();

            if (tabsHost != null) {
                // Registering is what makes onDisableAdsChanged fire; with no showcase activity
                // the page still works but misses later ad changes.
                tabsHost.listenerList.register(this);
            }

            if (ServiceLocator.isFeatureEnabled(Feature.DisableAds)) {
                // Remove the ads preference from the screen.
                try {
                    PreferenceManager manager = preferenceManager;
                    PreferenceScreen screen = (PreferenceScreen) (manager == null ? null : manager.findPreference("pref_screen"));
                    // After removal adsPreference is set to null, so a second attempt from
                    // onCreate or a repeated callback is skipped instead of removing it twice.
                    if (screen != null && adsPreference != null) {
                        screen.removePreference(adsPreference);
                        adsPreference = null;
                    }
                }
                catch (Exception ex) {
                    Logger.log(BaseSettingsFragment.LOG_TAG, ex);
                }
            }
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }
    }

    @Override
    public void onDestroy() {
        try {
            TabFeatureActivityBase tabsHost = ActivityTracker.getShowcaseActivity();
            if (tabsHost != null) {
                // The listener is removed straight from the registry's items list; a list that was
                // never created is skipped.
                ArrayList<TabChangeListener> listeners = tabsHost.listenerList.items;
                if (listeners != null) {
                    listeners.remove(this);
                }
            }
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }

        // Unregistering runs before super.onDestroy, so no callback can arrive during or after the
        // base teardown.
        super.onDestroy();
    }

    @Override
    public void onDisableAdsChanged(boolean disableAds) {
        // Only a change to true acts; a change back to false does not restore the preference
        // removed earlier.
        if (disableAds) {
            try {
                // Remove the ads preference from the screen.
                try {
                    PreferenceManager manager = preferenceManager;
                    PreferenceScreen screen = (PreferenceScreen) (manager == null ? null
                            : manager.findPreference("pref_screen"));
                    if (screen != null && adsPreference != null) {
                        screen.removePreference(adsPreference);
                        adsPreference = null;
                    }
                }
                catch (Exception ex) {
                    Logger.log(BaseSettingsFragment.LOG_TAG, ex);
                }
            }
            catch (Exception ex) {
                Logger.log(LOG_TAG, ex);
            }
        }
    }
}
