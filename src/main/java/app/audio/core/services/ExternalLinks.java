package app.audio.core.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.audio.common.contracts.LinkOpener;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Opens the app's links with a VIEW intent in whatever app handles them. Without such an app
 * startActivity throws, which the caller logs.
 */
public class ExternalLinks implements LinkOpener {

	public void openPrivacyPolicy(Context context) {
		open(context, Uri.parse(context.getString(R.string.privacy_policy_url)));
	}

	/**
	 * The store's own address scheme, so the device's store app shows the package's page.
	 */
	public void openStorePage(Context context, String packageName) {
		open(context, Uri.parse("market://details?id=" + packageName));
	}

	public void open(Context context, Uri uri) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
