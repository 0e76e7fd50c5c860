package app.player.impression.widget.view;

import android.content.Context;
import android.graphics.Canvas;

import app.player.impression.view.base.BaseImpressionView;
import app.player.impression.view.callback.ImpressionPageView;

/**
 * The view that shows one impression card at the card's own size.
 */
public class ImpressionView extends ImpressionPageView {

    public ImpressionView(Context context, BaseImpressionView impression)
    {
        super(context);
        this.impression = impression;
        // The card's colours set in prepare() replace those of layout(), so layout() runs first.
        impression.layout(context);
        impression.prepare(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(impression != null ? impression.width : 0, impression != null ? impression.height : 0);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(impression != null) {
            impression.draw(getContext(), canvas);
        }
    }

    @Override
    public void dispose()
    {
        impression = null;
    }

    // data
    public BaseImpressionView impression;
}
