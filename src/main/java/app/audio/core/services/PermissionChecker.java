package app.audio.core.services;

/**
 * Tells the playlist actions whether the storage permission they need is granted.
 */
public interface PermissionChecker {
	boolean isGranted();
}
