/*
 * Dismiss listener that PlaylistMenu installs on the title-bar popup; it keeps no state, and its
 * onDismiss does nothing.
 */
package app.playlist.ui;

import app.quickaction.popup.QuickActionBase;

/** Playlist menu dismiss listener that does nothing */
public class EmptyMenuDismissListener
    implements QuickActionBase.DismissListener {
    public EmptyMenuDismissListener(PlaylistMenuFragment.PlaylistMenu  menuHolder, PlaylistMenuFragment fragment) {
    }

    @Override
    public void onDismiss() {
    }
}
