/*
 * Handles the confirm button of a dialog tied to one fragment and one track. It asks
 * PlaybackManager to remove the track, schedules an autosave only when removal succeeds, and then
 * clears the fragment's busy state.
 */
package app.playlist.ui;

import android.view.View;

import app.dialog.MessageBoxBase;

import app.core.common.Logger;
import app.model.Track;
import app.player.PlaybackManager;

public class ActionClickListener implements MessageBoxBase.PositiveClickListener {
	
	public final TrackListFragment host;
	public final Track item;
	
	public ActionClickListener(TrackListFragment host, Track item) {
		this.host = host;
		this.item = item;
	}
	
	// removes the track from the playlist when confirmed
	@Override
	public void onPositiveClick(View v) {
		try {
			if (PlaybackManager.removeSong(item)) {
				// No save is scheduled when removeSong returns false. If removeSong throws,
				// setBusy(false) is skipped and the error is only logged.
				PlaybackManager.autoSaver.schedule(true);
			}
			host.setBusy(false);
		} catch (Exception ex) { Logger.error(TrackListFragment.TAG3, ex); }
	}
}
