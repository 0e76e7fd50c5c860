package app.core.library;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Theme attribute ids, each the generated R value, so a field always names its own resource.
 */
public final class ThemeAttributes {
    public static final int attrIconTabAlbums = R.attr.attrIconTabAlbums;
    public static final int attrIconTabArtists = R.attr.attrIconTabArtists;
    public static final int attrIconTabFolders = R.attr.attrIconTabFolders;
    public static final int attrIconTabGenres = R.attr.attrIconTabGenres;
    public static final int attrIconTabSongs = R.attr.attrIconTabSongs;
}
