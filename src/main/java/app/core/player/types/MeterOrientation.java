package app.core.player.types;

/**
 * Which way a VU meter is laid out; createRenderer picks the renderer family by it.
 */
public enum MeterOrientation {
    Horizontal,
    Vertical
}
