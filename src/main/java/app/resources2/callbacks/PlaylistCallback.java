package app.resources2.callbacks;

import android.view.View;

/**
 * Receives a click on one item of a quick-action or track list.
 */
public interface PlaylistCallback {
    void onItemClick(View view, int position);
}
