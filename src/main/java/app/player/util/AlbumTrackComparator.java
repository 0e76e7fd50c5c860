/*
 * Orders tracks by album name and, within the same album, by track number through
 * ServiceLocator.compareInts.
 */
package app.player.util;

import lib.util.ServiceLocator;
import app.model.Track;

import java.util.Comparator;

public final class AlbumTrackComparator implements Comparator {
    public int compare(Object first, Object second) {
        Track obj1 = (Track)first;
        Track obj2 = (Track)second;
        int result = obj1.album.compareTo(obj2.album);
        // Track number only breaks ties between equal album names.
        return result == 0 ? ServiceLocator.compareInts(obj1.trackNumber, obj2.trackNumber) : result;
    }
}
