package app.player.ui.types;

/**
 * The order in which cassettes are taken. The ordinal is the row of pref_cassette_order_entries.
 */
public enum CassetteOrder {
    Sequential,
    Random
}
