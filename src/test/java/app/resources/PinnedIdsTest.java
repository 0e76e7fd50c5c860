/*
 * Compares the hand-kept constants in Ids, StringResources and DrawableIds with the generated R
 * fields, and asks Resources which entry each number names. The string check formats one argument,
 * so it also proves the string takes a format argument where the test expects it.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.syterel.compactcassetteplayer.hgmod.R;

/** The built resources keep the numbers that the id holders give. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedIdsTest {

    @Test
    public void holdersMatchBuiltResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(R.id.pager, Ids.pager);
        assertEquals("pager", res.getResourceEntryName(Ids.pager));
        assertEquals(R.string.msgbox_do_remove_track, StringResources.msgbox_do_remove_track);
        // getString puts "x" into the string's placeholder.
        assertEquals("Remove x from the playlist?", res.getString(StringResources.msgbox_do_remove_track, "x"));
        assertEquals(R.drawable.widget_shadow_small, app.resources2.DrawableIds.widget_shadow_small);
        assertEquals("widget_shadow_small", res.getResourceEntryName(app.resources2.DrawableIds.widget_shadow_small));
    }
}
