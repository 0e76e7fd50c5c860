/*
 * Touch interceptor that PopupWindowBase installs on its window. A touch outside the popup
 * dismisses the window and is consumed, while any other event returns false so normal handling
 * continues.
 */
package app.quickaction.popup;

import android.view.MotionEvent;
import android.view.View;

public class PopupTouchListener implements View.OnTouchListener {
    public final PopupWindowBase popup;
    public PopupTouchListener(PopupWindowBase popup) {
        this.popup = popup;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.window.dismiss();
            return true;
        }
        return false;
    }
}
