package app.playlist.ui;

import app.quickaction.popup.QuickActionView;

/**
 * The constructor arguments are not kept, and a dismiss does nothing.
 */
public class MenuDismissListener implements QuickActionView.DismissListener {

	public MenuDismissListener(TrackListFragment.TrackMenu holder, TrackListFragment fragment) {
	}

	@Override
	public void onDismiss() {
	}

}
