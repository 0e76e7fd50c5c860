/*
 * Keeps the playlist page in step with the service and the device: a local receiver, registered in
 * onResume and removed in onPause, passes each announced track to onItemSelected. The page acts as
 * its own permission checker, judged by storage read access, and a playlist named by the user is
 * created from the current play queue.
 */
package app.core.player.fragments.extra;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import app.audio.core.services.PermissionChecker;
import app.core.common.Logger;
import app.player.PlaybackManager;
import app.player.intents.IntentActions;
import app.playlist.ui.PlaylistSelectionFragment;
import app.resources.StringResources;

/**
 * Page 2 of the main screen: the playlist. While the page is resumed, the track the service
 * announces becomes the highlighted row.
 */
public class LastPageFragment extends PlaylistSelectionFragment implements PermissionChecker {
	public static final String TAG = "LastPageFragment";

	/**
	 * One instance for the page's life, so onPause unregisters the same receiver onResume
	 * registered.
	 */
	public final TrackInfoReceiver trackInfoReceiver = new TrackInfoReceiver(this);

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A failed registration is only logged, so the page still shows without track
			// highlighting.
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(trackInfoReceiver,
					new IntentFilter(IntentActions.qualify("broadcasting.TRACK_INFO")));
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}

	@Override
	public void onPause() {
		try {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(trackInfoReceiver);
		} catch (Exception ex) { Logger.error(TAG, ex); }
		super.onPause();
	}

	@Override
	public String getTitle() {
		return getString(StringResources.page_playlist);
	}

	@Override
	public PermissionChecker getPermissionChecker() {
		return this;
	}

	@Override
	public boolean isGranted() {
		return ContextCompat.checkSelfPermission(getContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onBackClick() {
		getActivity().onBackPressed();
	}

	@Override
	public void refreshPlaylist() {
		// Only ends the busy state; no rows are reloaded here.
		setBusy(false);
	}

	@Override
	public void onPlaylistNameSet(String name) {
		createPlaylist(name, PlaybackManager.queue);
	}
}
