/*
 * Home-screen widget that sorts each instance into a size class by its cell width and, on top of
 * the shared view updates, hides the shuffle and repeat buttons and their backgrounds on narrow
 * instances. The category stored by updateSizeCategory is read back by updateViews under the same
 * widget id.
 */
package com.syterel.compactcassetteplayer.Widgets;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import app.core.player.widgets.base.WidgetBase;
import app.core.player.widgets.base.WidgetSize;
import app.core.common.Logger;

import com.syterel.compactcassetteplayer.hgmod.R;

public class Widget41 extends WidgetBase {

    public static String TAG = "Widget41";

    @Override
    public Class<?> getWidgetClass() {
        return Widget41.class;
    }

    @Override
    public int getShadowResource(boolean forCover) {
        // Chooses the small shadow drawable, in its cover or plain variant.
        return forCover ? R.drawable.widget_shadow_small_cover : R.drawable.widget_shadow_small;
    }

    @Override
    public void updateSizeCategory(int widgetId, int minWidth, int minHeight) {

        WidgetSize next;
        int c = getCellCount(minWidth);
        // Fewer than 4 cells is Narrow, exactly 4 is Normal, and more is Wide. For example, 3
        // cells gives Narrow, so the extra buttons are hidden.
        next = c < 4 ? WidgetSize.Narrow : c == 4 ? WidgetSize.Normal : WidgetSize.Wide;

        sizeCategories.put(widgetId, next);

    }

    /**
     * @param w the appwidget to which the updates
     *          should be applied
     */
    @Override
    public void updateViews(Context context, RemoteViews layout, int w) {

        // The play, shuffle and repeat buttons are set as in every widget.
        super.updateViews(context, layout, w);

        try {
            // An id with no stored category falls back to Normal, so the buttons are shown until a
            // size has been recorded.
            boolean showExtra = sizeCategories.get(w, WidgetSize.Normal).ordinal() > WidgetSize.Narrow.ordinal();
            layout.setViewVisibility(R.id.wgt_shuffle, showExtra ? View.VISIBLE : View.GONE);
            layout.setViewVisibility(R.id.wgt_repeat, showExtra ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

        // A separate try block means a failure on the buttons still lets the backgrounds be
        // updated.
        try {

            boolean showExtra = sizeCategories.get(w, WidgetSize.Normal).ordinal() > WidgetSize.Narrow.ordinal();

            layout.setViewVisibility(R.id.wgt_shuffle_bg, showExtra ? View.VISIBLE : View.GONE);

            layout.setViewVisibility(R.id.wgt_repeat_bg, showExtra ? View.VISIBLE : View.GONE);

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

}
