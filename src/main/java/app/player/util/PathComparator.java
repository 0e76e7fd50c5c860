/*
 * Orders tracks by their canonicalPath strings as stored, resolving and saving the path first on
 * any track where it is empty. A URISyntaxException while resolving is logged and the pair
 * compares as equal.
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

public final class PathComparator implements Comparator {

    public final Context context;

    public PathComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(Object first, Object second) {
        int result = 0;
        Track t1 = (Track)first;
        Track t2 = (Track)second;
        try {
            // The resolved path is kept on the track, so later comparisons reuse it without
            // calling resolvePath again.
            if (TextUtils.isEmpty(t1.canonicalPath)) {
                t1.canonicalPath = ServiceLocator.resolvePath(context, t1.getFilePath());
            }
            if (TextUtils.isEmpty(t2.canonicalPath)) {
                t2.canonicalPath = ServiceLocator.resolvePath(context, t2.getFilePath());
            }
            result = t1.canonicalPath.compareTo(t2.canonicalPath);
        } catch (URISyntaxException exception) {
            Logger.error(PlaybackManager.class.getSimpleName(), "Exception on comparing files by real paths", exception);
        }
        // Returns 0 when resolving threw, treating the pair as equal.
        return result;
    }
}
