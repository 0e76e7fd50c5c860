/*
 * Runs after the user confirms a selection. applySelection writes the adapter's selection into
 * PlaybackManager.queue, and then setBusy(true) and onSelectionDone complete the step on the
 * PlaylistSelectionFragment. Failures are logged.
 */
package app.playlist.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import app.dialog.MessageBoxBase;
import app.player.PlaybackManager;
import app.core.common.Logger;

/** Applies the selection to the queue after confirmation */
public class SelectionConfirmListener implements MessageBoxBase.PositiveClickListener {
    public final PlaylistSelectionFragment fragment;

    public SelectionConfirmListener(PlaylistSelectionFragment fragment) {
        this.fragment = fragment;
    }
    /** Prepares changed playlist in the queue */
    @Override
    public void onPositiveClick(View view) {
        try {
            PlaylistSelectionFragment.applySelection(fragment,
                PlaybackManager.queue,
                (ArrayAdapter) fragment.playlistList.getAdapter()
            );
            // applySelection runs before setBusy and onSelectionDone, so both act on the changed
            // queue.
            fragment.setBusy(true);
            PlaylistSelectionFragment.onSelectionDone(fragment);
        }
        catch(Exception ex) { Logger.error("FragmentPlaylistSelectionBase", ex); }
   }
}
