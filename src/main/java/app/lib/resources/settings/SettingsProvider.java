package app.lib.resources.settings;

/**
 * Locator key of the object the settings pages work with; without it SettingActivity opens no page.
 */
public interface SettingsProvider {
}
