package app.music.player.model;

/**
 * Whether an equalizer preset is one of the device's or one the user saved. The ordinal is stored.
 */
public enum EqPresetType {
    System,
    UserDefined
}
