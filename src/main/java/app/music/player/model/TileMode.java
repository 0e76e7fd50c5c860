package app.music.player.model;

/**
 * How a library page lays out its items. The ordinal is stored per page.
 */
public enum TileMode {
    ListView
}
