/*
 * Draws a stereo LED bar meter with up to sixteen segments per channel row: the first ten green,
 * the next three orange and the last three red. unfreeze scales four segment images (green,
 * orange, red and unlit) and pre-renders on and off backgrounds that already show the unlit
 * segments. drawLevels paints one of those backgrounds and, only while playing, the lit segments
 * for each channel, then the themed border. setRange and configure must come before unfreeze, and
 * unfreeze must follow dispose before drawing again.
 */
package app.vumeter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import lib.util.ServiceLocator;
import app.player.core.types.Channel;
import app.player.core.types.MeterSkin;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.ui.helpers.PlayerUtils;
import vumeter.ChannelValues;
import vumeter.ValueProvider;
import vumeter.VuMeterRenderer;

public class LedVuMeter implements VuMeterRenderer
{
    public Context context;
    public Bitmap onBitmap, offBitmap;
    public Bitmap[] segmentBitmaps;

    public Drawable borderDrawable;

    public int width, height;
    public int ledWidth, ledHeight;
    public int startX, leftY, rightY, spacing;

    /**
     * The null check lets this run before unfreeze has ever built segments; the array and border
     * are cleared so they are rebuilt.
     */
    public final void releaseBitmaps()
    {
        if (segmentBitmaps != null)
        {
            for (int i = 0; i < segmentBitmaps.length; i++)
            {
                PlayerUtils.recycleBitmap(segmentBitmaps[i]);
            }
            segmentBitmaps = null;
        }
        PlayerUtils.recycleBitmap(onBitmap);
        PlayerUtils.recycleBitmap(offBitmap);

        borderDrawable = null;
    }

    @Override
    public void setRange(int width, int height, double zoom)
    {
        this.width = width;
        this.height = height;

        ledWidth = (int)(79 * zoom);
        ledHeight = (int)(57 * zoom);
        startX = (int)(82 * zoom);
        leftY = (int)(36 * zoom);
        rightY = (int)(134 * zoom);
        // Segments are stepped by ledHeight, not ledWidth; at zoom 1.0 that is 57 pixels between
        // left edges while each image is 79 wide, so neighbouring images overlap.
        spacing = ledHeight;
    }

    @Override
    public void configure(Context context, MeterSkin meterType)
    {
        this.context = context;
    }

    public final void drawLayer(Resources resources, Canvas canvas, int backgroundResourceId, int foregroundResourceId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, backgroundResourceId);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
        bitmap.recycle();

        // Paints unlit segments into the background with value 127. This reads segmentBitmaps at
        // index 3, which is why unfreeze builds the segment images before the backgrounds.
        drawSegments(canvas, Channel.Left, false, 127);
        drawSegments(canvas, Channel.Right, false, 127);

        bitmap = BitmapFactory.decodeResource(resources, foregroundResourceId);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), PlayerUtils.getSharedPaint());
        bitmap.recycle();
    }

    public final void drawSegments(Canvas canvas, Channel channel, boolean hasSignal, int value)
    {
        int counter = ServiceLocator.quantize(value);
        counter = ServiceLocator.quantize(ServiceLocator.toFraction(counter));
        // Dividing by 8 gives the lit count; for example a quantized result of 100 gives 12
        // segments, ten green and two orange.
        counter = counter / 8;

        int offsetX = startX;
        int offsetY = (channel == Channel.Left ? leftY : rightY);
        // The three loops continue from the same offsetX and counter, so each color band starts
        // only once the previous band is full; with hasSignal false every band uses the unlit
        // image.
        int count = Math.min(counter, 10);
        for (int i = 0; i < count; i++)
        {
            int index = (hasSignal ? 0 : 3);

            canvas.drawBitmap(segmentBitmaps[index], offsetX, offsetY, null);
            offsetX += spacing;
        }

        count = Math.min(counter, 13);
        for (int i = 10; i < count; i++)
        {
            int index = (hasSignal ? 1 : 3);

            canvas.drawBitmap(segmentBitmaps[index], offsetX, offsetY, null);
            offsetX += spacing;
        }

        count = Math.min(counter, 16);
        for (int i = 13; i < count; i++)
        {
            int index = (hasSignal ? 2 : 3);

            canvas.drawBitmap(segmentBitmaps[index], offsetX, offsetY, null);
            offsetX += spacing;
        }
    }

    @Override
    public void drawLevels(Canvas canvas, ValueProvider valueProvider, boolean isPlaying)
    {
        // The provider must be a ChannelValues; any other type throws ClassCastException here.
        ChannelValues values = (ChannelValues)valueProvider;

        // The off background already shows the unlit segments, so the idle state draws no segments
        // itself.
        Bitmap bitmap = (isPlaying ? onBitmap : offBitmap);
        canvas.drawBitmap(bitmap, 0, 0, PlayerUtils.getSharedPaint());

        if (isPlaying)
        {
            drawSegments(canvas, Channel.Left, true, values.left);
            drawSegments(canvas, Channel.Right, true, values.right);
        }

        borderDrawable.setBounds(0, 0, width, height);
        borderDrawable.draw(canvas);
    }

    @Override
    public void dispose()
    {
        releaseBitmaps();
    }

    @Override
    public void unfreeze()
    {
        Resources resources = context.getResources();

        releaseBitmaps();

        // Index order matters, because drawSegments uses 0 for green, 1 for orange, 2 for red and
        // 3 for unlit.
        segmentBitmaps = new Bitmap[4];

        Bitmap coreBitmap = BitmapFactory.decodeResource(resources, R.drawable.vu_adl400_green);
        segmentBitmaps[0] = Bitmap.createScaledBitmap(coreBitmap, ledWidth, ledHeight, false);
        // createScaledBitmap can return its input unchanged, so the decoded source is recycled
        // only when it is a separate object.
        if (coreBitmap != segmentBitmaps[0]) coreBitmap.recycle();

        coreBitmap = BitmapFactory.decodeResource(resources, R.drawable.vu_adl400_orange);
        segmentBitmaps[1] = Bitmap.createScaledBitmap(coreBitmap, ledWidth, ledHeight, false);
        if (coreBitmap != segmentBitmaps[1]) coreBitmap.recycle();

        coreBitmap = BitmapFactory.decodeResource(resources, R.drawable.vu_adl400_red);
        segmentBitmaps[2] = Bitmap.createScaledBitmap(coreBitmap, ledWidth, ledHeight, false);
        if (coreBitmap != segmentBitmaps[2]) coreBitmap.recycle();

        coreBitmap = BitmapFactory.decodeResource(resources, R.drawable.vu_adl400_off);
        segmentBitmaps[3] = Bitmap.createScaledBitmap(coreBitmap, ledWidth, ledHeight, false);
        if (coreBitmap != segmentBitmaps[3]) coreBitmap.recycle();

        Canvas memoryCanvas;

        // Built after the segment images, because drawLayer draws unlit segments from them;
        // setBitmap(null) detaches the temporary canvas afterwards.
        onBitmap = Bitmap.createBitmap(width, 
                height, Bitmap.Config.ARGB_8888);
                memoryCanvas = new Canvas(onBitmap);
                drawLayer(resources, memoryCanvas, R.drawable.vu_led_background, R.drawable.vu_adl400_foreground_on);
                memoryCanvas.setBitmap(null);

        offBitmap = Bitmap.createBitmap(width, 
                height, Bitmap.Config.ARGB_8888);
                memoryCanvas = new Canvas(offBitmap);
                drawLayer(resources, memoryCanvas, R.drawable.vu_led_background, R.drawable.vu_adl400_foreground_off);
                memoryCanvas.setBitmap(null);

        borderDrawable = PlayerUtils.getThemeDrawable(context.getTheme(), R.attr.attrVUBorder);
    }
}
