/*
 * Runs PlaybackManager.sortPlaylist on a background thread with the first sorting given to
 * execute, then, on the main thread, schedules an auto-save when the sort reports true and clears
 * the callback's busy state. An exception in either step is logged rather than thrown.
 */
package app.playlist.ui;

import android.content.Context;
import android.os.AsyncTask;

import app.core.common.Logger;
import app.music.player.model.PlaylistSorting;
import app.player.PlaybackManager;

/** Sorts the queue off the main thread, then saves it and rebuilds the list */
public class SortTask extends AsyncTask<PlaylistSorting, Void, Boolean> {
    public final Context context;
    public final SortingCallback callback;

    public SortTask(Context context, SortingCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(PlaylistSorting... sortings) {
        // Only sortings[0] is read, so execute needs at least one sorting; with none, the index
        // exception is caught and logged, and false comes back.
        try { return PlaybackManager.sortPlaylist(context, sortings[0]); }
        catch(Exception ex) { Logger.error(PlaylistMenuFragment.TAG2, ex); }
        // Reached only after an exception, so a failed sort counts as unsorted.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean sorted) {
        try {
            if(sorted) PlaybackManager.autoSaver.schedule(true);
            // Runs whether or not the sort succeeded, but is skipped if schedule throws.
            callback.setBusy(false);
        }
        catch(Exception ex) { Logger.error(PlaylistMenuFragment.TAG2, ex); }
    }
}
