/*
 * Handles a row picked in the playlist dialog. It reloads the playlists, maps the picked position
 * to one of them, saves its id as the user's choice in memory and in preferences, then adds its
 * tracks through PlaylistAction.
 */
package app.playlist.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.core.common.Logger;
import app.playlistdb.PlaylistDatabase;
import app.audio.common.model.Playlist;
import app.music.player.settings.UserSettings;
import app.dialog.OptionListBase;

import java.util.ArrayList;

public class PlaylistSelectListener implements OptionListBase.OptionSelectedListener
{
	public final PlaylistAction playlistAction;
	public final Context context;

	public PlaylistSelectListener(PlaylistAction playlistAction, Context context)
	{
		this.playlistAction = playlistAction;
		this.context = context;
	}

	@Override
	public void onOptionSelected(View view, int value)
    {
		try {
			PlaylistDatabase playlistDb = new PlaylistDatabase(context);
			ArrayList<Playlist> playlists = playlistDb.loadPlaylists();

			// value is used as an index into a freshly loaded list, so it counts on the database
			// returning the order the dialog showed. Out-of-range values are ignored.
			if (value >= 0 && value < playlists.size()) {
				Playlist playlist = playlists.get(value);

				// remember the chosen playlist in memory and in the preferences
				int playlistId = UserSettings.userPlaylistId = playlist.id;
				UserSettings.userPlaylistIdLoaded = true;
				SharedPreferences.Editor editor = UserSettings.prefs.edit();
				editor.putInt("UserPlaylistId", playlistId);
				// apply writes in the background. The in-memory field is already set for the next
				// dialog.
				editor.apply();

				PlaylistAction.addToPlaylistFromCallback(playlistAction, context, playlist.id);
			}
		} catch (Exception ex) {
			Logger.logError(PlaylistAction.TAG6, ex);
		}
    }

}
