package app.player.common.factory;

import android.content.Context;

import app.player.impression.view.callback.ByteCallback;
import app.player.impression.view.model.ImpressionItem;

/**
 * Makes the view of one impression page.
 */
public interface ViewFactory {
    ByteCallback create(Context context, ImpressionItem item);
}
