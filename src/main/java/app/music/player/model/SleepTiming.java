package app.music.player.model;

/**
 * The sleep timer setting. The ordinal is stored.
 */
public enum SleepTiming {
    Disabled
}
