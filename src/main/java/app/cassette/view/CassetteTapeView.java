package app.cassette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import java.util.ArrayList;

import app.cassette.player.events.PlayerEvents;
import app.core.common.Logger;
import app.ui.helpers.PlayerUtils;

/**
 * Represents a view to be used with Cassette type.
 */
public class CassetteTapeView extends CassetteViewBase {

    // region Fields

    public static final String logTag = CassetteTapeView.class.getSimpleName();

    // Paint objects for our canvas.
    public Paint basePaint = new Paint();
    public Paint antiAliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Keeps the destination only where the source is drawn.
    public PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    // Bitmaps we'll work with.
    public Bitmap emptySlotBitmap;
    /**
     * secondaryTapeSprite can hold the same Bitmap object as tapeSprite, so recycling either one
     * frees both.
     */
    public Bitmap cassetteBuffer, reelBitmap, tapeSprite, tapeTypeIcon, leftSpool, rightSpool,
            secondaryTapeSprite, labelSprite, leftReelSprite, rightReelSprite, leftReelBuffer, rightReelBuffer, pinSprite,
            headUpBitmap, screenBuffer;

    public NinePatchDrawable backlightDrawable;

    /**
     * Only with this default does updateCassette draw the head bitmap into the transport buffer.
     */
    public DrawingType drawingType = DrawingType.CassetteAndTransport;

    // endregion Fields

    // region Constructors

    /**
     * Initializes a new instance of this class.
     */
    public CassetteTapeView(Context context) {
        super(context);
    }

    /**
     * Initializes a new instance of this class.
     */
    public CassetteTapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes a new instance of this class.
     */
    public CassetteTapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // endregion Constructors

    // region Public Methods

    /**
     * Frees up resources being used by this class.
     */
    public void dispose() {
        try {
            // Unregister this view from the player event listeners.
            try {
                // Listeners are unregistered and pending updateTask callbacks removed before any
                // bitmap is recycled, so no queued update runs against freed bitmaps.
                ArrayList<PlayerEvents.Listener> listeners = PlayerEvents.registry.items;
                if (listeners != null) listeners.remove(this);

                // Remove pending callbacks.
                if (handler != null) handler.removeCallbacks(updateTask);
            } catch (Exception ex) {
                // A failure here is logged, and the bitmaps below are still recycled.
                Logger.error("CassetteViewBase", ex);
            }

            // These fields keep their references to the recycled bitmaps; only backlightDrawable
            // is cleared.
            PlayerUtils.recycleBitmap(emptySlotBitmap);
            PlayerUtils.recycleBitmap(cassetteBuffer);
            PlayerUtils.recycleBitmap(reelBitmap);
            PlayerUtils.recycleBitmap(tapeSprite);
            PlayerUtils.recycleBitmap(tapeTypeIcon);
            PlayerUtils.recycleBitmap(leftSpool);
            PlayerUtils.recycleBitmap(rightSpool);
            PlayerUtils.recycleBitmap(secondaryTapeSprite);
            PlayerUtils.recycleBitmap(labelSprite);
            PlayerUtils.recycleBitmap(leftReelSprite);
            PlayerUtils.recycleBitmap(rightReelSprite);
            PlayerUtils.recycleBitmap(leftReelBuffer);
            PlayerUtils.recycleBitmap(rightReelBuffer);
            PlayerUtils.recycleBitmap(pinSprite);
            PlayerUtils.recycleBitmap(headUpBitmap);
            PlayerUtils.recycleBitmap(screenBuffer);
            backlightDrawable = null;
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    public DrawingType getDrawingType() {
        return drawingType;
    }

    public void setDrawingType(DrawingType drawingType) {
        this.drawingType = drawingType;
        // Every call makes the next draw lay the cassette out again, even for the same type.
        this.initialized = false;
    }

    // endregion Public Methods
}
