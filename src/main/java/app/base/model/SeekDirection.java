package app.base.model;

/**
 * Way the tape winds while rewinding: Forward toward the end, Backward toward the start.
 */
public enum SeekDirection {
    Forward,
    Backward
}
