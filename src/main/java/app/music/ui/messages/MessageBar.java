package app.music.ui.messages;

import android.content.Context;
import android.view.Gravity;

import app.ui.helpers.PlayerUtils;

/**
 * Shows a short message in the app's themed toast.
 */
public class MessageBar {

    // A library list starts below the toolbar (56 dp) and the tab row (48 dp).
    public static final int LIST_TOP_DP = 104;

    public static void show(Context context, String message, MessagePosition position) {
        if (position == MessagePosition.TopAtList)
            PlayerUtils.showThemedToast(context, message, false, Gravity.TOP, PlayerUtils.dipToPx(context, LIST_TOP_DP));
        else
            PlayerUtils.showThemedToast(context, message, false, Gravity.BOTTOM, 0);
    }
}
