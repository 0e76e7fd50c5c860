package app.playlist.ui;

import android.view.View;

import app.dialog.InputDialog;

/** Class to create playlist after name was entered by user */
public class PlaylistNameListener
    implements InputDialog.ConfirmListener {
        public final PlaylistMenuFragment fragment;

        public PlaylistNameListener(PlaylistMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onInputConfirmed(View dialog, String text) {
            // Passes the text on as entered, without trimming or checks.
            fragment.onPlaylistNameSet(text);
        }
    }
