package com.syterel.compactcassetteplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.player.ui.prefs.PreferenceStore;
import app.core.common.Logger;

public class BootUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			// Only acts up to Android 8.1. On later versions it returns without launching
			// anything.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
				return;

			String event = intent.getAction();
			boolean isBootupEvent = Intent.ACTION_BOOT_COMPLETED.equals(event);

			if (isBootupEvent && PreferenceStore.isAutoStart()) {

				PackageManager pm = context.getPackageManager();
				String packageName = App.getAppContext().getPackageName();
				Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

				// Null when the package has no launcher activity.
				if (launchIntent != null)
					context.startActivity(launchIntent);

			}

		} catch (Exception e) {
			Logger.log(BootUpReceiver.class.getSimpleName(), e);
		}

	}
}
