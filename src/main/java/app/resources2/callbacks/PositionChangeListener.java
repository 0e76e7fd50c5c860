package app.resources2.callbacks;

/**
 * Marks the listener the music bar reports touches to; the bar hands them on as a SeekHandler.
 */
public interface PositionChangeListener {
}
