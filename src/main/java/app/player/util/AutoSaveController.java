/*
 * Debounces queue saves: schedule(true) drops any pending run and posts stopTask 5000 ms later, so
 * a burst of changes yields one write after the last change. When stopTask fires, saveAndStop
 * clears the flag and, if a save was pending, writes PlaybackManager.queue to PlaylistDatabase
 * under PlaybackManager.lock.
 */
package app.player.util;

import android.content.Context;
import android.os.Handler;

import app.player.PlaybackManager;
import app.playlist.SongList;
import app.playlistdb.PlaylistDatabase;
import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.common.Cache;

import java.lang.ref.WeakReference;

public class AutoSaveController implements Cache {
    public static final String TAG = "AutoSaveController";
    /**
     * Weak, so the controller does not keep the context alive; saveQueue skips writing once it
     * yields no context.
     */
    public WeakReference<Context> contextRef;
    public boolean scheduled = false;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the controller.
     */
    public Handler handler = new Handler();
    public Object lock = new Object();

    public final Runnable stopTask = new StopTask(this);

    public AutoSaveController(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public final void cancelPending() {
        synchronized (lock) {
            if (scheduled) {
                handler.removeCallbacks(stopTask);
            }
        }
    }

    /**
     * Calls at 0 s and 3 s give one save at 8 s, because the second call removes the first post.
     */
    public final void schedule(boolean plan) {
        synchronized (lock) {
            cancelPending();
            if (plan) {
                handler.postDelayed(stopTask, 5000);
            }
            scheduled = plan;
        }
    }

    public void saveQueue() {
        Context context = ServiceLocator.unwrap(contextRef);
        synchronized (PlaybackManager.lock) {
            SongList items = PlaybackManager.queue;
            if (context != null && items != null) {
                (new PlaylistDatabase(context)).saveTracks(items, true);
            }
        }
    }

    /**
     * The flag is read before schedule(false) resets it, so a save happens only when one was
     * pending.
     */
    public final void saveAndStop() {
        try {
            boolean needToSave = scheduled;
            schedule(false);
            if (needToSave) {
                saveQueue();
            }
        } catch (Exception error) {
            Logger.error(TAG, error);
        }
    }

    @Override
    public void dispose() {
        cancelPending();
    }

    public static void runSaveAndStop(AutoSaveController c) {
        c.saveAndStop();
    }
}
