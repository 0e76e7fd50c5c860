/*
 * Performs MediaStoreWatcher's quiet-period check on its handler and ends a refresh cycle once
 * changes stop.
 */
package app.tracking;

// re-checks every second; once no change was seen for 10s, settles into Prepared
public class PollTask implements Runnable {
    public final MediaStoreWatcher tracker;

    public PollTask(MediaStoreWatcher parent) {
        tracker = parent;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Example: a change at t=0 posts this task for t=10000. There the gap is not over 10000,
        // so it re-posts; at t=11000 the gap is 11000 and the state becomes Prepared.
        if (now - MediaStoreWatcher.getLastStartTime(tracker) > 10000) {
            tracker.setState(RefreshState.Prepared);
            // Resetting the count and the flag lets the next change open a new cycle, with Running
            // and the 10 s first delay again.
            MediaStoreWatcher.setStartCount(tracker, 0);
            MediaStoreWatcher.setScheduled(tracker, false);
            return;
        }
        else {
            MediaStoreWatcher.getHandler(tracker).postDelayed(
                MediaStoreWatcher.getPollRunnable(tracker), 1000);
        }
    }
}
