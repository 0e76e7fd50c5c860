package app.player.core.types;

/**
 * A stereo channel of the VU meters.
 */
public enum Channel {
    Left,
    Right
}
