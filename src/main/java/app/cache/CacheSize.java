/*
 * Four plain cache size constants, with no fields or behavior attached.
 */
package app.cache;

public enum CacheSize {
    Small,
    Medium,
    Large,
    Uncached;
}
