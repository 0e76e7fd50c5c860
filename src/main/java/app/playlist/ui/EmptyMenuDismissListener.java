package app.playlist.ui;

import app.quickaction.popup.QuickActionView;

/** Playlist menu dismiss listener that does nothing */
public class EmptyMenuDismissListener
    implements QuickActionView.DismissListener {
    public EmptyMenuDismissListener(PlaylistMenuFragment.PlaylistMenu  menuHolder, PlaylistMenuFragment fragment) {
    }

    @Override
    public void onDismiss() {
    }
}
