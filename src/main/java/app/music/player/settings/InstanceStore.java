/*
 * Lazily loads a random per-install number and a privacy-policy flag, caching each in a static
 * field behind a loaded flag. The number is created and saved the first time it is needed. prefs
 * must be assigned before either getter runs, or a NullPointerException follows.
 */
package app.music.player.settings;

import android.content.SharedPreferences;

import java.util.Random;

public class InstanceStore {


	public static SharedPreferences prefs;
	public static boolean instanceNumberLoaded = false;
	public static boolean privacyPolicyLoaded = false;

	public static long instanceNumber = 0;
	public static boolean privacyPolicyAccepted = false;

	public static long getInstanceNumber() {

		if (!instanceNumberLoaded) {

			boolean numberExists = prefs.contains("InstanceNumber");
			if (numberExists)
				instanceNumber = prefs.getLong("InstanceNumber", 0);

			// A stored 0 counts as missing. nextInt(888888889) yields 0 to 888888888, so the
			// result spans 111111111 to 999999999 and always has nine digits.
			if (!numberExists || instanceNumber == 0) {

				// Random nine-digit number
				instanceNumber = 111111111 + new Random().nextInt(888888889);
				instanceNumberLoaded = true;

				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("InstanceNumber", instanceNumber);
				editor.apply();

			}

			instanceNumberLoaded = true;

		}

		return instanceNumber;

	}

	public static boolean isPrivacyPolicyAccepted() {

		if (!privacyPolicyLoaded) {
			privacyPolicyAccepted = prefs.getBoolean("PrivacyPolicyAccepted", false);
			privacyPolicyLoaded = true;
		}

		return privacyPolicyAccepted;

	}


}
