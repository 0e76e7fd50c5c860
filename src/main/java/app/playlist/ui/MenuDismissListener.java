package app.playlist.ui;

import app.quickaction.popup.QuickActionWindow;

/**
 * The constructor arguments are not kept, and a dismiss does nothing.
 */
public class MenuDismissListener implements QuickActionWindow.DismissListener {

	public MenuDismissListener(TrackListFragment.TrackMenu holder, TrackListFragment fragment) {
	}

	@Override
	public void onDismiss() {
	}

}
