package app.settings2;

/**
 * Locator key of the object that applies the settings to the running screens.
 */
public interface SettingsPageRef {
}
