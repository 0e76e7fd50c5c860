/*
 * Orders tracks by path, resolving and storing canonicalPath on any track that lacks it, then
 * comparing the ServiceLocator.normalizedPath forms as strings. Tracks whose normalized paths are
 * equal fall back to track number. A URISyntaxException is logged and the pair compares as equal.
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

public final class CanonicalPathTrackComparator implements Comparator {

    public final Context context;

    public CanonicalPathTrackComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(Object first, Object second) {
        int result = 0;
        Track t1 = (Track)first;
        Track t2 = (Track)second;
        try {
            // Resolved paths are written onto the tracks themselves, so each track is resolved at
            // most once while it keeps the value.
            if (TextUtils.isEmpty(t1.canonicalPath)) {
                t1.canonicalPath = ServiceLocator.resolvePath(context, t1.getFilePath());
            }
            if (TextUtils.isEmpty(t2.canonicalPath)) {
                t2.canonicalPath = ServiceLocator.resolvePath(context, t2.getFilePath());
            }
            result = ServiceLocator.normalizedPath(t1.canonicalPath).
                    compareTo(
                            ServiceLocator.normalizedPath(t2.canonicalPath)
                    );
            // Two tracks with the same normalized path are ordered by track number instead.
            if (result == 0) {
                result = ServiceLocator.compareInts(t1.trackNumber, t2.trackNumber);
            }
        } catch (URISyntaxException exception) {
            Logger.error(PlaybackManager.class.getSimpleName(), "Exception on comparing files by real paths", exception);
        }
        // Still 0 after a URISyntaxException, which makes the failed pair compare as equal.
        return result;
    }
}
