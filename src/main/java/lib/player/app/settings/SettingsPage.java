package lib.player.app.settings;

import android.app.Activity;

/**
 * Settings that act on the main activity, attached to it when it is created.
 */
public interface SettingsPage {
	void attach(Activity activity);
}
