package app.player.common.factory;

import android.content.Context;

import app.player.impression.view.callback.ImpressionPageView;
import app.player.impression.view.model.ImpressionItem;

/**
 * Makes the view of one impression page.
 */
public interface ViewFactory {
    ImpressionPageView create(Context context, ImpressionItem item);
}
