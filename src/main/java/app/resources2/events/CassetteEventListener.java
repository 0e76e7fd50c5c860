package app.resources2.events;

import android.view.MotionEvent;

/**
 * Receives the touches made on the cassette view.
 */
public interface CassetteEventListener {
    boolean onCassetteTouch(MotionEvent event);
}
