package app.resources;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Theme attribute ids, each the generated R value, so a field always names its own resource.
 */
public final class AttrResources {
    public static final int attrIconPlay = R.attr.attrIconPlay;
    public static final int attrIconPlayTwice = R.attr.attrIconPlayTwice;
    public static final int attrIconPlaylist = R.attr.attrIconPlaylist;
    public static final int attrIconSave = R.attr.attrIconSave;
    public static final int attrIconSelection = R.attr.attrIconSelection;
    public static final int attrIconSort = R.attr.attrIconSort;
    public static final int attrIconStop = R.attr.attrIconStop;
    public static final int attrIconTrashCan = R.attr.attrIconTrashCan;
}
