/*
 * Draws a horizontal VU meter through an off-screen ARGB bitmap whose shape follows a 1042 by 222
 * reference box. onMeasure fits that box to the measured width, shrinks it to the measured height
 * when the box would be too tall, and clears ready. setType also clears ready. The next onDraw
 * then disposes the old renderer, recycles the old bitmap and builds new ones for the current
 * skin. Every frame the bitmap is cleared, the renderer paints the levels into it, and the bitmap
 * is copied onto the view's canvas. dispose releases the renderer and the bitmap and clears ready,
 * so a later draw rebuilds both.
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

public class VUMeterHorizontal extends ScaledVuMeterView {

    public static final String TAG = "VUMeterHorizontal";

    public VuMeterRenderer meter;

    /**
     * Ratio of the pixel width to the 1042-unit reference width, handed to the renderer together
     * with width and height.
     */
    public double scale;
    public int width;
    public int height;

    /**
     * While false, onDraw rebuilds the bitmap and renderer before painting. onMeasure, setType and
     * dispose each set it back to false.
     */
    public boolean ready = false;
    public Bitmap bitmap;

    public VUMeterHorizontal(Context context) {
        super(context);
    }

    public VUMeterHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VUMeterHorizontal(Context context, AttributeSet attrs, int defStyle) {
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

                // The size comes from the last onMeasure. Bitmap.createBitmap throws on a zero
                // width or height; the catch below logs it, and ready stays false, so the next
                // draw tries again.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                meter = ServiceLocator.createRenderer(getContext(), getType(), MeterOrientation.Horizontal);

                meter.setRange(width, height, scale);

                meter.unfreeze();

                ready = true;

            }

            // The temporary canvas only wraps the cached bitmap, so the renderer draws off-screen
            // before a single blit onto the view.
            Canvas g = new Canvas(bitmap);

            // CLEAR mode resets every pixel to fully transparent, so level bars from the previous
            // frame do not stay visible.
            g.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            meter.drawLevels(g, getValueProvider(), getIsEnabled());

            canvas.drawBitmap(bitmap, 0, 0, null);

            // Detaches the bitmap from the temporary canvas once it has been copied.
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
        } catch (Exception e) {
            Logger.error(TAG, e);
            return;
        }

        // Example: a width of 521 gives a scale of 0.5 and a height of 111. If only 100 pixels are
        // measured, the branch below sets the height to 100, the scale to about 0.4505 and the
        // width to 469.
        scale = width / 1042.0;

        try {

            height = (int) (scale * 222.0);

            int measuredHeight = getMeasuredHeight();

            if (height > measuredHeight) {

                height = measuredHeight;

                // The scale is recomputed from the height so the 1042 by 222 proportion holds
                // after clamping.
                scale = height / 222.0;

                width = (int) (scale * 1042.0);

            }

            setMeasuredDimension(width, height);

            // dimensions have changed => reprepare resources

            ready = false;

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    public void setType(MeterSkin type) {
        // invalidate schedules onDraw, which builds a renderer for the new skin because ready is
        // now false.
        ready = false;
        this.type = type;
        invalidate();
    }
}
