package app.services;

/**
 * Marks a media resolver as a playlist: MediaResolver casts itself to it, so its concrete
 * subclasses implement it.
 */
public interface Playlist {
}
