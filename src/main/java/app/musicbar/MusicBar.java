/*
 * Draws a horizontal playback bar with its track, progress fill, pointer and elapsed/total time
 * labels, and moves its position over time. Each frame is painted into an offscreen bitmap that is
 * rebuilt only after onMeasure or setDuration clears bufferValid; prepareBuffer then recomputes
 * track width, duration text and divisor. Timing runs through a Handler that posts MusicBarTicker.
 * In Play state tickPlay advances the position by wall-clock time every second. In Rewind state
 * tickRewind moves it 30 times faster every 100 ms and notifies listeners when it hits either end.
 * Touch down or move turns x into a target time for the position listener.
 */
package app.musicbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.common.Logger;
import app.common.Cache;
import app.music.common.listeners.ListenerRegistry;
import app.base.model.PlaybackState;
import app.base.model.SeekDirection;
import lib.util.ServiceLocator;
import app.core.player.ProgressObserver;
import app.core.player.SeekHandler;
import app.player.impression.AttrIds;
import app.resources2.Dimens;
import app.resources2.Styleables;
import app.resources2.callbacks.PositionChangeListener;
import app.ui.helpers.PlayerUtils;

import java.util.ArrayList;

public class MusicBar extends View implements Cache {
    public int viewWidth; // ширина вью
    public int viewHeight; // высота вью
    /**
     * Draws track.
     */
    public NinePatchDrawable drawableBackground;
    /**
     * Draws selected part of the track.
     */
    public NinePatchDrawable drawableProgress;
    /**
     * Thumb drawable, placed over the end of the progress fill in drawProgress.
     */
    public Drawable drawablePointer;
    /**
     * Read by MusicBarTicker on each run to choose between tickPlay and tickRewind; any other
     * state ends the tick chain.
     */
    public PlaybackState state = PlaybackState.Stop;
    /**
     * Anchor for timing: a tick computes position as startPosition plus the milliseconds elapsed
     * since startTime, scaled by 30 when rewinding.
     */
    public long startPosition;
    public long startTime;
    /**
     * Only Forward counts as forward in tickRewind; any other value moves backward.
     */
    public SeekDirection seekDirection = SeekDirection.Forward;

    public PositionChangeListener positionChangeListener;
    public String durationText;
    public int trackWidth;
    public int pointerRadius;
    public int barHeight;
    public int margin;
    public int textMargin;
    public long duration;
    public long position;
    /**
     * Scratch value for the computed position, clamped or checked against the ends before it is
     * copied into position.
     */
    public long positionBuffer;
    public int textBaseline;
    public Rect bounds = new Rect();
    public Paint paint = new Paint();
    /**
     * False forces onDraw to call prepareBuffer before the next frame.
     */
    public boolean bufferValid = false;
    public Bitmap bitmapBuffer;
    public int colorForeground;
    public int colorSecondary;
    /**
     * Created with no looper argument, so it posts ticks to the looper of the thread that
     * constructs the view.
     */
    public Handler handler = new Handler();
    public final Runnable ticker = new MusicBarTicker(this);
    /**
     * Notified only by tickRewind when a rewind reaches 0 or the duration.
     */
    public ListenerList listeners = new ListenerList();
    public int durationTextWidth;
    /**
     * Equals duration, or 1 when duration is 0, so drawProgress never divides by zero.
     */
    public long durationDivisor;

    /**
     * Constructor
     */
    public MusicBar(Context context) {
        super(context);
        initAttributes(null, 0);
    }


    /**
     * Конструктор для xml.
     */
    public MusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }


    public MusicBar(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initAttributes(attrs, defaultStyle);
    }


    // Инициализация на основе атрибутов XML-файла.

    public final void initAttributes(AttributeSet attrs, int defaultStyle) {
        // Any failure while reading attributes or resources is logged, and the view keeps whatever
        // values were already set.
        try {
            TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, Styleables.MusicBarBase, defaultStyle, 0);

            try {
                // Read as int with default 0, so XML can only give values up to Integer.MAX_VALUE
                // milliseconds.
                duration = typedArray.getInt(Styleables.MusicBarBase_duration, 0);
                position = typedArray.getInt(Styleables.MusicBarBase_position, 0);
            }
            finally {
                // Recycled in finally so the typed array is returned even if a read throws.
                typedArray.recycle();
            }


            // Runs after the XML values are read; a failure here, such as a wrong drawable type,
            // lands in the same catch.
            loadResources();
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }


    /**
     * A new duration changes the duration label, its width and the divisor, so the bitmap buffer
     * is rebuilt on the next draw.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        bufferValid = false; // force bitmap recreate
        invalidate();
    }


    /**
     * Set direct position value in milliseconds
     *
     * @param pos    Position in milliseconds
     */

    public void setPosition(long pos) {
        try {
            PlaybackState oldState = state;

            // When stopped, this clears timing and removes any pending tick before the new
            // position is applied.
            if (state == PlaybackState.Stop) {
                stopPlayback();
            }


            position = pos;
            invalidate();


            // For Play or Rewind, resume or rewind re-anchors timing at the new position and the
            // current time, then posts a tick.
            if (state == PlaybackState.Play) {
                resume();

            }
            else if (state == PlaybackState.Rewind) {
                rewind(seekDirection);
            }
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }


    /**
     * Play music.
     */
    public void play() {
        try {
            // Only changes the state; no tick is posted here, so the position moves once resume or
            // setPosition posts one.
            state = PlaybackState.Play;
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }


    /**
     * Pause player.
     */
    public void pause() {
        try {
            stopPlayback();
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }


    // Rewind music.

    public void rewind(SeekDirection direction) {
        try {
            // Re-anchors timing at the current position; the first rewind tick runs after 100 ms.
            seekDirection = direction;
            state = PlaybackState.Rewind;
            startPosition = position;
            startTime = System.currentTimeMillis();
            handler.postDelayed(ticker, 100L);
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }

    }


    // Stops the ticker and resets the playback timing.
    // Track duration is not changed.

    public void stopPlayback() {
        try {
            // Pending ticks are removed first so a queued run cannot move the position after the
            // stop.
            if (handler != null) {
                handler.removeCallbacks(ticker);
            }


            startPosition = 0;
            startTime = 0;
            state = PlaybackState.Stop;
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }


    public void loadResources() {
        Resources resources = getResources();

        // Text inset is one and a half margins, using integer math: a 10 px margin gives 15, and a
        // 7 px margin gives 10.
        textMargin = resources.getDimensionPixelSize(
            Dimens.music_bar_margin) * 3 / 2;
        textBaseline = resources.getDimensionPixelSize(
            Dimens.music_bar_font_baseline);


        paint.setTextSize(resources.getDimensionPixelSize(
            Dimens.music_bar_font_size));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Diameter halved with truncation: 25 px gives a radius of 12.
        pointerRadius = resources.getDimensionPixelSize(
            Dimens.music_bar_point_diameter) / 2;

        barHeight = resources.getDimensionPixelSize(
            Dimens.music_bar_height);

        margin = resources.getDimensionPixelSize(
            Dimens.music_bar_margin);



        // The order matters: the reads below use indices 0 to 4 of this array.
        int[] attrs = new int[] {
            AttrIds.attrMusicBarBackground,
            AttrIds.attrMusicBarForeground,
            AttrIds.attrMusicBarPointer,
            AttrIds.attrColorForeground,
            android.R.attr.textColorSecondary
        };


        Context context = getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs);

        // Drawables cache.

        drawableBackground = (NinePatchDrawable) a.getDrawable(0);
        // Background and progress must resolve to nine-patch drawables, or the cast throws and
        // initAttributes logs it.
        drawableProgress = (NinePatchDrawable) a.getDrawable(1);
        drawablePointer = a.getDrawable(2);

        // Missing theme colors fall back to 0, which is fully transparent.
        colorForeground = a.getColor(3, 0);
        colorSecondary = a.getColor(4, 0);
        a.recycle();
    }


    public void prepareBuffer() {
        durationDivisor = duration != 0 ? duration : 1;

        // The duration label and its width are cached here; only the elapsed label is formatted on
        // every frame.
        durationText = ServiceLocator.formatDuration(duration);
        durationTextWidth = (int) paint.measureText(durationText);

        // The track is inset by margin on both sides: a 320 px view with a 10 px margin gives 300
        // px.
        trackWidth = viewWidth - margin * 2;

        // The old buffer is released before a new one is allocated at the full view size.
        PlayerUtils.recycleBitmap(bitmapBuffer);
        bitmapBuffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The measured size is copied for buffer sizing and label placement, and any size
            // change marks the buffer stale.
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            setMeasuredDimension(viewWidth, viewHeight);

            // invalidate bitmap
            bufferValid = false;
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            // The buffer is rebuilt at most once per invalidation, after which every frame reuses
            // it.
            if (!bufferValid) {
                prepareBuffer();

                bufferValid = true;
            }


            drawCachedBitmap(canvas);
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }


    public void drawCachedBitmap(Canvas canvas) {
        // Nothing is drawn if no buffer exists yet or it has been recycled, for example after
        // dispose.
        if (bitmapBuffer == null || bitmapBuffer.isRecycled()) {
            return;
        }


        Canvas bufferCanvas = new Canvas(bitmapBuffer);
        // The reused buffer is cleared to transparent, or the previous frame's pointer and labels
        // would remain.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);


        // The track is drawn before the labels, so the text paints over the bar where they
        // overlap.
        drawProgress(bufferCanvas);
        drawTimeLabels(bufferCanvas);


        canvas.drawBitmap(bitmapBuffer, 0, 0, null);


        // release the bitmap from the canvas
        bufferCanvas.setBitmap(null);
    }


    //Рисует время трека.

    public void drawTimeLabels(Canvas canvas) {
        // The elapsed time is drawn left at textMargin in the foreground color, and the total is
        // right-aligned in the secondary color.
        paint.setColor(colorForeground); // colorForeground

        canvas.drawText(ServiceLocator.formatDuration(position), textMargin, textBaseline, paint);


        paint.setColor(colorSecondary); // textColorSecondary

        // The total label ends textMargin from the right edge: with a 400 px view, a 15 px margin
        // and 40 px of text, it starts at x = 345.
        canvas.drawText(durationText, viewWidth - textMargin - durationTextWidth, textBaseline, paint);
    }


    //Рисует прогресс текущей позиции.

    public void drawProgress(Canvas canvas) {
        // 2. Track.

        bounds.set(margin, margin, trackWidth + margin, barHeight + margin);
        // The background spans the whole track, from margin to margin + trackWidth, and is
        // barHeight tall.
        drawableBackground.setBounds(bounds);
        drawableBackground.draw(canvas);


        // Позиция прогрессбара с учетом его ширины.

        int progressWidth = (int) (trackWidth * position / durationDivisor);
        // Fill width is trackWidth * position / divisor, so 300 px at 60000 of 240000 ms gives 75
        // px. It never goes below barHeight, so the fill stays at least as wide as it is tall.
        if (progressWidth < barHeight) {
            progressWidth = barHeight;
        }


        // 3. Позиция.

        bounds.set(margin, margin, progressWidth + margin, barHeight + margin);
        // The fill shares the track's left edge and height and only varies in width.
        drawableProgress.setBounds(bounds);
        drawableProgress.draw(canvas);


        // 4. Ползунок.

        bounds.set(progressWidth + margin - pointerRadius - barHeight / 2, 0,
            progressWidth + margin + pointerRadius - barHeight / 2, pointerRadius * 2);


        // The pointer is a square 2 * pointerRadius wide from the view top, centred half a bar
        // height left of the fill's end. With margin 10, fill 75, barHeight 8 and radius 12, it
        // spans x 69..93 and y 0..24.
        drawablePointer.setBounds(bounds);
        drawablePointer.draw(canvas);
    }


    /**
     * Each registered item must implement ProgressObserver, because the loop casts the list before
     * calling onUpdate on every entry.
     */
    public class ListenerList extends ListenerRegistry<Listener> {
        public void notifyListeners() {
            // A registry with no list yet notifies nobody.
            if (items != null) {
                for (ProgressObserver observer: (ArrayList<ProgressObserver>) (ArrayList) items) {
                    observer.onUpdate();
                }
            }
        }
    }

    /**
     * Empty marker type used only as the registry's type parameter.
     */
    public static interface Listener {
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            Resources res = getResources();
            // This is the same dimension as margin, but read as an offset, which truncates rather
            // than rounds.
            int padding = res.getDimensionPixelOffset(Dimens.music_bar_margin);

            if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE){
                // The touch x is mapped onto the inset track: width 320, padding 10 and x = 165
                // give 155 / 300 ≈ 0.517, or about 93000 of 180000 ms. Touches in the margins give
                // values below 0 or above the duration.
                float x = event.getX() - padding;
                float fraction = x / (viewWidth - padding * 2);


                int to = Math.round(fraction * duration);

                // Any listener set here must also be a SeekHandler, since it is cast before
                // seekTo.
                if (positionChangeListener != null) {
                    ((SeekHandler) positionChangeListener).seekTo(this, to);
                }
            }

            // Every event is reported as handled when no exception occurs, so the view keeps
            // receiving the rest of the gesture.
            return true;
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }

        return false;
    }


    public long getDuration() {
        return duration;
    }


    public long getPosition() {
        return position;
    }


    public void setPositionChangeListener(PositionChangeListener listener) {
        positionChangeListener = listener;
    }


    public void resume() {
        try {
            state = PlaybackState.Play;
            // Re-anchors timing at the current position; the first play tick runs after one
            // second.
            startPosition = position;
            startTime = System.currentTimeMillis();
            handler.postDelayed(ticker, 1000L);
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }



    /**
     * Static accessor that MusicBarTicker uses to read the state.
     */
    public static PlaybackState getState(MusicBar bar) {
        return bar.state;
    }


    public static void tickPlay(MusicBar bar) {
        // Position is the anchor plus wall-clock elapsed time: 10000 ms with 2500 ms elapsed gives
        // 12500, capped at the duration.
        bar.positionBuffer = bar.startPosition + (System.currentTimeMillis() - bar.startTime);

        if (bar.positionBuffer > bar.duration) {
            bar.positionBuffer = bar.duration;
        }


        bar.position = bar.positionBuffer;
        bar.invalidate();


        // Reposted on every run, even once capped at the duration, so ticks continue until the
        // state leaves Play or the callbacks are removed.
        bar.handler.postDelayed(bar.ticker, 1000L);
    }


    public static void tickRewind(MusicBar bar) {
        if (bar.seekDirection == SeekDirection.Forward) {
            // Rewind moves 30 ms of track per elapsed millisecond: 200 ms after start, forward
            // from 10000 gives 16000.
            bar.positionBuffer = bar.startPosition + (System.currentTimeMillis() - bar.startTime) * 30;
        }
        else {
            bar.positionBuffer = bar.startPosition - (System.currentTimeMillis() - bar.startTime) * 30;
        }


        // At either end the position is pinned, listeners are told, and no tick is reposted, so
        // the chain stops while the state stays Rewind.
        if (bar.seekDirection == SeekDirection.Forward && bar.positionBuffer >= bar.duration) {
            bar.position = bar.duration;
            bar.listeners.notifyListeners();

            bar.invalidate();


            return;
        }
        else if (bar.seekDirection != SeekDirection.Forward && bar.positionBuffer <= 0) {
            bar.position = 0;
            bar.listeners.notifyListeners();

            bar.invalidate();


            return;
        }


        bar.position = bar.positionBuffer;
        bar.invalidate();


        // Rewind ticks every 100 ms, ten times as often as play ticks.
        bar.handler.postDelayed(bar.ticker, 100L);
    }


    // Полностью очищает память.

    @Override
    public void dispose() {
        try {
            drawableBackground = null;
            drawableProgress = null;
            drawablePointer = null;

            // The pending tick is removed so no run touches the view after its drawables are
            // dropped.
            handler.removeCallbacks(ticker);
            PlayerUtils.recycleBitmap(bitmapBuffer);
        }
        catch (Exception e) {
            Logger.error("MusicBar", e);
        }
    }
}
