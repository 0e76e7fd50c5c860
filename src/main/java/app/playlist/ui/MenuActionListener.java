/*
 * Handles picks from a track's quick-action popup by tag: play/pause, toggling a checked item,
 * asking to remove the track, and moving the track one slot up or down. It reads and clears state
 * on the shared TrackMenu holder, and any exception is logged rather than thrown.
 */
package app.playlist.ui;

import android.os.Handler;

import app.quickaction.ActionItem;
import app.quickaction.PlaylistPopup;
import app.quickaction.QuickActionView;

import app.core.common.Logger;

public class MenuActionListener implements PlaylistPopup.ActionListener {

	public final TrackListFragment.TrackMenu holder;

	public MenuActionListener(TrackListFragment.TrackMenu holder, TrackListFragment fragment) {
		this.holder = holder;
	}

	@Override
	public void onActionSelected(QuickActionView source, int position, int tag) {
		try {
			PlaylistPopup popupView = (PlaylistPopup)source;
			if (tag == 1) { // play/pause
				if (holder.track != null) {
					holder.playOrPause(holder.track);
					// The menu is rebuilt 100 ms after playOrPause returns, not right away.
					// Handler() binds to the calling thread's looper.
					new Handler().postDelayed(
							new DelayedPlayRunnable(this, popupView), 100);
				}
			} else if (tag == 2) {
				if (holder.track != null) {
					ActionItem menuItem = source.getItemAt(position);
					TrackListFragment.TrackMenu.toggleChecked(holder, popupView, position, menuItem);
				}
			} else if (tag == 3) { // delete track
				if (holder.track != null) {
					TrackListFragment.confirmRemoval(holder.outer(), holder.track);
					// With track cleared, tags 1 to 3 do nothing on this menu until the holder is
					// given a track again.
					holder.track = null;
				}
			} else if (tag == 768093) { // move to the previous position
				// Position 0 has no slot above it.
				if (holder.position > 0) {
					TrackListFragment.TrackMenu.moveTrack(holder, popupView, -1);
				}
			} else if (tag == 445801) { // move to the next position
				// The last adapter index has no slot below it. For example, with 5 rows, position
				// 4 fails the test 4 < 5 - 1.
				if (holder.position < holder.outer().playlistList
						.getAdapter().getCount() - 1) {
					TrackListFragment.TrackMenu.moveTrack(holder, popupView, 1);
				}
			}
		} catch (Exception ex) { Logger.error(TrackListFragment.TAG3, ex); }
	}
}
