/*
 * Vertical seek bar that draws an offscreen buffer turned by 90 degrees and sets progress from the
 * touch's vertical position. The buffer is created on the first draw while initialized is false,
 * from the inherited viewWidth and viewHeight. Touch down, move and up each set progress directly.
 */
package app.musicbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.core.common.Logger;

import com.syterel.views.Views.SeekBars.VerticalSeekBar;

public class MusicSeekBar extends VerticalSeekBar {

    public MusicSeekBar(Context context){
        super(context);
    }
    public MusicSeekBar(Context context,AttributeSet attrs){
        super(context,attrs);
    }
    public MusicSeekBar(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    public void onDraw(Canvas c){
        try {
            // The buffer is built only while initialized is false, so later draws reuse it at the
            // size it was first given.
            if (!initialized) {
                createBuffer(viewWidth, viewHeight);
                initialized = true;
            }
            drawBuffer(c, viewWidth, viewHeight, 90);
        } catch (Exception ex) {
            Logger.error("HorizontalSeekBarBase", ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // A disabled bar returns false so the touch is not consumed.
            if (!isEnabled()) return false;
            int action = e.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE){
                // Progress follows the touch y down the full height, as the bar is drawn turned
                // by 90 degrees: y = 150 on a 300 px high view with max 100 gives 50.
                setProgress((int)(getMax() * e.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
            }
            // While enabled, every event is consumed, including ones that do not change progress.
            return true;
        } catch (Exception ex) {
            Logger.error("HorizontalSeekBarBase", ex);
        }
        return false;
    }

}
