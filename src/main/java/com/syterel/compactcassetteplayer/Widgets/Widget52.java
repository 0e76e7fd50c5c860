/*
 * Large home-screen widget that sorts instances into size classes by cell width and picks its
 * layout and empty-cover drawable from the theme type's enum ordinal.
 */
package com.syterel.compactcassetteplayer.Widgets;

import app.player.ui.prefs.PreferenceStore;
import app.core.player.widgets.base.WidgetBase;
import app.core.player.widgets.base.WidgetSize;

import com.syterel.compactcassetteplayer.hgmod.R;

public class Widget52 extends WidgetBase {

    @Override
    public Class<?> getWidgetClass() {
        return Widget52.class;
    }

    @Override
    public int getShadowResource(boolean forCover) {
        return forCover ? R.drawable.widget_shadow_large_cover : R.drawable.widget_shadow_large;
    }

    @Override
    public void updateSizeCategory(int widgetId, int minWidth, int minHeight) {

        WidgetSize next;
        int c = getCellCount(minWidth);

        // Fewer than 5 cells is Narrow, exactly 5 is Normal, and more is Wide. For example, 6
        // cells gives Wide.
        next = c < 5 ? WidgetSize.Narrow : c == 5 ? WidgetSize.Normal : WidgetSize.Wide;

        sizeCategories.put(widgetId, next);
    }

    @Override
    public void updateEmptyCover() {

        // Ordinals 2, 3 and 4 share one empty-cover drawable. Ordinal 1 has its own, and any other
        // ordinal uses the default.
        switch (PreferenceStore.getThemeType().ordinal()) {
            case 1:
                emptyCoverRes = R.drawable.xg_cover_empty_large;
                break;
            case 2:
            case 3:
            case 4:
                emptyCoverRes = R.drawable.xd_cover_empty_large;
                break;
            default:
                emptyCoverRes = R.drawable.xb_cover_empty_large;
                break;
        }

    }

    @Override
    public void chooseLayout() {

        // Here each of ordinals 1 to 4 maps to its own layout, and any other ordinal uses the
        // default layout.
        switch (PreferenceStore.getThemeType().ordinal()) {
            case 1:
                layoutRes = R.layout.xg_widget_52;
                break;
            case 4:
                layoutRes = R.layout.xu_widget_52;
                break;
            case 2:
                layoutRes = R.layout.xd_widget_52;
                break;
            case 3:
                layoutRes = R.layout.xc_widget_52;
                break;
            default:
                layoutRes = R.layout.xb_widget_52;
                break;
        }

    }

}
