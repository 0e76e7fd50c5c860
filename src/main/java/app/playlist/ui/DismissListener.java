package app.playlist.ui;

import android.os.Handler;

import app.dialog.InputDialog;
import app.core.common.Logger;

/** Triggers delayed update on input dialog dismiss */
public class DismissListener implements InputDialog.DismissCallback {
    public final PlaylistMenuFragment fragment;

    public DismissListener(PlaylistMenuFragment fragment) {
        this.fragment = fragment;
    }

    /** Updates playlist in 1/4 second after dismiss */
    @Override
    public void onDismiss() {
        // Handler() binds to the calling thread's looper. On a thread without one it throws, and
        // the error is only logged.
        try { new Handler().postDelayed(new RefreshTask(this), 250L); }
        catch (Exception ex) {
            Logger.error(PlaylistMenuFragment.TAG2, ex);
        }
    }
}
