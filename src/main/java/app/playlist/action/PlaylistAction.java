/*
 * Lets the user pick a saved playlist and queue its tracks. performAction builds a
 * PlaylistSelectionDialog from the database's playlists, preselects the last chosen id, and
 * attaches a PlaylistSelectListener. When a row is picked, that listener calls back into
 * addToPlaylist, which loads the tracks into PlaybackManager and signals the update.
 */
package app.playlist.action;

import android.support.v4.app.FragmentManager;

import android.content.Context;
import android.os.Bundle;

import app.core.common.Logger;
import app.player.PlaylistService;
import app.player.PlaybackManager;
import app.playlistdb.PlaylistDatabase;
import app.audio.common.model.Playlist;
import app.music.player.settings.UserSettings;
import app.dialog.PlaylistSelectionDialog;
import app.audio.core.services.PermissionChecker;
import app.media.core.di.ThemeProvider;
import lib.util.ServiceLocator;
import app.resources.AttrResources;
import app.resources.StringResources;
import app.ui.helpers.PlayerUtils;
import app.playlist.ui.PlaylistSelectionFragment;

import java.util.ArrayList;

/**
 * Shows the playlist picker. The picked playlist's tracks are added through PlaybackManager.
 */
public class PlaylistAction extends ActionBase
{
	public static final String TAG6 = "d";

	public PlaylistAction(PermissionChecker permissionCheck) { super(permissionCheck); }

	/**
	 * Static entry point used by PlaylistSelectListener. It only forwards to the instance method.
	 */
	public static void addToPlaylistFromCallback(PlaylistAction playlistAction, Context context, int playlistId)
    {
		playlistAction.addToPlaylist(context, playlistId);
    }

	public final void addToPlaylist(Context context, int playlistId)
    {
		try {
			PlaylistDatabase playlistDb = new PlaylistDatabase(context);
			// Tracks are read by id at call time, so a playlist edited after the dialog opened is
			// loaded as it is now.
			PlaybackManager.addSongs(playlistDb.loadPlaylistTracks(playlistId), true);

			// Listeners are told the playlist changed, and then suspension for PlaylistSelectionFragment is
			// cleared.
			PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
			PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
		} catch (Exception ex) {
			// If loading fails, the error is only logged, the user sees nothing, and the
			// suspension flag is not cleared.
			Logger.logError(TAG6, ex);
		}
    }

	@Override
    public void performAction(Context context, FragmentManager fragmentManager)
    {
		try {
			showPlaylistDialog(context, fragmentManager);
		} catch (Exception ex) {
			Logger.logError(TAG6, ex);
		}
    }

	/**
	 * Every playlist is read before the dialog opens. The dialog gets the list under "source", the
	 * preselected id under "value", and the title and icon resource ids.
	 */
	public final void showPlaylistDialog(Context context, FragmentManager fragmentManager)
	{
		PlaylistDatabase playlistDb = new PlaylistDatabase(context);
		ArrayList<Playlist> playlists = playlistDb.loadPlaylists();
		int title = StringResources.msgbox_header_load;

		// load the last chosen playlist id lazily from the preferences
		if (!UserSettings.userPlaylistIdLoaded) {
			// -1 is returned when no choice was ever saved, and the dialog receives it as its
			// initial value.
			UserSettings.userPlaylistId = UserSettings.prefs.getInt("UserPlaylistId", -1);
			// Later calls reuse the in-memory id. PlaylistSelectListener updates both this field
			// and the flag, so the two stay in step.
			UserSettings.userPlaylistIdLoaded = true;
		}

		int initialValue = UserSettings.userPlaylistId;
		int iconId = AttrResources.attrIconPlaylist;
		PlaylistSelectionDialog fragment = new PlaylistSelectionDialog();

		PlaylistService playlistService = ServiceLocator.get(PlaylistService.class);
		// The dialog takes the service's theme only when a PlaylistService is registered.
		if (playlistService != null)
			fragment.setStyle(1, ((ThemeProvider)playlistService).getTheme());

		Bundle arguments = new Bundle();
		arguments.putInt("title", title);
		arguments.putInt("value", initialValue);
		arguments.putParcelableArrayList("source", playlists);
		arguments.putInt("header_icon", iconId);
		fragment.setArguments(arguments);
		// The listener holds this action and the context so the choice can be routed back to
		// addToPlaylist.
		fragment.itemClickListener = new PlaylistSelectListener(this, context);
		fragment.show(fragmentManager, TAG6);
	}

}
