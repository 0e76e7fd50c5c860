package app.mediastore;

import app.common.Cache;
import app.core.common.paging.PageMode;
import app.playlist.LibraryList;

/**
 * Locator key of the media library source.
 */
public interface ContentService extends Cache {

    /** the songs of the whole library, or of one album, artist or genre */
    LibraryList getSongs(PageMode mode, int id);

    LibraryList getArtists(PageMode mode, int id, boolean folders);
}
