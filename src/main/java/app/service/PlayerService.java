package app.service;

/**
 * Locator key of the running playback service, registered while it lives; the playlist page reads
 * its state and current track from it.
 */
public interface PlayerService {
}
