package app.playlist.ui;

import app.quickaction.popup.QuickActionView;

/** Playlist menu dismiss listener that does nothing */
public class EmptyMenuDismissListener
    implements QuickActionView.DismissListener {
    public EmptyMenuDismissListener(PlaylistFragment2.PlaylistMenu  menuHolder, PlaylistFragment2 fragment) {
    }

    @Override
    public void onDismiss() {
    }
}
