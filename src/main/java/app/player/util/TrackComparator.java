/*
 * Orders tracks by track number alone, through ServiceLocator.compareInts.
 */
package app.player.util;

import lib.util.ServiceLocator;
import app.model.Track;

import java.util.Comparator;

public final class TrackComparator implements Comparator {
    public int compare(Object first, Object second) {
        Track obj1 = (Track)first;
        Track obj2 = (Track)second;
        return ServiceLocator.compareInts(obj1.trackNumber, obj2.trackNumber);
    }
}
