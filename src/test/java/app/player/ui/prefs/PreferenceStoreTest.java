/*
 * Checks that the preference readers cope with theme and animation-quality ordinals outside their
 * enums, and that Low quality turns animation off. The test first points the store's static prefs
 * at Robolectric's shared preferences, so the readers see the value 9 written here. An
 * out-of-range theme gives the first ThemeType constant, and an out-of-range quality gives
 * defaultAnimationQuality.
 */
package app.player.ui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.player.ui.types.AnimationQuality;
import app.player.ui.types.ThemeType;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStoreTest {

    @Test
    public void staleOrdinalsFallBackAndLowQualityStopsAnimation() {
        PreferenceStore.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
        // Ordinals saved by a build with more constants must not crash the readers.
        PreferenceStore.prefs.edit().putInt("Theme", 9).putInt("AnimationQuality", 9).commit();
        // Reset the same way the widget test resets it after storing a theme, so getThemeType
        // reads the stored ordinal rather than a theme cached by earlier code.
        PreferenceStore.themeChanged = false;
        assertEquals(ThemeType.values()[0], PreferenceStore.getThemeType());
        assertEquals(PreferenceStore.defaultAnimationQuality, PreferenceStore.getAnimationQuality());

        PreferenceStore.setAnimationQuality(AnimationQuality.Low);
        assertFalse(PreferenceStore.isAnimationEnabled());
    }
}
