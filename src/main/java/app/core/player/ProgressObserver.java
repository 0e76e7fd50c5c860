package app.core.player;

/**
 * Told when the music bar's rewind reaches either end of the track.
 */
public interface ProgressObserver {
    void onUpdate();
}
