/*
 * Orders tracks by artist, then album, then track number, each key used only when all earlier keys
 * compare equal.
 */
package app.player.util;

import lib.util.ServiceLocator;
import app.model.Track;

import java.util.Comparator;

public final class ArtistAlbumTrackComparator implements Comparator {
    public int compare(Object first, Object second) {
        Track obj1 = (Track)first;
        Track obj2 = (Track)second;
        int result = obj1.artist.compareTo(obj2.artist);
        if (result == 0) {
            result = obj1.album.compareTo(obj2.album);
            if (result == 0) {
                // Reached only for the same artist and album, so tracks of one album keep their
                // numbered order.
                result = ServiceLocator.compareInts(obj1.trackNumber, obj2.trackNumber);
            }
        }
        return result;
    }
}
