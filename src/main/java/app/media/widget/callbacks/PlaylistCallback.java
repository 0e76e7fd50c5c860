package app.media.widget.callbacks;

import android.view.View;

/**
 * Receives a tap on the delete control of one playlist row.
 */
public interface PlaylistCallback {
    void onItemDelete(View view, int position);
}
