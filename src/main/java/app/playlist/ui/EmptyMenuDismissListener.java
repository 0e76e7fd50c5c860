package app.playlist.ui;

import app.quickaction.popup.QuickActionBase;

/** Playlist menu dismiss listener that does nothing */
public class EmptyMenuDismissListener
    implements QuickActionBase.DismissListener {
    public EmptyMenuDismissListener(PlaylistFragment2.PlaylistMenu  menuHolder, PlaylistFragment2 fragment) {
    }

    @Override
    public void onDismiss() {
    }
}
