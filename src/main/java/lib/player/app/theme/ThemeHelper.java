package lib.player.app.theme;

import android.app.Activity;

import app.ui.helpers.PlayerUtils;

/**
 * Loads the colours of the activity's theme into the shared colours the lists and views draw with.
 */
public class ThemeHelper {

	public static void applyTheme(Activity activity) {
		PlayerUtils.loadThemeColors(activity.getTheme());
	}
}
