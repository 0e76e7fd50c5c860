/*
 * Keeps one process-wide list of CassettePreviewTask instances, guarded by a single lock so that
 * registering, removing and cancelling in bulk never interleave. cancelAll cancels, with
 * interruption, each task not yet cancelled, and then empties the list.
 */
package app.ui.adapters;

import app.core.player.tasks.CassettePreviewTask;

import java.util.ArrayList;
import java.util.Iterator;

public class CassetteTaskRegistry {
    public static ArrayList<CassettePreviewTask> tasks = new ArrayList<>();
    public static final Object lock = new Object();

    public CassetteTaskRegistry() {
    }

    public static long register(CassettePreviewTask task) {
        synchronized (lock) {
            tasks.add(task);
            // Returns the new task's index at the moment it was added; later removals shift the
            // indexes after it.
            return tasks.size() - 1;
        }
    }

    public static void cancelAll() {
        synchronized (lock) {
            Iterator<CassettePreviewTask> iterator = tasks.iterator();

            while (iterator.hasNext()) {
                CassettePreviewTask task;
                if ((task = iterator.next()) != null && !task.isCancelled()) {
                    task.cancel(true);
                }
            }

            tasks.clear();
        }
    }

    public static void unregister(CassettePreviewTask task) {
        synchronized (lock) {
            tasks.remove(task);
        }
    }
}
