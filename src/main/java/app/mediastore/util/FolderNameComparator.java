/*
 * Orders FolderInfo values by name with String.compareTo, which is case-sensitive; any other
 * object type fails its cast.
 */
package app.mediastore.util;

import app.media.entity.FolderInfo;

import java.util.Comparator;

public final class FolderNameComparator implements Comparator {

    @Override
    public int compare(Object i1, Object i2) {
        FolderInfo f1 = (FolderInfo) i1;
        FolderInfo f2 = (FolderInfo) i2;

        return f1.name.compareTo(f2.name);
    }
}
