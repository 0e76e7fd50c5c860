package app.common;

/**
 * The kind of a library entity; LibraryList casts by it.
 */
public enum MediaType {
    Album,
    Artist,
    Genre,
    Song
}
