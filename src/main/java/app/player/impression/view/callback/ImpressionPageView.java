package app.player.impression.view.callback;

import android.content.Context;
import android.view.View;

/**
 * The view of one impression page. ImpressionsAdapter disposes it when the page is destroyed, so
 * it frees what it drew with there.
 */
public abstract class ImpressionPageView extends View {

    public ImpressionPageView(Context context) {
        super(context);
    }

    public abstract void dispose();
}
