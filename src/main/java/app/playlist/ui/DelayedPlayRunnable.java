/*
 * Runs after a play/pause pick in the track menu. It rebuilds the menu for the holder's current
 * position through the owning fragment, then refreshes the popup. Errors are logged, not thrown.
 */
package app.playlist.ui;

import app.quickaction.PlaylistPopup;

import app.core.common.Logger;

public class DelayedPlayRunnable implements Runnable {

	public final MenuActionListener owner;
	public final PlaylistPopup target;
	
	public DelayedPlayRunnable(MenuActionListener owner, PlaylistPopup target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void run() {
		try {
			owner.holder.outer().updateMenu(owner.holder.position);
			target.refresh();
		} catch (Exception ex) {
			Logger.error(TrackListFragment.TAG3, ex);
		}
	}
}
