package app.resources;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Theme attribute ids, each the generated R value, so a field always names its own resource.
 */
public final class Attrs {
    public static final int attrIconFolder = R.attr.attrIconFolder;
    public static final int attrIconMediaLibrary = R.attr.attrIconMediaLibrary;
    public static final int attrIconPlaylists = R.attr.attrIconPlaylists;
}
