package app.cassette.view;

/**
 * What the cassette view draws: the cassette in the deck's transport, or the cassette alone.
 */
public enum DrawingType {
    CassetteAndTransport,
    CassetteOnly,
}
