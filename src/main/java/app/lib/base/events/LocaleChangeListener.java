package app.lib.base.events;

/**
 * Told when the device's locale changes.
 */
public interface LocaleChangeListener {
	void onLocaleChanged();
}
