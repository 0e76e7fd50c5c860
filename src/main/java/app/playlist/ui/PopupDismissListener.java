/*
 * Dismiss callback for the add popup. Its onDismiss performs no work, so closing the menu leaves
 * the fragment unchanged.
 */
package app.playlist.ui;

import app.quickaction.QuickActionPopup;

public class PopupDismissListener implements QuickActionPopup.DismissListener {
	
	public PopupDismissListener(PlaylistFragment.AddMenu popupListener, PlaylistFragment fragment) {
	}
	
	@Override
	public void onDismiss() {
		
	}
}
