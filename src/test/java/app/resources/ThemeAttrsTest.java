package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.player.impression.AttrIds;
import app.player.ui.types.ThemeType;

import com.syterel.compactcassetteplayer.hgmod.R;

/** Views read these attributes from the theme and crash on a missing or wrongly typed one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeAttrsTest {

    @Test
    public void everyThemeResolvesEveryThemeAttr() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Integer> themes = new ArrayList<>();
        themes.add(R.style.AppTheme);
        // One theme per ThemeType, found by the constant's name.
        for (ThemeType type : ThemeType.values())
            themes.add(R.style.class.getField("AppTheme_" + type.name()).getInt(null));

        for (int themeId : themes) {
            Context context = new ContextThemeWrapper(app, themeId);
            for (Field field : R.attr.class.getFields()) {
                if (!field.getName().startsWith("attr")) continue;
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { field.getInt(null) });
                assertTrue(field.getName(), a.hasValue(0));
                a.recycle();
            }
            // MusicBar and CassetteViewLayout cast these to NinePatchDrawable.
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {
                    AttrIds.attrMusicBarBackground, AttrIds.attrMusicBarForeground, R.attr.attrCassetteBacklight });
            for (int i = 0; i < 3; i++)
                assertTrue(a.getDrawable(i) instanceof NinePatchDrawable);
            a.recycle();
            // CassetteViewLayout decodes the empty slot as a bitmap.
            a = context.getTheme().obtainStyledAttributes(new int[] { R.attr.attrCassetteEmptySlotBackground });
            assertNotNull(BitmapFactory.decodeResource(app.getResources(), a.getResourceId(0, 0)));
            a.recycle();
        }
        // VuMeterView reads the enabled flag at index 0 and the skin at index 1.
        assertEquals(0, R.styleable.VUMeterView_vuEnabled);
        assertEquals(1, R.styleable.VUMeterView_vuSkin);
    }
}
