package app.cassette.model;

/**
 * Tape formulation; the ordinal picks the type label and icon, so the order is I, II, III, IV.
 */
public enum TapeType {
    TypeI,
    TypeII,
    TypeIII,
    TypeIV,
}
