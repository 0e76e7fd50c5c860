package app.cassette.model;

/**
 * Shape of the tape path drawn between the reels; None draws no lines.
 */
public enum TapeLayoutType {
    None,
    Simple,
    Joint,
    Legacy,
}
