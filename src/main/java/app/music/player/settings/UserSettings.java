/*
 * Caches user preferences in static fields backed by the private SharedPreferences file
 * UserSettings. initPreferences must run first, because every other method reads or writes prefs.
 * Most settings follow one pattern: the getter loads its key once with a default and sets a loaded
 * flag, and the setter updates the field, sets the flag and writes the key with apply. Enum
 * settings are stored as ordinals and fall back to a default when the stored number is out of
 * range. resetDefaults rewrites a fixed set of keys to the same values the getters use as
 * defaults.
 */
package app.music.player.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.music.player.audio.EqPreset;
import app.music.player.model.EqPresetType;
import app.music.player.model.ImageType;
import app.music.player.model.PlaylistSorting;
import app.music.player.model.SleepTiming;
import app.music.player.model.TileMode;

import java.util.Date;

public class UserSettings {


	/**
	 * Assigned by initPreferences and null until then, so any earlier call throws a
	 * NullPointerException.
	 */
	public static SharedPreferences prefs;

	/**
	 * Each Loaded flag guards one cached value below. While the flag is false, the getter reads
	 * storage. Once it is true, the cached field is returned as is, whether it came from storage
	 * or from a setter.
	 */
	public static boolean recentInstallLoaded = false;
	public static boolean userPlaylistIdLoaded = false;
	public static boolean shuffleLoaded = false;
	public static boolean continuousLoaded = false;
	public static boolean highBackgroundQualityLoaded = false;
	public static boolean volumeBoostLoaded = false;
	public static boolean volumeMuteLoaded = false;
	public static boolean useNotificationsLoaded = false;
	public static boolean notificationControlsLoaded = false;
	public static boolean autoPauseLoaded = false;
	public static boolean autoPlayLoaded = false;
	public static boolean keepScreenOnLoaded = false;
	public static boolean albumCoversLoaded = false;
	public static boolean playlistSortingLoaded = false;
	public static boolean useEQLoaded = false;
	public static boolean useBassBoostLoaded = false;
	public static boolean bassBoostLevelLoaded = false;
	public static boolean eqPresetLoaded = false;

	public static boolean recentInstall = false;
	public static int userPlaylistId = 0;
	/**
	 * Has no initialiser. The value means something only once volumeLoaded is true, which
	 * getVolume or setVolume ensures.
	 */
	public static float volume;
	public static EqPreset eqPreset;
	public static short bassBoostLevel = 0;
	public static boolean useEQ = false;
	public static boolean useBassBoost = false;
	public static PlaylistSorting playlistSorting;
	public static boolean albumCovers;
	public static boolean keepScreenOn = false;
	public static boolean autoPlay;
	public static boolean autoPause;
	public static boolean useNotifications;
	public static boolean notificationControls;
	public static boolean volumeMute = false;
	public static boolean volumeBoost = false;
	public static boolean highBackgroundQuality;
	public static boolean continuous;
	public static boolean shuffle = false;

	public static boolean volumeLoaded = false;
	public static SleepTiming sleepTiming;
	public static boolean sleepTimingLoaded = false;
	public static boolean sleepTimerDecreasing = false;
	public static boolean sleepTimerDecreasingLoaded = false;
	public static boolean sleepTimerFadingOut = false;
	public static boolean sleepTimerFadingOutLoaded = false;
	public static boolean sleepTimerWaitTillEnd = false;
	public static boolean sleepTimerWaitTillEndLoaded = false;

	public static boolean hideStatusBar = false;
	public static boolean hideStatusBarLoaded = false;
	public static boolean hideNavigationBar = false;
	public static boolean hideNavigationBarLoaded = false;
	public static boolean hideNotchArea = false;
	public static boolean hideNotchAreaLoaded = false;
	public static boolean expandStatusBar;
	public static boolean expandStatusBarLoaded = false;
	public static boolean abcListing;
	public static boolean abcListingLoaded = false;
	public static ImageType notificationImageType;
	public static boolean notificationImageTypeLoaded = false;
	public static int impressionTheme = 0;
	public static boolean impressionThemeLoaded = false;

	/**
	 * Used as fallbacks when a stored ordinal is missing or out of range. defaultSleepTiming and
	 * defaultImageType are also what resetDefaults writes, so changing either changes both uses.
	 */
	public static final PlaylistSorting defaultPlaylistSorting = PlaylistSorting.ByArtistAndAlbumYear;
	public static final SleepTiming defaultSleepTiming = SleepTiming.Disabled;

	public static final ImageType defaultImageType = ImageType.AlbumCovers;


	// True when this version code was first seen no more than 30 days ago
	public static boolean checkRecentInstall(int currentVersionCode) {

		// Computed once per process. Later calls return the cached answer even if the 30-day
		// window runs out in the meantime.
		if (!recentInstallLoaded) {

			recentInstall = false;

			// A stored version code equal to the current one means this version was seen before,
			// so its age is measured from the time saved with it. A different or missing code (-1)
			// means a new version, handled by the else branch.
			if (prefs.getInt("naVersionCode", -1) == currentVersionCode) {

				Date firstInstallDate = new Date(prefs.getLong("naTime", 0));
				Date curDate = new Date(System.currentTimeMillis());

				// Both times become whole days since the epoch by integer division by 86,400,000
				// ms. For example, stored day 19000 and current day 19030 give 30, which still
				// counts as recent, while day 19031 gives 31 and does not. A missing naTime reads
				// as 0, i.e. day 0, so the difference is large and the result is false.
				long firstInstallDays = (int) (firstInstallDate.getTime() / (1000L * 60L * 60L * 24L));
				long currentDays = (int) (curDate.getTime() / (1000L * 60L * 60L * 24L));

				if (currentDays - firstInstallDays <= 30) {
					recentInstall = true;

				}

			} else {

				// The first sighting of this version counts as recent. The version code and the
				// current time are saved so that later process starts measure from now.
				recentInstall = true;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("naVersionCode", currentVersionCode);
				editor.putLong("naTime", System.currentTimeMillis());
				editor.apply();
			}

			recentInstallLoaded = true;

		}

		return recentInstall;

	}

	public static float getVolume() {

		if (!volumeLoaded) {
			// 0.7 is also the value resetDefaults writes.
			volume = prefs.getFloat("Volume", 0.7f);
			volumeLoaded = true;
		}

		return volume;

	}

	public static EqPreset getEqPreset() {

		if (!eqPresetLoaded) {
			// The preset starts with the System type. A stored type ordinal outside EqPresetType's
			// range leaves the type as the constructor set it. The id reads as 0 when no preset
			// was saved.
			eqPreset = new EqPreset(EqPresetType.System);
			eqPreset.id = prefs.getInt("EQPreset", 0);
			int eqPresetTypeInt = prefs.getInt("EQPreset_type", EqPresetType.System.ordinal());
			if (eqPresetTypeInt >= 0 && eqPresetTypeInt < EqPresetType.values().length) {
				eqPreset.type = EqPresetType.values()[eqPresetTypeInt];
			}
			eqPresetLoaded = true;
		}

		return eqPreset;

	}

	public static boolean isShuffle() {

		if (!shuffleLoaded) {
			shuffle = prefs.getBoolean("Shuffle", false);
			shuffleLoaded = true;
		}

		return shuffle;

	}

	public static boolean isContinuous() {

		if (!continuousLoaded) {
			continuous = prefs.getBoolean("Continuous", true);
			continuousLoaded = true;
		}

		return continuous;

	}

	public static boolean isSelectionMode(String id) {
		// Not cached: each call reads storage. The key is the caller's id with SelectionMode
		// appended, so each id keeps its own flag.
		return prefs.getBoolean(id + "SelectionMode", false);
	}

	public static boolean isHighBackgroundQuality() {

		if (!highBackgroundQualityLoaded) {
			highBackgroundQuality = prefs.getBoolean("HighBackgroundQuality", true);
			highBackgroundQualityLoaded = true;
		}

		return highBackgroundQuality;

	}

	public static boolean isVolumeBoost() {

		if (!volumeBoostLoaded) {
			volumeBoost = prefs.getBoolean("VolumeBoost", false);
			volumeBoostLoaded = true;
		}

		return volumeBoost;

	}

	public static boolean isVolumeMute() {

		if (!volumeMuteLoaded) {
			volumeMute = prefs.getBoolean("VolumeMute", false);
			volumeMuteLoaded = true;
		}

		return volumeMute;

	}

	public static boolean isUseNotifications() {

		// On API 26 and above the stored flag is ignored and true is returned, although
		// setUseNotifications still writes it. Below 26 the stored value, defaulting to true, is
		// cached as usual.
		if (Build.VERSION.SDK_INT < 26) {

			if (!useNotificationsLoaded) {
				useNotifications = prefs.getBoolean("UseNotifications", true);
				useNotificationsLoaded = true;
			}

			return useNotifications;

		} else return true;

	}

	public static boolean isNotificationControls() {

		// Same API split as isUseNotifications: always true on API 26 and above, otherwise the
		// cached stored value.
		if (Build.VERSION.SDK_INT < 26) {

			if (!notificationControlsLoaded) {
				notificationControls = prefs.getBoolean("NotificationControls", true);
				notificationControlsLoaded = true;
			}

			return notificationControls;

		} else return true;

	}

	public static boolean isAutoPause() {

		if (!autoPauseLoaded) {
			autoPause = prefs.getBoolean("AutoPause", true);
			autoPauseLoaded = true;
		}

		return autoPause;

	}

	public static boolean isAutoPlay() {

		if (!autoPlayLoaded) {
			autoPlay = prefs.getBoolean("AutoPlay", true);
			autoPlayLoaded = true;
		}

		return autoPlay;

	}

	public static boolean isKeepScreenOn() {

		if (!keepScreenOnLoaded) {
			keepScreenOn = prefs.getBoolean("KeepScreenOn", false);
			keepScreenOnLoaded = true;
		}

		return keepScreenOn;

	}

	public static boolean isAlbumCovers() {

		if (!albumCoversLoaded) {
			albumCovers = prefs.getBoolean("AlbumCovers", true);
			albumCoversLoaded = true;
		}

		return albumCovers;

	}

	public static PlaylistSorting getPlaylistSorting() {

		// Sorting is stored as an ordinal, so reordering or removing PlaylistSorting constants
		// changes what saved values mean. An index outside the current range falls back to
		// defaultPlaylistSorting.
		int defValue = defaultPlaylistSorting.ordinal();

		if (!playlistSortingLoaded) {
			int index = prefs.getInt("PlaylistSortingType", defValue);
			if (index < 0 || index >= PlaylistSorting.values().length)
				index = defValue;
			playlistSorting = PlaylistSorting.values()[index];
			playlistSortingLoaded = true;
		}

		return playlistSorting;

	}

	public static boolean isUseEQ() {

		if (!useEQLoaded) {
			useEQ = prefs.getBoolean("UseEQ", false);
			useEQLoaded = true;
		}

		return useEQ;

	}

	public static boolean isUseBassBoost() {

		if (!useBassBoostLoaded) {
			useBassBoost = prefs.getBoolean("UseBassBoost", false);
			useBassBoostLoaded = true;
		}

		return useBassBoost;

	}

	public static short getBassBoostLevel() {

		if (!bassBoostLevelLoaded) {
			// Stored as an int and narrowed to short, so a stored value outside the short range
			// wraps around.
			bassBoostLevel = (short) prefs.getInt("BassBoostLevel", 0);
			bassBoostLevelLoaded = true;
		}

		return bassBoostLevel;

	}

	public static void setEqPreset(EqPreset preset) {

		// Saves both the id and the type ordinal, the two values getEqPreset rebuilds the preset
		// from.
		eqPreset = preset;
		eqPresetLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("EQPreset", preset.id);
		editor.putInt("EQPreset_type", preset.type.ordinal());
		editor.apply();

	}

	public static void setUseBassBoost(boolean flag) {

		useBassBoost = flag;
		useBassBoostLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("UseBassBoost", flag);
		editor.apply();

	}

	public static void setVolume(float value) {

		volume = value;
		volumeLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("Volume", value);
		editor.apply();

	}

	public static void setShuffle(boolean flag) {

		shuffle = flag;
		shuffleLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("Shuffle", flag);
		editor.apply();

	}

	@SuppressWarnings("SameParameterValue")
	public static void setSelectionMode(String id, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes only to storage. isSelectionMode reads storage on every call, so there is no
		// cached copy to update.
		editor.putBoolean(id + "SelectionMode", value);
		editor.apply();
	}

	public static void setContinuous(boolean flag) {

		continuous = flag;
		continuousLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("Continuous", flag);
		editor.apply();

	}

	public static void setUseNotifications(boolean flag) {

		useNotifications = flag;
		useNotificationsLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("UseNotifications", flag);
		editor.apply();

	}

	public static void setVolumeMute(boolean flag) {

		volumeMute = flag;
		volumeMuteLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("VolumeMute", flag);
		editor.apply();

	}

	public static boolean isFeatureDisabled() {
		return false;
	}

	/**
	 * Sets each listed setting both in its cached field, with its loaded flag set, and in storage.
	 * Some go through setters and the rest repeat the same steps inline, and each write is its own
	 * apply. Playlist sorting, EQ preset, EQ bands, bass boost level, impression theme, tile modes
	 * and selection modes are not touched.
	 */
	public static void resetDefaults() {

		setVolume(0.7f);

		volumeBoost = false;
		volumeBoostLoaded = true;
		SharedPreferences.Editor editor2 = prefs.edit();
		editor2.putBoolean("VolumeBoost", false);
		editor2.apply();

		setVolumeMute(false);

		useEQ = false;
		useEQLoaded = true;
		SharedPreferences.Editor editor10 = prefs.edit();
		editor10.putBoolean("UseEQ", false);
		editor10.apply();

		setUseBassBoost(false);
		setShuffle(false);
		setContinuous(true);
		setUseNotifications(true);
		setNotificationControls(true);

		highBackgroundQuality = true;
		highBackgroundQualityLoaded = true;
		SharedPreferences.Editor editor1 = prefs.edit();
		editor1.putBoolean("HighBackgroundQuality", true);
		editor1.apply();

		autoPause = true;
		autoPauseLoaded = true;
		SharedPreferences.Editor editor3 = prefs.edit();
		editor3.putBoolean("AutoPause", true);
		editor3.apply();

		autoPlay = true;
		autoPlayLoaded = true;
		SharedPreferences.Editor editor4 = prefs.edit();
		editor4.putBoolean("AutoPlay", true);
		editor4.apply();

		keepScreenOn = false;
		keepScreenOnLoaded = true;
		SharedPreferences.Editor editor5 = prefs.edit();
		editor5.putBoolean("KeepScreenOn", false);
		editor5.apply();

		albumCovers = true;
		albumCoversLoaded = true;
		SharedPreferences.Editor editor8 = prefs.edit();
		editor8.putBoolean("AlbumCovers", true);
		editor8.apply();

		setSleepTiming(defaultSleepTiming);

		sleepTimerDecreasing = true;
		sleepTimerDecreasingLoaded = true;
		SharedPreferences.Editor editor6 = prefs.edit();
		editor6.putBoolean("SleepTimerDecreasing", true);
		editor6.apply();

		sleepTimerFadingOut = true;
		sleepTimerFadingOutLoaded = true;
		SharedPreferences.Editor editor7 = prefs.edit();
		editor7.putBoolean("SleepTimerFadingOut", true);
		editor7.apply();

		sleepTimerWaitTillEnd = false;
		sleepTimerWaitTillEndLoaded = true;
		SharedPreferences.Editor editor9 = prefs.edit();
		editor9.putBoolean("SleepTimerWaitTillEnd", false);
		editor9.apply();

		setHideStatusBar(false);
		setHideNotchArea(false);
		setHideNavigationBar(false);

		abcListing = true;
		abcListingLoaded = true;
		SharedPreferences.Editor editor11 = prefs.edit();
		editor11.putBoolean("ABCListing", true);
		editor11.apply();

		expandStatusBar = true;
		expandStatusBarLoaded = true;
		SharedPreferences.Editor editor13 = prefs.edit();
		editor13.putBoolean("ExpandStatusBar", true);
		editor13.apply();

		// Written even below API 26, where getNotificationImageType ignores it and follows
		// isAlbumCovers instead.
		setNotificationImageType(defaultImageType);

	}

	public static void initPreferences(Context appContext) {

		// Every other method depends on this assignment.
		prefs = appContext.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

		// Remove the obsolete sorting value
		if (prefs.contains("SortingType")) prefs.edit().remove("SortingType").apply();

	}

	@SuppressWarnings("WeakerAccess")
	public static TileMode getTileMode(String id, TileMode defValue) {

		// Not cached: read on each call from the key id plus TileMode. Returns the caller's
		// default when the key is absent or holds an ordinal outside TileMode's range.
		int index = prefs.getInt(id + "TileMode", defValue.ordinal());

		if (index >= 0 && index < TileMode.values().length)
			return TileMode.values()[index];
		else return defValue;

	}

	@SuppressWarnings("WeakerAccess")
	public static void setTileMode(String id, TileMode mode) {

		SharedPreferences.Editor editor = prefs.edit();
		// Stored as an ordinal, so the order of TileMode constants must stay stable for saved
		// modes to read back unchanged.
		editor.putInt(id + "TileMode", mode.ordinal());
		editor.apply();

	}

	public static short getEqBand(short band, short nominalLevel) {
		// The key is EQBand followed by the band number in decimal. %01d only sets a minimum width
		// of one, so band 3 gives EQBand3 and band 12 gives EQBand12. The caller's nominalLevel is
		// returned when nothing is saved, and the int read back is narrowed to short.
		return (short) prefs.getInt("EQBand".concat(String.format("%01d", band)), nominalLevel);
	}

	public static void setEqBand(short band, short bandLevel) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("EQBand".concat(String.format("%01d", band)), bandLevel);
		editor.apply();
	}

	public static void setNotificationControls(boolean flag) {

		notificationControls = flag;
		notificationControlsLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("NotificationControls", flag);
		editor.apply();

	}

	public static SleepTiming getSleepTiming() {

		if (!sleepTimingLoaded) {
			int value = prefs.getInt("SleepTiming", defaultSleepTiming.ordinal());
			// An ordinal outside SleepTiming's range falls back to defaultSleepTiming.
			sleepTiming = value < 0 || value >= SleepTiming.values().length ? defaultSleepTiming : SleepTiming.values()[value];
			sleepTimingLoaded = true;
		}

		return sleepTiming;

	}

	public static void setSleepTiming(SleepTiming timing) {

		sleepTiming = timing;
		sleepTimingLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SleepTiming", timing.ordinal());
		editor.apply();

	}

	public static boolean isSleepTimerDecreasing() {

		if (!sleepTimerDecreasingLoaded) {
			sleepTimerDecreasing = prefs.getBoolean("SleepTimerDecreasing", true);
			sleepTimerDecreasingLoaded = true;
		}

		return sleepTimerDecreasing;

	}

	public static boolean isSleepTimerFadingOut() {

		if (!sleepTimerFadingOutLoaded) {
			sleepTimerFadingOut = prefs.getBoolean("SleepTimerFadingOut", true);
			sleepTimerFadingOutLoaded = true;
		}

		return sleepTimerFadingOut;

	}

	public static boolean isSleepTimerWaitTillEnd() {

		if (!sleepTimerWaitTillEndLoaded) {
			sleepTimerWaitTillEnd = prefs.getBoolean("SleepTimerWaitTillEnd", false);
			sleepTimerWaitTillEndLoaded = true;
		}

		return sleepTimerWaitTillEnd;

	}

	public static boolean isHideStatusBar() {

		if (!hideStatusBarLoaded) {
			hideStatusBar = prefs.getBoolean("HideStatusBar", false);
			hideStatusBarLoaded = true;
		}

		return hideStatusBar;

	}

	public static void setHideStatusBar(boolean flag) {

		hideStatusBar = flag;
		hideStatusBarLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HideStatusBar", flag);
		editor.apply();

	}

	public static boolean isHideNavigationBar() {

		if (!hideNavigationBarLoaded) {
			hideNavigationBar = prefs.getBoolean("HideNavigationBar", false);
			hideNavigationBarLoaded = true;
		}

		return hideNavigationBar;

	}

	public static void setHideNavigationBar(boolean flag) {

		hideNavigationBar = flag;
		hideNavigationBarLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HideNavigationBar", flag);
		editor.apply();

	}

	public static boolean isHideNotchArea() {

		if (!hideNotchAreaLoaded) {
			hideNotchArea = prefs.getBoolean("HideNotchArea", false);
			hideNotchAreaLoaded = true;
		}

		return hideNotchArea;

	}

	public static void setHideNotchArea(boolean flag) {

		hideNotchArea = flag;
		hideNotchAreaLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HideNotchArea", flag);
		editor.apply();

	}

	public static boolean isExpandStatusBar() {

		if (!expandStatusBarLoaded) {
			expandStatusBar = prefs.getBoolean("ExpandStatusBar", true);
			expandStatusBarLoaded = true;
		}

		return expandStatusBar;

	}

	public static boolean isAbcListing() {

		if (!abcListingLoaded) {
			abcListing = prefs.getBoolean("ABCListing", true);
			abcListingLoaded = true;
		}

		return abcListing;

	}

	public static ImageType getNotificationImageType() {

		if (Build.VERSION.SDK_INT >= 26) {
			// API 26 and above

			int defValue = defaultImageType.ordinal();

			if (!notificationImageTypeLoaded) {
				// Same out-of-range fallback as getPlaylistSorting, here to defaultImageType.
				int index = prefs.getInt("NotificationImageType", defValue);
				if (index < 0 || index >= ImageType.values().length)
					index = defValue;
				notificationImageType = ImageType.values()[index];
				notificationImageTypeLoaded = true;
			}

			return notificationImageType;

		} else {
			// Below API 26 the stored image type is not consulted; the album-covers flag alone
			// chooses between AlbumCovers and StylizedImages.
			return isAlbumCovers() ? ImageType.AlbumCovers : ImageType.StylizedImages;
		}

	}

	public static void setNotificationImageType(ImageType imageType) {

		notificationImageType = imageType;
		notificationImageTypeLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("NotificationImageType", imageType.ordinal());
		editor.apply();

	}

	public static int getImpressionTheme() {

		if (!impressionThemeLoaded) {
			// Reads as -1 when no theme was ever saved.
			impressionTheme = prefs.getInt("ImpressionTheme", -1);
			impressionThemeLoaded = true;
		}

		return impressionTheme;

	}

	public static void setImpressionTheme(int impressionTheme) {

		// The parameter shadows the field, so the class name is needed to assign the cached value.
		UserSettings.impressionTheme = impressionTheme;
		impressionThemeLoaded = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ImpressionTheme", impressionTheme);
		editor.apply();

	}

}
