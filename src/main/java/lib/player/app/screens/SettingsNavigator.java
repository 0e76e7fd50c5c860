package lib.player.app.screens;

/**
 * The settings page: selects one of its entries.
 */
public interface SettingsNavigator {
	void selectPage(int page);
}
