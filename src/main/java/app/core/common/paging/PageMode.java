package app.core.common.paging;

/**
 * What a library page lists: everything, or the content of one album, artist, genre or folder.
 * It is passed in fragment arguments as a Serializable.
 */
public enum PageMode {
    FullContent,
    ContentByAlbum,
    ContentByArtist,
    ContentByGenre,
    ContentByFolder
}
