package app.player.ui.prefs;

import android.content.SharedPreferences;

import app.music.common.listeners.ListenerRegistry;
import app.music.player.model.ImageType;
import app.music.player.model.PlaylistSorting;
import app.player.core.types.MeterSkin;
import app.player.main.model.BallisticsMode;
import app.player.ui.types.AnimationQuality;
import app.player.ui.types.CassetteOrder;
import app.player.ui.types.LabelWritings;
import app.player.ui.types.ThemeType;

/**
 * Static store of the player and appearance preferences. A value with a cached field is read from
 * prefs once; its Changed flag marks the field as current, so writers set the field and the flag
 * before they store the key. Enum values are stored by ordinal. prefs must be set before any call.
 */
public class PreferenceStore {


	public static SharedPreferences prefs;

	/**
	 * Views that follow the meter settings; each applies a new ballistics mode.
	 */
	public interface MeterSettingsListener {
		void applyBallisticsMode(BallisticsMode ballisticsMode);
	}

	public static ListenerRegistry<MeterSettingsListener> meterRegistry = new ListenerRegistry<>();

	public static final AnimationQuality defaultAnimationQuality = AnimationQuality.High;
	public static final CassetteOrder defaultCassetteOrder = CassetteOrder.Sequential;
	public static final ImageType defaultImageType = ImageType.AlbumCovers;
	public static final PlaylistSorting defaultSortType = PlaylistSorting.ByArtistAndAlbumYear;
	// The skin VuMeterView also falls back to in the layout preview.
	public static final MeterSkin defaultSkin = MeterSkin.LedADL400;

	// Read and set by VuMeterView under the key "ActiveVUMeter".
	public static MeterSkin activeSkin;
	public static boolean skinLoaded = false;

	public static boolean rewind;
	public static boolean rewindChanged = false;
	public static boolean rewindSoundFx;
	public static boolean rewindSoundFxChanged = false;
	public static boolean cassetteBacklight;
	public static boolean cassetteBacklightChanged = false;
	public static boolean fullScreenMode;
	public static boolean fullScreenModeChanged = false;
	public static boolean pinCurtains;
	public static boolean pinCurtainsChanged = false;
	public static ThemeType theme;
	public static boolean themeChanged = false;


	public static boolean isRewind() {

		if (!rewindChanged) {
			// The defaults of these flags are the values ResetDefaultsClickListener restores.
			rewind = prefs.getBoolean("Rewind", true);
			rewindChanged = true;
		}

		return rewind;

	}

	public static boolean isRewindSoundFx() {

		if (!rewindSoundFxChanged) {
			rewindSoundFx = prefs.getBoolean("RewindSoundFX", true);
			rewindSoundFxChanged = true;
		}

		return rewindSoundFx;

	}

	public static boolean isCassetteBacklight() {

		if (!cassetteBacklightChanged) {
			cassetteBacklight = prefs.getBoolean("CassetteBacklight", true);
			cassetteBacklightChanged = true;
		}

		return cassetteBacklight;

	}

	public static boolean isFullScreen() {

		if (!fullScreenModeChanged) {
			fullScreenMode = prefs.getBoolean("FullScreenMode", false);
			fullScreenModeChanged = true;
		}

		return fullScreenMode;

	}

	public static ThemeType getThemeType() {

		if (!themeChanged) {
			int index = prefs.getInt("Theme", 0);
			// A stale ordinal outside the enum falls back to the first theme instead of throwing.
			theme = ThemeType.values()[index >= 0 && index < ThemeType.values().length ? index : 0];
			themeChanged = true;
		}

		return theme;

	}

	public static int themeToImpression(ThemeType theme) {
		return theme.ordinal();
	}

	public static boolean isAutoStart() {
		return prefs.getBoolean("AutoStart", false);
	}

	public static void setAutoStart(boolean flag) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("AutoStart", flag);
		editor.apply();

	}

	public static AnimationQuality getAnimationQuality() {
		int index = prefs.getInt("AnimationQuality", defaultAnimationQuality.ordinal());
		return index >= 0 && index < AnimationQuality.values().length ? AnimationQuality.values()[index] : defaultAnimationQuality;
	}

	public static void setAnimationQuality(AnimationQuality quality) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AnimationQuality", quality.ordinal());
		editor.apply();

	}

	// At the lowest quality the cassette is drawn without its backlight while it plays; the reels still turn.
	public static boolean isAnimationEnabled() {
		return getAnimationQuality() != AnimationQuality.Low;
	}

	public static CassetteOrder getCassetteOrder() {
		int index = prefs.getInt("CassetteOrder", defaultCassetteOrder.ordinal());
		return index >= 0 && index < CassetteOrder.values().length ? CassetteOrder.values()[index] : defaultCassetteOrder;
	}

	public static void setCassetteOrder(CassetteOrder order) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CassetteOrder", order.ordinal());
		editor.apply();

	}

	public static LabelWritings getLabelWritings() {
		int index = prefs.getInt("LabelWritings", 0);
		return LabelWritings.values()[index >= 0 && index < LabelWritings.values().length ? index : 0];
	}

	public static void setLabelWritings(LabelWritings writings) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("LabelWritings", writings.ordinal());
		editor.apply();

	}

	public static void setImageType(ImageType imageType) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ImageType", imageType.ordinal());
		editor.apply();

	}

	public static void setSortType(PlaylistSorting sortType) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SortType", sortType.ordinal());
		editor.apply();

	}

	public static BallisticsMode getBallisticsMode() {
		int index = prefs.getInt("BallisticsMode", BallisticsMode.Normal.ordinal());
		return BallisticsMode.values()[index >= 0 && index < BallisticsMode.values().length ? index : BallisticsMode.Normal.ordinal()];
	}

	public static boolean useNowPlayingScreen() {
		return prefs.getBoolean("NowPlayingScreen", false);
	}

}
