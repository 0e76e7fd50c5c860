/*
 * Orders tracks by title using String.compareTo, so ordering is case-sensitive.
 */
package app.player.util;

import app.model.Track;

import java.util.Comparator;

public final class TitleComparator implements Comparator {
    public int compare(Object first, Object second) {
        Track obj1 = (Track)first;
        Track obj2 = (Track)second;
        return obj1.title.compareTo(obj2.title);
    }
}
