package app.types;

/**
 * Where a track comes from. The ordinal is stored in the playlist database (_origin_type), so new
 * constants go at the end.
 */
public enum SourceType {
    MediaLibrary,
    DirectFilePath
}
