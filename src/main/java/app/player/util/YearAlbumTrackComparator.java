/*
 * Orders tracks by year, then album name, then track number.
 */
package app.player.util;

import lib.util.ServiceLocator;
import app.model.Track;

import java.util.Comparator;

public final class YearAlbumTrackComparator implements Comparator {
    public int compare(Object first, Object second) {
        Track obj1 = (Track)first;
        Track obj2 = (Track)second;
        int result = ServiceLocator.compareInts(obj1.year, obj2.year);
        // The album comparison is assigned inside the condition, so a nonzero album difference is
        // returned without checking track numbers.
        if (result == 0 && (result = obj1.album.compareTo(obj2.album)) == 0) {
            result = ServiceLocator.compareInts(obj1.trackNumber, obj2.trackNumber);
        }
        return result;
    }
}
