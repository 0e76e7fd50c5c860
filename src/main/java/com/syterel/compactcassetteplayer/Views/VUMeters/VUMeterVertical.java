/*
 * Draws a vertical VU meter through an off-screen ARGB bitmap. Unlike the horizontal view,
 * onMeasure keeps the measured width and height unchanged and derives the scale from the width
 * alone. Any new size, or a skin change through setType, clears ready. The next onDraw then
 * disposes the old renderer, recycles the old bitmap and creates a vertical renderer and a bitmap
 * of the measured size. Each frame clears that bitmap, lets the renderer paint the levels into it,
 * and copies it to the view. dispose releases both and clears ready.
 */
package com.syterel.compactcassetteplayer.Views.VUMeters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import lib.util.ServiceLocator;
import app.core.player.types.MeterOrientation;
import app.player.core.types.MeterSkin;
import app.core.common.Logger;
import app.ui.helpers.PlayerUtils;
import vumeter.ScaledVuMeterView;
import vumeter.VuMeterRenderer;

public class VUMeterVertical extends ScaledVuMeterView {

    public static final String TAG = "VUMeterVertical";

    public VuMeterRenderer meter;

    /**
     * Pixel width divided by the 1042-unit reference width, passed to the renderer's setRange.
     */
    public double scale;
    public int width;
    public int height;

    /**
     * While false, the next onDraw recreates the bitmap and renderer. It is cleared by onMeasure,
     * setType and dispose.
     */
    public boolean ready = false;
    public Bitmap bitmap;

    public VUMeterVertical(Context context) {
        super(context);
    }

    public VUMeterVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VUMeterVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispose() {

        super.dispose();

        try {

            if (meter != null)
                meter.dispose();

            PlayerUtils.recycleBitmap(bitmap);

            ready = false;

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        try {

            if (!ready) {

                if (meter != null)
                    meter.dispose();

                PlayerUtils.recycleBitmap(bitmap);

                // A zero measured size makes createBitmap throw. The catch logs it and ready stays
                // false, so the rebuild is tried again on the next draw.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                meter = ServiceLocator.createRenderer(getContext(), getType(), MeterOrientation.Vertical);

                meter.setRange(width, height, scale);

                meter.unfreeze();

                ready = true;

            }

            Canvas g = new Canvas(bitmap);

            // CLEAR mode wipes the bitmap to transparent so levels from the previous frame do not
            // show through.
            g.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            meter.drawLevels(g, getValueProvider(), getIsEnabled());

            canvas.drawBitmap(bitmap, 0, 0, null);

            // Releases the bitmap from the temporary canvas after the blit.
            g.setBitmap(null);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {

            width = getMeasuredWidth();
            height = getMeasuredHeight();

        } catch (Exception e) {
            Logger.error(TAG, e);
            return;
        }

        // The height plays no part in the scale. For example, a width of 521 gives 0.5 whatever
        // the height is.
        scale = width / 1042.0;

        try {

            setMeasuredDimension(width, height);

            // dimensions have changed => reprepare resources

            ready = false;

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    public void setType(MeterSkin type) {
        ready = false;
        this.type = type;
        // Triggers onDraw, which rebuilds the renderer with the new skin because ready was
        // cleared.
        invalidate();
    }


}
