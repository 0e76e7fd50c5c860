package app.playlist.ui;

import app.actiondialog.ActionDialog;

/**
 * The constructor arguments are not kept, and a dismiss does nothing.
 */
public class PopupDismissListener implements ActionDialog.DismissListener {
	
	public PopupDismissListener(PlaylistFragment.PlaylistMenu popupListener, PlaylistFragment fragment) {
	}
	
	@Override
	public void onDismiss() {
		
	}
}
