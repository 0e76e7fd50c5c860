package app.cassette.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

import app.cassette.bitmap.BitmapLoader;
import app.cassette.model.CassetteModel;
import app.cassette.model.SourceType;
import app.cassette.model.TapeLayoutType;
import app.core.common.Logger;
import app.ui.helpers.PlayerUtils;
import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Represents a view to be used with Cassette type - adds layout functionality.
 */
public abstract class CassetteViewLayout extends CassetteViewCore
{
    // region Fields

    public static final String logTag = CassetteViewLayout.class.getSimpleName();

    /**
     * Instance of the renderer for lines.
     */
    public TapeLines lineRenderer;

    // endregion Fields

    // region Constructor

    /**
     * Initializes a new instance of this class.
     */
    public CassetteViewLayout(Context context) {

        super(context);

        // Runs after the super constructor; if creating the renderer throws, lineRenderer stays
        // null and every line step is skipped.
        initLineRenderer(context);
    }

    /**
     * Initializes a new instance of this class.
     */
    public CassetteViewLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        initLineRenderer(context);
    }

    /**
     * Initializes a new instance of this class.
     */
    public CassetteViewLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        initLineRenderer(context);
    }

    // endregion Constructor

    // region Methods

    /**
     * Initializes line renderer;
     */
    public final void initLineRenderer(Context context) {

        try {
            lineRenderer = new TapeLines();
        }
        catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    /**
     * Draws the tape lines when the current cassette has a line layout.
     *
     * @param canvas The canvas for drawing,
     */
    public void drawTapeLines(Canvas canvas) {

        if (lineRenderer != null && lineRenderer.hasLayout(core))
            canvas.drawLines(lineRenderer.linePoints, lineRenderer.linePaint);
    }

    /**
     * Reloads the bitmaps and tape lines for the given cassette.
     */
    public void updateCassette(CassetteModel cassette) {

        Resources resources = getResources();

        // Return slot background bitmap to a stock value for empty slot and reload cassette and tape
        // background if they are specified.

        PlayerUtils.recycleBitmap(emptySlotBitmap);
        // Stays null when there is no cassette or the model has no bounds.
        cassetteBounds = null;

        Bitmap scaledBitmap;

        if (cassette == null) {// Set background for the empty slot.
            {// Load empty slot bitmap.
                Bitmap emptySlot = BitmapFactory.decodeResource(
                        resources,
                        PlayerUtils.getThemeResourceId(getContext().getTheme(),
                                R.attr.attrCassetteEmptySlotBackground));

                // Resize the bitmap.
                scaledBitmap = Bitmap.createScaledBitmap(emptySlot, slotWidth, slotHeight, false);

                // createScaledBitmap may return the source itself when the size already matches,
                // so the original is recycled only when it is a different object. The same check
                // follows every resize below.
                emptySlotBitmap = scaledBitmap;

                // Recycle the original image.
                if (emptySlot != scaledBitmap)
                    emptySlot.recycle();
            }
        }
        else {
            // Determine cassette background scaled size using percentages from the model.
            if (cassette.getBounds() != null) {

                // Get the bounds in 100%.
                Rect csBounds = cassette.getBounds();
                // The model's left/top act as the centre and right/bottom as the full
                // width/height, halved with integer division. For example, left 50 and right 40 at
                // scale 2 give left 60 and right 140.
                double left = (csBounds.left - csBounds.right / 2) * scale;
                double top = (csBounds.top - csBounds.bottom / 2) * scale;
                double right = (csBounds.left + csBounds.right / 2) * scale;
                double bottom = (csBounds.top + csBounds.bottom / 2) * scale;

                cassetteBounds = new Rect((int) left, (int) top, (int) right, (int) bottom);

                // Load cassette bitmap.
                Bitmap cassetteImage = BitmapLoader.loadBitmap(getContext(), cassette, cassette.cassetteImageId);

                // A null image leaves cassetteBounds set and nothing is scaled into
                // emptySlotBitmap.
                if (cassetteImage != null) {
                    // Dispose the previous bitmap and create a resized one - to mitigate scaling
                    // latency.
                    emptySlotBitmap = Bitmap.createScaledBitmap(cassetteImage, cassetteBounds.width(),
                            cassetteBounds.height(), false);

                    // Recycle the original image.
                    if (cassetteImage != emptySlotBitmap)
                        cassetteImage.recycle();
                }
            }
        }

        if (cassette != null) {
            // Reload the transport background resource - it might have been changed.
            PlayerUtils.recycleBitmap(cassetteBuffer);

            // Load cassette transport background.
            Bitmap cassetteTransport = BitmapLoader.loadBitmap(getContext(), cassette,
                    cassette.transportImageId);

            // A new buffer is allocated on every call with a cassette.
            cassetteBuffer = Bitmap.createBitmap(transportWidth, transportHeight, Bitmap.Config.ARGB_8888);

            Canvas transportCanvas = new Canvas(cassetteBuffer);

            if (getDrawingType() == DrawingType.CassetteAndTransport) {

                // Center head image horizontally and put it to the bottom of transport with tweaks.
                float headX = (transportWidth - headWidth) / 2;
                // The head is drawn first, so the transport image painted next covers it except
                // where that image is transparent. With transportHeight 500, headY is 497 minus
                // headHeight.
                float headY = (int) (transportHeight * 0.994) - headHeight;

                transportCanvas.drawBitmap(headUpBitmap, headX, headY, null);
            }

            // Set the proper size for transport and draw the background.
            // The destination rectangle stretches the transport image to the full buffer, whatever
            // its source size. A null image leaves the buffer without a transport.
            if (cassetteTransport != null)
                transportCanvas.drawBitmap(cassetteTransport, null, new Rect(0, 0, transportWidth, transportHeight),
                        PlayerUtils.getSharedPaint());

            // Detach the canvas from our bitmap, so we're sure all drawing operations are
            // completed.
            transportCanvas.setBitmap(null);

            // Recycle the original image.
            if (cassetteTransport != null && cassetteTransport != cassetteBuffer)
                cassetteTransport.recycle();


            // Load reels and label bitmaps based on the selected cassette file.
            // If are loading tape and current tape ID matches that's loaded, no need to re-load it.
            if (loadedTapeId == -1 || loadedTapeId != cassette.tapeId || cassette.sourceType == SourceType.External) {

                // The ID stored is different, so we have to repaint it.
                {// Reset tape bitmaps.
                    // Reels and cassette spool.
                    PlayerUtils.recycleBitmap(tapeSprite);
                    // Secondary cassette spool.
                    PlayerUtils.recycleBitmap(secondaryTapeSprite);
                    // Without a label, the reel buffers, label, reel and pin sprites stay recycled
                    // after this block.
                    PlayerUtils.recycleBitmap(leftReelBuffer);
                    PlayerUtils.recycleBitmap(rightReelBuffer);
                    PlayerUtils.recycleBitmap(labelSprite);
                    PlayerUtils.recycleBitmap(leftReelSprite);
                    PlayerUtils.recycleBitmap(rightReelSprite);
                    PlayerUtils.recycleBitmap(pinSprite);
                }

                // The ID is stored before loading, so a load that fails or returns null is not
                // retried until the ID changes. External sources reload on every call.
                loadedTapeId = cassette.tapeId;

                tapeSprite = BitmapLoader.loadScaledBitmap(getContext(), cassette,
                        cassette.tapeId, tapeSize, tapeSize);

                if (cassette.getSecondaryTapeId() != 0) {
                    secondaryTapeSprite = BitmapLoader.loadScaledBitmap(getContext(), cassette,
                            cassette.getSecondaryTapeId(), tapeSize, tapeSize);
                }
                else
                    secondaryTapeSprite = tapeSprite; // Avoid loading it twice.

                if (cassette.hasLabel) {
                    // Reels for the slot.
                    leftReelBuffer = Bitmap.createBitmap(tapeSize, tapeSize, Bitmap.Config.ARGB_8888);
                    rightReelBuffer = Bitmap.createBitmap(tapeSize, tapeSize, Bitmap.Config.ARGB_8888);

                    // Label middle piece.
                    Bitmap labelImage = BitmapFactory.decodeResource(resources, cassette.labelImageId);

                    if (labelImage != null) {
                        // Resize the bitmap.
                        labelSprite = Bitmap.createScaledBitmap(
                                labelImage,
                                tapeSize,
                                tapeSize,
                                false);

                        // Recycle the original image.
                        if (labelImage != labelSprite)
                            labelImage.recycle();
                    }

                    // Reels for the transport.
                    leftReelSprite = PlayerUtils.decodeScaledBitmap(resources, cassette.leftReelImageId,
                            tapeSize, tapeSize);
                    rightReelSprite = PlayerUtils.decodeScaledBitmap(resources, cassette.rightReelImageId,
                            tapeSize, tapeSize);

                    // Pins.
                    Bitmap labelPinImage = BitmapFactory.decodeResource(resources, cassette.pinImageId);

                    if (labelPinImage != null) {
                        // Resize the bitmap and set it for the Label Pin.
                        pinSprite = Bitmap.createScaledBitmap(labelPinImage, pinSize, pinSize, false);

                        // Recycle the original image.
                        if (labelPinImage != pinSprite)
                            labelPinImage.recycle();
                    }
                }
            }

            // Cached bitmap icon for tape type to avoid loading it too frequently.
            int typeIcon;
            // Depends on the declaration order of the tape type enum. Ordinal 0 maps to type I, 3
            // to type IV, and every other value to type II.
            switch (cassette.getTapeType().ordinal()) {
                case 0:
                    typeIcon = R.drawable.cs_tape_type_i;
                    break;
                case 3:
                    typeIcon = R.drawable.cs_tape_type_iv;
                    break;
                default:
                    typeIcon = R.drawable.cs_tape_type_ii;
                    break;
            }

            // Reloads when no icon is loaded, when the type changed, or whenever the cassette has
            // a label.
            if (loadedTypeIcon == -1 || (loadedTypeIcon != -1 && loadedTypeIcon != typeIcon) || cassette.hasLabel) {
                // Recycle and reload the bitmap.
                PlayerUtils.recycleBitmap(tapeTypeIcon);

                Bitmap typeIconImage = BitmapFactory.decodeResource(resources, typeIcon);

                // Resize the bitmap.
                tapeTypeIcon = Bitmap.createScaledBitmap(typeIconImage, iconSize, iconSize, false);

                // Recycle the original image.
                if (typeIconImage != tapeTypeIcon)
                    typeIconImage.recycle();

                loadedTypeIcon = typeIcon;
                // With a label the icon is reloaded on every update.
                if (cassette.hasLabel)
                    loadedTypeIcon = -1;
            }

            // Rotation restarts from zero for every cassette, including a null one that reached
            // here.
            rotation = 0; // Reset tape bitmap rotation.
        }

        /**
         * Calculate vector array for lines
         */
        if (lineRenderer != null) {

            // Line bounds are in unscaled units, and both axes use the same scale factor.
            float scaleX = (float) scale;
            float scaleY = (float) scale;

            List<RectF> lineBounds = null;

            if (lineRenderer.hasLayout(cassette)) {

                // Bounds assembled into the model take precedence over the built-in Joint values.
                if (cassette.layoutType == TapeLayoutType.Joint && cassette.lineBounds != null && cassette.lineBounds.size() > 0) {

                    // Use lines assembled already with Assemblies.
                    lineBounds = cassette.lineBounds;
                }
                else if (cassette.layoutType == TapeLayoutType.Simple)
                    lineBounds = Arrays.asList(
                            new RectF(0, 0, 44.2F, 528)
                    );
                else if (cassette.layoutType == TapeLayoutType.Joint)
                    lineBounds = Arrays.asList(
                            new RectF(0, 0, 44, 528),
                            new RectF(44, 536, 75.5F, 594),
                            new RectF(110, 614.8F, 509, 614.8F)
                    );
                else if (cassette.layoutType == TapeLayoutType.Legacy)
                    lineBounds = Arrays.asList(
                            new RectF(0, 0, 76.35f, 569),
                            new RectF(112, 614.8f, 509, 614.8f)
                    );
            }

            int bufferLength;

            if (lineBounds != null && lineBounds.size() > 0) {

                // Each rectangle yields two drawLines segments of four floats. The front half
                // holds (left, top) to (right, bottom) in order. The back half, filled backwards,
                // holds the same segment mirrored across the transport width.
                lineRenderer.linePoints = new float[8 * lineBounds.size()]; // 8 coordinates: x,y,w,h in horizontal (parallel) and vertical (perpendicular) representations.

                bufferLength = 0;
                int backIndex = lineRenderer.linePoints.length;
                for (RectF rf : lineBounds) {
                    // For example, Simple at scale 1 with transportWidth 600 gives 0, 0, 44.2,
                    // 528, 555.3, 528, 599.5, 0.
                    float left = rf.left * scaleX;
                    float top = rf.top * scaleY;
                    float right = rf.right * scaleX;
                    float bottom = rf.bottom * scaleY;

                    lineRenderer.linePoints[bufferLength++] = left;
                    lineRenderer.linePoints[bufferLength++] = top;
                    lineRenderer.linePoints[bufferLength++] = right;
                    lineRenderer.linePoints[bufferLength++] = bottom;

                    // Vertical representation, filled from the end of the buffer.
                    lineRenderer.linePoints[--backIndex] = top;
                    // The mirror is x' = transportWidth - x - 0.5, so the first rectangle's start
                    // point ends up as the very last point of the array.
                    lineRenderer.linePoints[--backIndex] = transportWidth - left - .5f;
                    lineRenderer.linePoints[--backIndex] = bottom;
                    lineRenderer.linePoints[--backIndex] = transportWidth - right - .5f;

                }
            }

            // Runs even when no bounds were computed, leaving linePoints unchanged. adjustEnds and
            // drawTapeLines only use it when the cassette has a layout.
            lineRenderer.adjustEnds(cassette, this.leftReelCenterX, this.rightReelCenterX, this.reelCenterY,
                    this.leftReelRect, this.rightReelRect);
        }
    }

    /**
     * Loads resources used by the view.
     *
     * @param cassette The cassette model to load from.
     */
    public void loadResources(CassetteModel cassette) {

        // Reload bitmaps only if transport area is already scaled.
        if (scale != 0) {

            // Before scale is set, the target sizes are not known, so nothing is decoded.
            Resources resources = getResources();

            // Load common transport bitmaps.
            {// Reel bitmap.
                PlayerUtils.recycleBitmap(reelBitmap);
                PlayerUtils.recycleBitmap(headUpBitmap);
                PlayerUtils.recycleBitmap(screenBuffer);

                // Recreated at the current transport size on every reload.
                screenBuffer = Bitmap.createBitmap(transportWidth, transportHeight, Bitmap.Config.ARGB_8888);

                Bitmap reelImage = BitmapFactory.decodeResource(resources, R.drawable.cs_bobine);

                // Resize the bitmap.
                reelBitmap = Bitmap.createScaledBitmap(reelImage, reelSize, reelSize, false);

                // Recycle the original image.
                if (reelImage != reelBitmap)
                    reelImage.recycle();
            }

            {// Head.
                Bitmap headImage = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.cs_head_up);

                // Resize the bitmap.
                headUpBitmap = Bitmap.createScaledBitmap(headImage, headWidth, headHeight, false);
                // Recycle the original image.
                if (headImage != headUpBitmap)
                    headImage.recycle();
            }

            {// Backlight.
                TypedArray tArray = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.attrCassetteBacklight});
                // The theme attribute must resolve to a nine-patch; any other drawable type fails
                // this cast.
                backlightDrawable = (NinePatchDrawable) tArray.getDrawable(0);
                tArray.recycle();

                if (backlightDrawable != null) {
                    // Centred horizontally on the transport and vertically on reelCenterY. For
                    // example, a transport width of 600 and a backlight width of 400 give
                    // horizontal bounds from 100 to 500.
                    backlightDrawable.setBounds(
                            (transportWidth - backlightWidth) / 2,
                            reelCenterY - backlightHeight / 2, (transportWidth + backlightWidth) / 2,
                            reelCenterY + backlightHeight / 2);
                }
            }

            {// Paint objects.
                // Paint object for bitmap drawing.
                bitmapPaint.setFilterBitmap(true);
                bitmapPaint.setDither(true);
                bitmapPaint.setColor(Color.DKGRAY);
            }

            {// Screen buffer objects.
                PlayerUtils.recycleBitmap(leftSpool);
                PlayerUtils.recycleBitmap(rightSpool);
                // Spool buffers are square and iconSize on each side.
                leftSpool = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                rightSpool = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            }
        }

        /**
         * Tape and transport lines:
         * Initialize the line paint.
         */
        if (lineRenderer != null) {

            // The paint survives reloads, so the colour and stroke are set only once per renderer.
            if (lineRenderer.linePaint == null) { // Init only once.

                lineRenderer.linePaint = new Paint();

                // An alpha of 192 out of 255 draws the lines at about 75% opacity.
                lineRenderer.linePaint.setARGB(192, 44, 39, 33);
                lineRenderer.linePaint.setAntiAlias(true);
                lineRenderer.linePaint.setStrokeWidth(2f);
            }
        }
    }

    @Override
    public void dispose() {

        try {
            // An exception from super.dispose skips releasing the renderer.
            super.dispose();

            if (lineRenderer != null) {

                lineRenderer.release();

                lineRenderer = null;
            }
        }
        catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    // endregion Methods

    @Override
    public void setUpTapeBounds(long position) {

        // The line ends use the reel centres and rectangles as they stand after the super call.
        super.setUpTapeBounds(position);

        if (lineRenderer != null)
            lineRenderer.adjustEnds(core, leftReelCenterX, rightReelCenterX, reelCenterY,
                    leftReelRect, rightReelRect);
    }
}
