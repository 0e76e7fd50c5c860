/*
 * Orders tracks by path: each track missing canonicalPath gets it resolved from its file path
 * through ServiceLocator.resolvePath and stored on the track. The two stored paths are then passed
 * through ServiceLocator.canonicalPath and compared as strings. A URISyntaxException is logged and
 * the pair counts as equal.
 */
package app.player.util;

import android.content.Context;
import android.text.TextUtils;

import app.player.PlaybackManager;
import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.model.Track;

import java.net.URISyntaxException;
import java.util.Comparator;

public final class CanonicalPathComparator implements Comparator {

    public final Context context;

    public CanonicalPathComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(Object first, Object second) {
        int result = 0;
        Track t1 = (Track)first;
        Track t2 = (Track)second;
        try {
            // Storing the resolved path on the track means later comparisons of the same track
            // skip resolving.
            if (TextUtils.isEmpty(t1.canonicalPath)) {
                t1.canonicalPath = ServiceLocator.resolvePath(context, t1.getFilePath());
            }
            if (TextUtils.isEmpty(t2.canonicalPath)) {
                t2.canonicalPath = ServiceLocator.resolvePath(context, t2.getFilePath());
            }
            result = ServiceLocator.canonicalPath(t1.canonicalPath).
                    compareTo(
                            ServiceLocator.canonicalPath(t2.canonicalPath)
                    );
        } catch (URISyntaxException exception) {
            Logger.error(PlaybackManager.class.getSimpleName(), "Exception on comparing files by real paths", exception);
        }
        // Stays 0 when resolving failed, so such tracks compare as equal to their partner.
        return result;
    }
}
