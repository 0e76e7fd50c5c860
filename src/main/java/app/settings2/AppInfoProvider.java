package app.settings2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the legal-info page shows of this install: its version, build and instance number.
 */
public interface AppInfoProvider {
	String getVersionName(Context context) throws PackageManager.NameNotFoundException;

	String getBuildNumber(Context context) throws PackageManager.NameNotFoundException;

	String getInstanceNumber(Context context);
}
