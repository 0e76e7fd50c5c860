/*
 * Holds playback state in static fields backed by SharedPreferences. Each getter reads its key
 * once, falling back to a default when the key is absent, then sets its loaded flag and returns
 * the cached field from then on. Each setter updates the field and sets the loaded flag, so a
 * later getter never overwrites the value from storage. It then writes the key with apply, which
 * returns without waiting for the disk write. prefs must be assigned before any getter or setter
 * is called.
 */
package app.music.player.settings;

import android.content.SharedPreferences;

public class PlaybackStore {


	public static SharedPreferences prefs;

	public static boolean trackPositionLoaded = false;
	public static boolean trackMusicIdLoaded = false;
	public static boolean trackOrderIdLoaded = false;
	public static boolean loadingCountLoaded = false;
	public static boolean impressionPageLoaded = false;
	public static boolean spareFlag = false;
	public static boolean trackSetFlag = false;
	public static boolean impressionSetFlag = false;

	public static int trackPosition = 0;
	public static int trackOrderId = 0;
	public static int impressionPage = 0;
	public static long trackMusicId = 0;
	public static long loadingCount = 0;
	public static int spareCount = 0;


	public static int getTrackPosition() {

		if (!trackPositionLoaded) {
			trackPosition = prefs.getInt("TrackPosition", 0);
			trackPositionLoaded = true;
		}

		return trackPosition;

	}

	public static long getTrackMusicId() {

		if (!trackMusicIdLoaded) {
			// A missing track id or order id reads as -1, while a missing position reads as 0.
			trackMusicId = prefs.getLong("TrackMusicId", -1);
			trackMusicIdLoaded = true;
		}

		return trackMusicId;

	}

	public static int getTrackOrderId() {

		if (!trackOrderIdLoaded) {
			trackOrderId = prefs.getInt("TrackOrderId", -1);
			trackOrderIdLoaded = true;
		}

		return trackOrderId;

	}

	public static long getLoadingCount() {

		if (!loadingCountLoaded) {
			loadingCount = prefs.getLong("LoadingCount", 0);
			loadingCountLoaded = true;
		}

		return loadingCount;

	}

	public static int getImpressionPage() {

		if (!impressionPageLoaded) {
			impressionPage = prefs.getInt("ImpressionPage", 0);
			impressionPageLoaded = true;
		}

		return impressionPage;

	}

	public static void setTrackPosition(int position) {

		trackPosition = position;
		trackPositionLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("TrackPosition", position);
		editor.apply();

	}

	public static void setTrackMusicId(long musicId) {

		trackMusicId = musicId;
		trackMusicIdLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("TrackMusicId", musicId);
		editor.apply();

	}

	public static void setTrackOrderId(int orderId) {

		trackOrderId = orderId;
		trackOrderIdLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("TrackOrderId", orderId);
		editor.apply();

	}

}
