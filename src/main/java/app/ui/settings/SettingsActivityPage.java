/*
 * Exposes NotificationSettingsFragment under this package with no added members, so all its
 * behavior is inherited.
 */
package app.ui.settings;

import app.settings2.NotificationSettingsFragment;

public class SettingsActivityPage
        extends NotificationSettingsFragment
{
}
