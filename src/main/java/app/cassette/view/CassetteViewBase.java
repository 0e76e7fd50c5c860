package app.cassette.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.base.model.PlaybackState;
import app.cassette.player.events.PlayerEvents;
import app.resources2.events.CassetteEventListener;

/**
 * View base of the cassette: runs the frame loop that redraws the reels while the tape moves,
 * and hands touches to the cassette's callbacks. It follows the player events until disposed.
 */
public class CassetteViewBase extends View implements PlayerEvents.Listener {

    public static final int FRAMES_PER_SECOND = 25;

    public Handler handler = new Handler();

    /**
     * False until the first draw has laid out the cassette; clearing it lays it out again.
     */
    public boolean initialized;

    public PlaybackState playbackState = PlaybackState.Stop;

    /**
     * Draws a frame and, while the tape moves, posts the next one.
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();

            if (playbackState != PlaybackState.Stop)
                handler.postDelayed(this, 1000 / FRAMES_PER_SECOND);
        }
    };

    public CassetteViewBase(Context context) {
        super(context);
        PlayerEvents.registry.register(this);
    }

    public CassetteViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        PlayerEvents.registry.register(this);
    }

    public CassetteViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PlayerEvents.registry.register(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this instanceof CassetteEventListener)
            return ((CassetteEventListener) this).onCassetteTouch(event);

        return super.onTouchEvent(event);
    }
}
