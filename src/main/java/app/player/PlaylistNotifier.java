/*
 * Runnable run on the main thread that calls onUpdate on every listener registered in
 * PlaybackManager.listeners.
 */
package app.player;

import java.util.ArrayList;

public class PlaylistNotifier implements Runnable {

    public PlaylistNotifier(MainThreadPoster poster) {
    }

    @Override
    public void run() {
        ArrayList<PlaybackManager.PlaybackListener> listeners = PlaybackManager.listeners.items;
        // Returns early when the registry has no items list.
        if (listeners == null) {
            return;
        }
        for (PlaybackManager.PlaybackListener listener : listeners) {
            listener.onUpdate();
        }
    }
}
