package app.audio.common.contracts;

/**
 * Locator key of the object that opens the app's outside links.
 */
public interface LinkOpener {
}
