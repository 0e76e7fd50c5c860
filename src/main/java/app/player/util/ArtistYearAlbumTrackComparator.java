/*
 * Orders tracks by artist, then year, then album, then track number, each key consulted only when
 * all earlier keys tie.
 */
package app.player.util;

import lib.util.ServiceLocator;
import app.model.Track;

import java.util.Comparator;

public final class ArtistYearAlbumTrackComparator implements Comparator {
    public int compare(Object first, Object second) {
        Track obj1 = (Track)first;
        Track obj2 = (Track)second;
        int result = obj1.artist.compareTo(obj2.artist);
        if (result == 0) {
            // The year comparison is stored in result, so a nonzero year difference falls through
            // to the final return.
            if ((result = ServiceLocator.compareInts(obj1.year, obj2.year)) == 0) {
                result = obj1.album.compareTo(obj2.album);
                if (result == 0) {
                    return ServiceLocator.compareInts(obj1.trackNumber, obj2.trackNumber);
                }
            }

        }

        return result;
    }
}
