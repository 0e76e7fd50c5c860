package app.ui.host;

/**
 * Locator key of the activity that hosts the player pages; the playlist's add menu starts the
 * library and the file picker from it.
 */
public interface PlayerHost {
}
