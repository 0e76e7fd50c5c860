package app.music.player.model;

/**
 * What the notification shows: the album cover or a stylized image. The ordinal is stored.
 */
public enum ImageType {
    AlbumCovers,
    StylizedImages
}
