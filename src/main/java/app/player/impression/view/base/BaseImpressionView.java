package app.player.impression.view.base;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One impression card of a given pixel size. The host calls layout(), then prepare(), then
 * draw(), because prepare() overrides what layout() set.
 */
public class BaseImpressionView {

    public BaseImpressionView(Context context, int width, int height)
    {
        this.context = context;
        this.width = width;
        this.height = height;
        density = context.getResources().getDisplayMetrics().density;
        // The spacing step. Playlist rows are 3.75 units apart, which clears their 28 dp text.
        unit = density * 8;
    }

    public String getString(int resId)
    {
        return context.getString(resId);
    }

    /**
     * The header drawn at the top of the card.
     */
    public String getText()
    {
        return getTitle();
    }

    public String getTitle()
    {
        return "";
    }

    public void prepare(Context context)
    {
    }

    public void layout(Context context)
    {
    }

    public void draw(Context context, Canvas canvas)
    {
    }

    // data
    public Context context;
    public int width;
    public int height;
    public float density;
    public float unit;
}
