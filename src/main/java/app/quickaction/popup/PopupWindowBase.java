/*
 * Wraps a PopupWindow whose constructor installs PopupTouchListener, so outside taps dismiss it.
 * setContentView stores the view, and show applies the background, wrap-content size and touch and
 * focus flags. show must follow setContentView or it throws. It only configures the window;
 * placing it on screen happens through window.
 */
package app.quickaction.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowBase {
    public Context context;
    public PopupWindow window;
    public WindowManager windowManager;
    public View contentView;

    /**
     * When left null, show gives the window a transparent background instead.
     */
    public Drawable background = null;


    public PopupWindowBase(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        window.setTouchInterceptor(new PopupTouchListener(this));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        window.setContentView(contentView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        window.setOnDismissListener(onDismissListener);
    }

    // Applies the window settings before showing.
    public void show() {
        // Without a content view there is nothing to size or show, so this is treated as a
        // call-order error.
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        if (background == null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        else {
            window.setBackgroundDrawable(background);
        }

        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        // Outside touches must be enabled for ACTION_OUTSIDE to reach PopupTouchListener and
        // dismiss the window.
        window.setOutsideTouchable(true);

        // The stored view is set again, so the window shows the latest view passed to
        // setContentView.
        window.setContentView(contentView);
    }


}
