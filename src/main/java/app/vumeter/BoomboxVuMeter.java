/*
 * Draws a stereo segment meter as two horizontal rows of LED images, one row per channel. unfreeze
 * pre-renders two full-size backgrounds, each made of a background image, a row of unlit segments
 * for each channel and a foreground overlay. It also builds sixteen segment images that shade from
 * cyan toward a cyan/purple blend. drawLevels paints the matching background and, only while
 * playing, overlays lit segments whose count follows each channel's level, then draws the themed
 * border. setRange and configure must come before unfreeze, and dispose must be followed by
 * unfreeze before drawing again.
 */
package app.vumeter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import lib.util.ServiceLocator;
import app.player.core.types.MeterSkin;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.ui.helpers.PlayerUtils;
import vumeter.ChannelValues;
import vumeter.ValueProvider;
import vumeter.VuMeterRenderer;

public class BoomboxVuMeter implements VuMeterRenderer
{
    public Context context;
    public Bitmap onBitmap, offBitmap;
    public Bitmap[] segmentBitmaps;

    public Drawable borderDrawable;

    public int width, height;
    public int ledWidth, ledHeight;
    public int startX, leftY, rightY, spacing;

    /**
     * Shared by dispose and unfreeze; the null check lets it run before any segments exist, and
     * the array and border are cleared so unfreeze rebuilds them.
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

        // Layout constants at zoom 1.0, truncated after scaling; spacing is the horizontal step
        // between the left edges of neighbouring segments.
        ledWidth = (int)(32 * zoom);
        ledHeight = (int)(74 * zoom);
        startX = (int)(77 * zoom);
        leftY = (int)(28 * zoom);
        rightY = (int)(124D * zoom);
        spacing = (int)(16D * zoom);
    }

    @Override
    public void configure(Context context, MeterSkin meterType)
    {
        this.context = context;
    }

    public final void drawLayer(Resources resources, Canvas canvas, int backgroundResourceId, int foregroundResourceId)
    {
        // The background is stretched to the full view size.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, backgroundResourceId);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
        bitmap.recycle();

        bitmap = BitmapFactory.decodeResource(resources, R.drawable.vu_boombox_off);

        // The unlit image is scaled two pixels wider and drawn one pixel left of each lit
        // position, so it extends one pixel past each side of a lit segment.
        Bitmap coreBitmap = Bitmap.createScaledBitmap(bitmap, ledWidth + 2, ledHeight, false);
        // createScaledBitmap can return its input when no scaling is needed, so the source is
        // recycled only when it is a separate object.
        if (bitmap != coreBitmap) bitmap.recycle();

        int offsetX = startX - 1;
        // Uses the same cap of 63 as drawSegments, so every position that can light has an unlit
        // image under it.
        int count = Math.min(63, segmentCount());
        for (int i = 0; i < count; i++)
        {
            canvas.drawBitmap(coreBitmap, offsetX, leftY, null);
            canvas.drawBitmap(coreBitmap, offsetX, rightY, null);
            offsetX += spacing;
        }
        coreBitmap.recycle();

        bitmap = BitmapFactory.decodeResource(resources, foregroundResourceId);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), PlayerUtils.getSharedPaint());
        bitmap.recycle();
    }

    public final void drawSegments(Canvas canvas, int value, int offsetY)
    {
        int counter = ServiceLocator.quantize(value);
        counter = ServiceLocator.quantize(ServiceLocator.toFraction(counter));
        // Halving and subtracting one gives the lit count; a result of zero or below draws
        // nothing, and the count is then capped by both 63 and the number of segments that fit.
        counter = (counter >> 1) - 1;

        int offsetX = startX;
        int count = Math.min(counter, 63);
        count = Math.min(count, segmentCount());
        for (int i = 0; i < count; i++)
        {
            // Each group of four segments shares one of the sixteen images, so the color changes
            // along the row; the cap of 63 keeps i / 4 at most 15, inside the array.
            int index = i / 4;
            canvas.drawBitmap(segmentBitmaps[index], offsetX, offsetY, null);

            offsetX += spacing;
        }
    }

    // Number of segments that fit into 95% of the width right of the start position
    public final int segmentCount()
    {
        // Example at zoom 1.0 with width 1000: (1000 - 77) * 0.95 = 876.85, truncated to 876, then
        // divided by spacing 16 gives 54 segments.
        return (int)((width - startX) * 0.95D) / spacing;
    }

    @Override
    public void drawLevels(Canvas canvas, ValueProvider valueProvider, boolean isPlaying)
    {
        ChannelValues values = (ChannelValues)valueProvider;

        // The off background already contains the unlit segments, so the idle state needs no
        // per-segment drawing.
        Bitmap bitmap = (isPlaying ? onBitmap : offBitmap);
        canvas.drawBitmap(bitmap, 0, 0, PlayerUtils.getSharedPaint());

        if (isPlaying)
        {
            drawSegments(canvas, values.left, leftY);
            drawSegments(canvas, values.right, rightY);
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

        Canvas memoryCanvas;

        // Both backgrounds are rendered once at full view size; setBitmap(null) detaches the
        // temporary canvas afterwards.
        onBitmap = Bitmap.createBitmap(width, 
                height, Bitmap.Config.ARGB_8888);
                memoryCanvas = new Canvas(onBitmap);
                drawLayer(resources, memoryCanvas, R.drawable.vu_led_background, R.drawable.vu_boombox_foreground_on);
                memoryCanvas.setBitmap(null);

        offBitmap = Bitmap.createBitmap(width, 
                height, Bitmap.Config.ARGB_8888);
                memoryCanvas = new Canvas(offBitmap);
                drawLayer(resources, memoryCanvas, R.drawable.vu_led_background, R.drawable.vu_boombox_foreground_off);
                memoryCanvas.setBitmap(null);

        segmentBitmaps = new Bitmap[16];

        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.vu_boombox_cyan);
        // The first four entries all reference one cyan image.
        segmentBitmaps[0] = Bitmap.createScaledBitmap(bitmap, ledWidth, ledHeight, false);
        segmentBitmaps[1] = segmentBitmaps[0];
        segmentBitmaps[2] = segmentBitmaps[0];
        segmentBitmaps[3] = segmentBitmaps[0];
        if (bitmap != segmentBitmaps[0]) bitmap.recycle();

        bitmap = BitmapFactory.decodeResource(resources, R.drawable.vu_boombox_purple);
        Bitmap temporaryBitmap = Bitmap.createScaledBitmap(bitmap, ledWidth, ledHeight, false);
        if (bitmap != temporaryBitmap) bitmap.recycle();

        // Blend cyan into purple across the remaining segments
        for (int i = 4; i < 16; i++)
        {
            // The blend weight rises from 0 at i = 4 to 233 at i = 15 (11 * 255 / 12). Cyan is
            // drawn at 255 minus half that weight, so at i = 15 it is still at alpha 139 under
            // purple at 233.
            int alpha = (i - 4) * 255 / 12;

            // A blank image with the cyan bitmap's size and config receives both layers.
            Bitmap mutableBitmap = Bitmap.createBitmap(
                    segmentBitmaps[0].getWidth(), segmentBitmaps[0].getHeight(),
                    segmentBitmaps[0].getConfig());

            Canvas canvas = new Canvas(mutableBitmap);
            Paint paint = new Paint();
            {
                paint.setAlpha(255 - (alpha / 2));
                canvas.drawBitmap(segmentBitmaps[0], 0, 0, paint);

                paint.setAlpha(alpha);
                canvas.drawBitmap(temporaryBitmap, 0, 0, paint);
            }
            segmentBitmaps[i] = mutableBitmap;
        }

        borderDrawable = PlayerUtils.getThemeDrawable(context.getTheme(), R.attr.attrVUBorder);
    }
}
