package app.cassette.model;

/**
 * Where a cassette's art comes from: the app's own resources or an installed cassette package.
 */
public enum SourceType {
    BuiltIn,
    External,
}
