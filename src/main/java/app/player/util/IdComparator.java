/*
 * Orders tracks by numeric id through ServiceLocator.compareInts.
 */
package app.player.util;

import lib.util.ServiceLocator;
import app.model.Track;

import java.util.Comparator;

public final class IdComparator implements Comparator {
    public int compare(Object first, Object second) {
        Track obj1 = (Track)first;
        Track obj2 = (Track)second;
        return ServiceLocator.compareInts(obj1.id, obj2.id);
    }
}
