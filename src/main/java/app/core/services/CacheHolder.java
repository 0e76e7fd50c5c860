package app.core.services;

/**
 * The media source that PlayerUtils.findTrackInMediaStore looks up in the ServiceLocator is one of
 * these.
 */
public interface CacheHolder {
}
