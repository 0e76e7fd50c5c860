package app.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.WindowManager;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.lib.resources.activities.base.BaseActivity;
import app.lib.resources.settings.SettingsProvider;
import app.music.player.settings.InstanceStore;
import app.music.player.settings.UserSettings;
import app.player.ui.prefs.PreferenceStore;
import app.settings2.AppInfoProvider;
import app.settings2.SettingsPageRef;
import app.ui.helpers.PlayerUtils;
import lib.player.app.settings.SettingsPage;
import lib.util.ServiceLocator;

import java.lang.ref.WeakReference;

/**
 * Applies the settings to the main activity, which attaches itself when it is created, and tells
 * the settings pages about this install. A null activity argument means the attached one.
 */
public class SettingsPageImpl implements SettingsPageRef, SettingsPage, SettingsProvider, AppInfoProvider {

    /**
     * The theme styles in ThemeType order, so a theme's ordinal picks its style.
     */
    public static final int[] THEME_STYLES = { R.style.AppTheme_BeigeBlue, R.style.AppTheme_GrayScarlet,
            R.style.AppTheme_DarkOrange, R.style.AppTheme_CarbonNeon, R.style.AppTheme_CarbonUltraviolet };

    public WeakReference<Activity> activityRef;

    /**
     * Runs before the activity's layout is set, so the layout, its action bar, background and pages
     * take the chosen theme.
     */
    @Override
    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);

        activity.setTheme(THEME_STYLES[PreferenceStore.getThemeType().ordinal()]);

        if (UserSettings.isKeepScreenOn())
            enableKeepScreenOn(activity);
    }

    public Activity getActivity(Activity activity) {
        return activity != null ? activity : ServiceLocator.unwrap(activityRef);
    }

    /**
     * The theme is set when the main activity attaches, so the main screen is built again.
     */
    public void applyTheme(Activity activity) {
        new Handler().post(new ShowcaseRefreshTask(null));
    }

    public void enableKeepScreenOn(Activity activity) {
        Activity target = getActivity(activity);
        if (target != null)
            target.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void disableKeepScreenOn(Activity activity) {
        Activity target = getActivity(activity);
        if (target != null)
            target.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets the status bar, notch and full-screen flags of the main activity again from the stores.
     */
    public void refreshDisplay() {
        Activity activity = getActivity(null);
        if (activity != null) {
            PlayerUtils.setFullscreen(activity, true);
            if (activity instanceof BaseActivity)
                ((BaseActivity) activity).applyFullscreenFlags();
        }
    }

    @Override
    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    @Override
    public String getBuildNumber(Context context) throws PackageManager.NameNotFoundException {
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    @Override
    public String getInstanceNumber(Context context) {
        return String.valueOf(InstanceStore.getInstanceNumber());
    }
}
