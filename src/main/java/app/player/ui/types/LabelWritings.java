package app.player.ui.types;

/**
 * What the cassette label shows. The ordinal is the row of pref_label_writings_entries.
 */
public enum LabelWritings {
    ArtistAndTitle,
    AlbumAndArtist,
    Nothing
}
