/*
 * Shows two messages through MessageBar and reads each back from Robolectric's latest toast. The
 * checks cover the gravity, the duration, the text in the custom view's toast_message field and,
 * for the list position, the vertical offset.
 */
package app.music.ui.messages;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A message shows briefly, at the bottom or at the top of a library list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageBarTest {

    @Test
    public void messageShowsAtItsPosition() {
        MessageBar.show(RuntimeEnvironment.getApplication(), "Saved", MessagePosition.Bottom);
        Toast toast = ShadowToast.getLatestToast();
        // Bottom means centred horizontally at the bottom edge.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        // The message uses the short duration.
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals("Saved", ((TextView) toast.getView().findViewById(app.views.R.id.toast_message)).getText().toString());

        MessageBar.show(RuntimeEnvironment.getApplication(), "Nothing selected", MessagePosition.TopAtList);
        toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        // TopAtList moves the toast to the top edge, offset by LIST_TOP_DP, so it sits over the
        // library list.
        assertEquals(MessageBar.LIST_TOP_DP, toast.getYOffset());
    }
}
