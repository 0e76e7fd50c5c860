package app.services;

/**
 * A component that the locator hands to the UI helpers; HeadsetHelper shows headset events only
 * once the one registered as ToastGate is there.
 */
public interface ComponentHolder {
}
