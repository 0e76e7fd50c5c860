package app.tracking;

/**
 * Locator key of the MediaStore change watcher.
 */
public interface StatusService {
}
