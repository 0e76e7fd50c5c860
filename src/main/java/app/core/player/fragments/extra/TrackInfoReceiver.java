package app.core.player.fragments.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.model.Track;

/**
 * Hands the track of each TRACK_INFO broadcast to the playlist page.
 */
public class TrackInfoReceiver extends BroadcastReceiver {
	public final LastPageFragment fragment;

	public TrackInfoReceiver(LastPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.onItemSelected((Track) intent.getSerializableExtra("KEY_TRACK_INFO"));
	}
}
