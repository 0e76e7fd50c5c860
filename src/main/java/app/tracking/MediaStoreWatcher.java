/*
 * Watches a content query for changes and reports each burst of changes to listeners as a refresh
 * cycle. The constructor queries the URI and registers an observer on the cursor. Each
 * notification goes through scheduleCheck, which records the time, counts the start and posts
 * PollTask only if none is pending. PollTask re-posts itself until ten seconds pass without a
 * change, then sets Prepared. The observer, scheduleCheck and PollTask share startCount,
 * lastStartTime and scheduled; dispose unregisters the observer, closes the cursor and removes a
 * pending poll.
 */
package app.tracking;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.core.common.Logger;
import app.player.PlayerSession;

import java.util.ArrayList;

public class MediaStoreWatcher implements
    // services supported by this engine
    StatusService,
    PlayerSession
{
    public static String observerTag = "MediaStoreObserver";
    public RefreshState state;

    /**
     * Notifications in the current cycle; PollTask resets it to 0 when the cycle settles.
     */
    public int startCount;
    public long lastStartTime;
    /**
     * True while a PollTask is posted or re-posting itself.
     */
    public boolean scheduled;
    public Handler handler;

    public final Runnable pollRunnable;
    public final ContentObserver contentObserver;
    public final Cursor cursor;
    public boolean observing;

    public final StateListenerList listeners;

    /**
     * Static accessors through which PollTask reads and updates this watcher; the setters return
     * the value they stored.
     */
    public static int setStartCount(MediaStoreWatcher watcher, int count) {
        watcher.startCount = count;
        return count;
    }

    public static long getLastStartTime(MediaStoreWatcher watcher) {
        return watcher.lastStartTime;
    }

    public static boolean setScheduled(MediaStoreWatcher watcher, boolean scheduled) {
        watcher.scheduled = scheduled;
        return scheduled;
    }

    public static Runnable getPollRunnable(MediaStoreWatcher watcher) {
        return watcher.pollRunnable;
    }

    public static Handler getHandler(MediaStoreWatcher watcher) {
        return watcher.handler;
    }

    private class MediaChangeObserver extends ContentObserver {
        public MediaChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Cleared by dispose, so notifications arriving afterwards schedule nothing.
            if (observing) {
                scheduleCheck();
            }
        }
    }

    public void setState(RefreshState newState) {
        this.state = newState;

        // Listeners run on the caller's thread: the handler thread for PollTask and the observer's
        // thread for Running.
        ArrayList<StateListener> listeners = this.listeners.items;
        if (listeners != null) {
            for (StateListener listener : listeners) {
                listener.onStateChanged(newState);
            }
        }
    }

    public void scheduleCheck() {
        try {
            lastStartTime = System.currentTimeMillis();
            startCount++;

            // While a check is pending, further notifications only move lastStartTime forward,
            // which lengthens the quiet period PollTask waits for.
            if (!scheduled) {
                scheduled = true;

                // tell everybody! we're up and running!
                if (startCount == 1) {
                    setState(RefreshState.Running);
                }

                // the first notification waits longer before the first check
                handler.postDelayed(pollRunnable, startCount == 1 ? 10000 : 1000);
            }
        }
        catch (Exception e) {
            Logger.log(observerTag, e);
        }
    }

    public RefreshState getState() {
        return this.state;
    }

    @Override
    public void dispose() {
        // Null when the query returned no cursor; in that case no observer was registered.
        if (cursor != null) {
            cursor.unregisterContentObserver(contentObserver);
            cursor.close();
        }

        // Drops a pending poll so that no change to Prepared is reported after dispose.
        if (scheduled && handler != null) {
            handler.removeCallbacks(pollRunnable);
        }

        observing = false;
    }

    public MediaStoreWatcher(ContentResolver resolver, Uri uri) {
        // new Handler() binds to the constructing thread's Looper, so this constructor must run on
        // a thread that has one; the observer's handler is created the same way.
        handler = new Handler();
        contentObserver = new MediaChangeObserver();
        listeners = new StateListenerList();

        // start with a valid state immediately...
        state = RefreshState.Idle;

        pollRunnable = new PollTask(this);

        // only observe when the query returned a cursor
        cursor = resolver.query(uri, new String[] { "*" }, null, null, null);
        if (cursor != null) {
            observing = true;
            cursor.registerContentObserver(contentObserver);
        }
    }
}
