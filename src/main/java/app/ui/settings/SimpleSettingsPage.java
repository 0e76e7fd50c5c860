/*
 * Exposes BaseSettingsPage under this package with no added members, so all its behavior is
 * inherited.
 */
package app.ui.settings;

import app.settings2.BaseSettingsPage;

public class SimpleSettingsPage
        extends BaseSettingsPage
{
}
