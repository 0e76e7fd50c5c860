/*
 * Dismiss callback for the track quick-action menu. Its onDismiss does nothing, so closing the
 * menu changes no state.
 */
package app.playlist.ui;

import app.quickaction.popup.QuickActionBase;

public class MenuDismissListener implements QuickActionBase.DismissListener {

	public MenuDismissListener(TrackListFragment.TrackMenu holder, TrackListFragment fragment) {
	}

	@Override
	public void onDismiss() {
	}

}
