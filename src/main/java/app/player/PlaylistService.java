package app.player;

/**
 * Locator key of the service the playlist dialogs ask for their theme; the registered object is
 * also a ThemeProvider.
 */
public interface PlaylistService {
}
