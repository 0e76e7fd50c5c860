/*
 * Names five playlist formats, plus NONE for none of them.
 */
package app.playlist2;

public enum PlaylistType {
    NONE,
    M3U,
    M3U8,
    PLS,
    XSPF,
    ASX
}
