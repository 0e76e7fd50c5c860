package app.player.ui.features;

/**
 * Paid features. The ordinal goes into the service-code check, so the order stays.
 */
public enum Feature {
    DisableAds
}
