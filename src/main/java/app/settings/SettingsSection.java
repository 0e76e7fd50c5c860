/*
 * Five plain settings section constants, with no fields or behavior.
 */
package app.settings;

public enum SettingsSection {
    Playback,
    Rendering,
    Notifications,
    Appearance,
    LegalInfo
}
