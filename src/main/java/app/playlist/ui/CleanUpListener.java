/*
 * Confirm handler for the remove-all dialog. It clears the playback queue through PlaybackManager,
 * then calls setBusy(false) so the fragment rebuilds its list. Any exception is logged under TAG2.
 */
package app.playlist.ui;

import android.view.View;

import app.dialog.MessageBoxBase;
import app.player.PlaybackManager;
import app.core.common.Logger;

/** Removes all songs from current playlist */
public class CleanUpListener implements MessageBoxBase.PositiveClickListener {
    public final PlaylistMenuFragment fragment;

    public CleanUpListener(PlaylistMenuFragment fragment) {
        this.fragment = fragment;
    }

    /** Clears current playlist */
    @Override
    public void onPositiveClick(View anchor) {
        try {
            PlaybackManager.clearPlaylist();
            fragment.setBusy(false);
        }
        catch(Exception ex) {
            Logger.error(PlaylistMenuFragment.TAG2, ex);
        }
   }
}
