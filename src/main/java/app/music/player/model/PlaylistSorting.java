package app.music.player.model;

/**
 * How the play queue is sorted, each by the comparator of app.player.util named beside it. The
 * ordinal is stored and is the row of pref_sorting_type_entries, so that array follows this order.
 */
public enum PlaylistSorting {
    /** AlbumTrackComparator */
    ByAlbum,
    /** ArtistAlbumTrackComparator */
    ByArtistAndAlbum,
    /** ArtistYearAlbumTrackComparator */
    ByArtistAndAlbumYear,
    /** YearAlbumTrackComparator */
    ByYearAndAlbum,
    /** TitleComparator */
    ByTitle,
    /** TrackComparator */
    ByTrackNumber,
    /** PathComparator */
    ByPath,
    /** CanonicalPathComparator */
    ByCanonicalPath,
    /** CanonicalPathTrackComparator */
    ByFolderAndTrack,
    /** IdComparator */
    ById
}
