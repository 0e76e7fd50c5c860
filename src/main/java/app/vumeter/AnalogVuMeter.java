/*
 * Draws a stereo pair of analog needle meters: two copies of a skin background, one at the left
 * edge and one right-aligned, each with its own needle, plus two clip LEDs and a "+5dB" label
 * centered between them and a themed border around each meter. setRange and configure must run
 * first. unfreeze then builds the paints, decodes the skin's on and off backgrounds and lays out
 * the label, before drawLevels runs for each frame. dispose recycles the backgrounds and drops the
 * drawables, so unfreeze has to run again before any further drawing.
 */
package app.vumeter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import lib.util.ServiceLocator;
import app.player.core.types.MeterSkin;

import com.syterel.compactcassetteplayer.App;
import com.syterel.compactcassetteplayer.hgmod.R;

import app.ui.helpers.PlayerUtils;
import vumeter.ChannelValues;
import vumeter.ValueProvider;
import vumeter.VuMeterRenderer;

public class AnalogVuMeter implements VuMeterRenderer
{
    public Drawable borderDrawable;
    public Drawable clipOffDrawable;
    public Drawable clipOnDrawable;
    public Context context;
    public Bitmap offBitmap;
    public Bitmap onBitmap;
    public Paint needlePaint;
    public Paint textPaint;
    public MeterSkin meterType;
    /**
     * width and height are the whole view; meterWidth and the other scaled values below come from
     * setRange, and the text position comes from unfreeze.
     */
    public int width;
    public int height;
    public int meterWidth;
    public int centerX;
    public int pivotY;
    public int textX;
    public int textY;
    public int clipSize;

    // Scales a value by a factor chosen from the screen density bucket
    public final int dp(float dpValue)
    {
        // Maps the display density to a fixed step factor instead of using it directly; for
        // example a density of 2.0 gives factor 3, so dp(1.5F) returns (int)4.5 = 4 pixels.
        float scale = App.instance.getResources().getDisplayMetrics().density;
        float factor;
        if (scale <= 0.75F)
        {
            factor = 1.0F;
        }
        else if (scale <= 1.0F)
        {
            factor = 1.5F;
        }
        else if (scale <= 1.5F)
        {
            factor = 2.0F;
        }
        else if (scale <= 2.0F)
        {
            factor = 3.0F;
        }
        else if (scale <= 3.0F)
        {
            factor = 4.0F;
        }
        else
        {
            factor = 5.0F;
        }
        return (int)(dpValue * factor);
    }

    @Override
    public void setRange(int width, int height, double zoom)
    {
        this.width = width;
        this.height = height;

        // Geometry is laid out for a 450-wide meter at zoom 1.0, with the pivot at x 225 (the
        // middle of that width) and y 300, and a 78-pixel clip LED; the casts truncate, so zoom
        // 0.5 gives 225, 112, 150 and 39.
        meterWidth = (int)(450 * zoom);
        centerX = (int)(225 * zoom);
        pivotY = (int)(300 * zoom);
        clipSize = (int)(78 * zoom);
    }

    @Override
    public void configure(Context context, MeterSkin meterType)
    {
        this.context = context;
        this.meterType = meterType;
    }

    public final void drawNeedle(Canvas canvas, int value, int offsetX)
    {
        // The quantized level becomes a fraction mapped onto a 90-degree sweep centered on
        // vertical: a fraction of 0 gives -45, 0.5 gives 0 and 1 gives +45.
        float angle = ServiceLocator.toFraction(ServiceLocator.quantize(value));
        angle = angle * 90 - 45;

        double radian;
        // Needle length is 1.2 times the view height, truncated to an int first; with a height of
        // 200 it is 240.
        final double radius = (int)(height * 1.2);

        // Subtracting a quarter turn makes angle 0 point straight up in screen coordinates, where
        // y grows downward: cos(-pi/2) is 0 and sin(-pi/2) is -1, so the end lands at (centerX,
        // pivotY - radius).
        radian = Math.toRadians(angle) - Math.PI / 2;
        int startX = centerX;
        int startY = pivotY;
        int endX = (int)(radius * Math.cos(radian) + centerX);
        int endY = (int)(radius * Math.sin(radian) + pivotY);

        // offsetX shifts the whole needle, so the same geometry serves both meters.
        canvas.drawLine(startX + offsetX, startY, endX + offsetX, endY, needlePaint);
    }

    public final void drawClipLed(Canvas canvas, int offsetX, int offsetY, byte value)
    {
        // Levels of 100 and above light the LED; both states use the same clipSize square, whose
        // top-left corner is the given offset.
        if (value >= 100)
        {
            clipOnDrawable.setBounds(offsetX, offsetY, offsetX + clipSize, offsetY + clipSize);
            clipOnDrawable.draw(canvas);
        }
        else
        {
            clipOffDrawable.setBounds(offsetX, offsetY, offsetX + clipSize, offsetY + clipSize);
            clipOffDrawable.draw(canvas);
        }
    }

    @Override
    public void drawLevels(Canvas canvas, ValueProvider valueProvider, boolean isPlaying)
    {
        // The provider must be a ChannelValues; any other type throws ClassCastException here.
        ChannelValues values = (ChannelValues)valueProvider;

        Bitmap background;
        // Idle and playing states pick different backgrounds and needle colors for each skin.
        // AnalogWhite and AnalogM508 have their own colors, and every other skin shares the last
        // pair. The background drawn in each branch forms the left meter.
        if (isPlaying == false)
        {
            background = offBitmap;
            int needleDrawId;
            if (meterType == MeterSkin.AnalogWhite)
            {
                needleDrawId = R.color.darkGray;
            }
            else if (meterType == MeterSkin.AnalogM508)
            {
                needleDrawId = R.color.bordeaux;
            }
            else
            {
                needleDrawId = R.color.creamLight;
            }

            needlePaint.setColor(context.getResources().getColor(needleDrawId));
            canvas.drawBitmap(background, 0, 0, null);
        }
        else
        {
            background = onBitmap;
            int needleDrawId;
            if (meterType == MeterSkin.AnalogWhite)
            {
                needleDrawId = R.color.black;
            }
            else if (meterType == MeterSkin.AnalogM508)
            {
                needleDrawId = R.color.red;
            }
            else
            {
                needleDrawId = R.color.white;
            }

            needlePaint.setColor(context.getResources().getColor(needleDrawId));
            canvas.drawBitmap(background, 0, 0, null);
        }

        // A second, right-aligned copy of the same background forms the right meter; the right
        // needle is shifted by the same amount so it pivots at that meter's center.
        canvas.drawBitmap(background, width - meterWidth, 0, null);
        drawNeedle(canvas, values.left, 0);
        drawNeedle(canvas, values.right, width - meterWidth);

        // Both clip LEDs are centered horizontally between the meters. The left one is centered at
        // one fifth of the height and the right one at four fifths plus 2 pixels; with height 250
        // and clipSize 78 their tops sit at 50 - 39 = 11 and 200 - 39 + 2 = 163.
        int clipOffsetX = (width / 2) - (clipSize / 2);
        int clipOffsetY = (height / 5) - (clipSize / 2);
        drawClipLed(canvas, clipOffsetX, clipOffsetY, values.left);

        clipOffsetX = (width / 2) - (clipSize / 2);
        clipOffsetY = ((height / 5) * 4) - (clipSize / 2) + (int)2D;
        drawClipLed(canvas, clipOffsetX, clipOffsetY, values.right);

        // textX and textY were computed in unfreeze from the bounds of this same string.
        canvas.drawText("+5dB", textX, textY, textPaint);

        // Borders
        borderDrawable.setBounds(0, 0, meterWidth, height);
        borderDrawable.draw(canvas);
        // The same drawable is re-bounded for the right meter, so each draw call uses the bounds
        // set just before it.
        borderDrawable.setBounds(width - meterWidth, 0, width, height);
        borderDrawable.draw(canvas);
    }

    @Override
    public void dispose()
    {
        // After this, drawLevels must not run until unfreeze rebuilds the bitmaps and drawables.
        PlayerUtils.recycleBitmap(onBitmap);
        PlayerUtils.recycleBitmap(offBitmap);

        clipOnDrawable = null;
        clipOffDrawable = null;
        borderDrawable = null;
    }

    @Override
    public void unfreeze()
    {
        // Reads context, meterType, width, height and meterWidth, so configure and setRange must
        // have run first.
        Resources resources = context.getResources();

        needlePaint = new Paint();
        {
            needlePaint.setAntiAlias(true);
            needlePaint.setStyle(Paint.Style.FILL);
            needlePaint.setStrokeJoin(Paint.Join.ROUND);
        }

        textPaint = new Paint();
        {
            textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.vumeter_clip_font_size));
            Typeface typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            textPaint.setTypeface(typeFace);
            textPaint.setColor(PlayerUtils.textColorSecondary);
            textPaint.setAntiAlias(true);
            textPaint.setFilterBitmap(true);
            textPaint.setDither(true);
        }

        // Backgrounds are scaled to one meter's size rather than the full view, because drawLevels
        // draws each one twice.
        int scaledWidth = meterWidth;
        int scaledHeight = height;

        // Releasing the previous resources first lets unfreeze be called again, for example after
        // setRange changes the size, without keeping the old bitmaps.
        PlayerUtils.recycleBitmap(onBitmap);
        PlayerUtils.recycleBitmap(offBitmap);
        clipOnDrawable = null;
        clipOffDrawable = null;
        borderDrawable = null;

        // Each skin has its own pair of backgrounds and its own needle thickness in
        // density-stepped pixels.
        if (meterType == MeterSkin.AnalogWhite)
        {
            offBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_nak1000ii_background_off, scaledWidth, scaledHeight);
            onBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_nak1000ii_background_on, scaledWidth, scaledHeight);
            needlePaint.setStrokeWidth(dp(1F));
        }
        else if (meterType == MeterSkin.AnalogDark)
        {
            offBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_ad_background_off, scaledWidth, scaledHeight);
            onBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_ad_background_on, scaledWidth, scaledHeight);
            needlePaint.setStrokeWidth(dp(1.5F));
        }
        else if (meterType == MeterSkin.AnalogBlue)
        {
            offBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_5020_background_off, scaledWidth, scaledHeight);
            onBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_5020_background_on, scaledWidth, scaledHeight);
            needlePaint.setStrokeWidth(dp(1.25F));
        }
        else if (meterType == MeterSkin.AnalogM508)
        {
            offBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_e550_background_off, scaledWidth, scaledHeight);
            onBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_e550_background_on, scaledWidth, scaledHeight);
            needlePaint.setStrokeWidth(dp(1.1F));
        }
        else if (meterType == MeterSkin.AnalogF77M)
        {
            offBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_f77m_background_off, scaledWidth, scaledHeight);
            onBitmap = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_f77m_background_on, scaledWidth, scaledHeight);
            needlePaint.setStrokeWidth(dp(1.25F));
        }

        // Clip LED and border drawables are read from the current theme in the order requested,
        // indexes 0 to 2, and the TypedArray is recycled once they are read.
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[] {R.attr.attrVUClipOff, R.attr.attrVUClipOn, R.attr.attrVUBorder });
        {
            clipOffDrawable = array.getDrawable(0);
            clipOnDrawable = array.getDrawable(1);
            borderDrawable = array.getDrawable(2);
        }
        array.recycle();

        String topText = "+5dB";
        Rect textRect = new Rect();
        textPaint.getTextBounds(topText, 0, topText.length(), textRect);

        // Centers the label horizontally and puts its baseline below the middle by the text height
        // divided by 2.4; a text height of 24 gives 10 pixels.
        textX = (width / 2) - (textRect.width() / 2);
        textY = ((height / 2)) + (int)(textRect.height() / 2.4D);
    }
}
