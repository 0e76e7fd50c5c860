/*
 * Runnable that, run on any thread, posts a PlaylistNotifier to the given handler so listener
 * updates happen on that handler's thread.
 */
package app.player;

import android.os.Handler;

public final class MainThreadPoster implements Runnable {

    public final Handler handler;

    public MainThreadPoster(Handler handler) {
        this.handler = handler;
    }

    public void run() {
        handler.post(new PlaylistNotifier(this));
    }
}
