/*
 * Handles the confirm click for deleting one playlist. It deletes the playlist by id through a new
 * PlaylistDatabase, drops the same Playlist object from the selection dialog's adapter, and then
 * refreshes that dialog's empty-state view. Exceptions are logged, not rethrown.
 */
package app.dialog;

import android.view.View;

import app.playlistdb.PlaylistDatabase;
import app.media.ui.adapter.PlaylistAdapter;
import app.audio.common.model.Playlist;
import app.core.common.Logger;

public class DeletePlaylistListener implements MessageBoxBase.PositiveClickListener {
    public DeletePlaylistListener(PlaylistSelectionDialog selection, int playlistId,
                                  Playlist playlistItem) {
        this.playlistSelection = selection;
        this.playlistId = playlistId;
        this.playlistItem = playlistItem;
    }

    @Override
    public void onPositiveClick(View view) {
        try {
            PlaylistAdapter adapter = (PlaylistAdapter) playlistSelection.listView.getAdapter();

            PlaylistDatabase playlistDatabase = new PlaylistDatabase(playlistSelection.getContext());

            // The database delete runs before the adapter change, so if it throws, the row stays
            // in the list and the empty view is not updated.
            playlistDatabase.deletePlaylist(playlistId);
            adapter.remove(playlistItem);
            adapter.notifyDataSetChanged();

            playlistSelection.updateEmptyView();
        } catch (Exception e) {
            Logger.logError("DialogPlaylistSelection", e);
        }
    }

    public final PlaylistSelectionDialog playlistSelection;
    public final int playlistId;
    public final Playlist playlistItem;
}
