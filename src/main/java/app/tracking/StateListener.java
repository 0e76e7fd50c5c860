/*
 * Called by MediaStoreWatcher.setState with each new refresh state.
 */
package app.tracking;

public interface StateListener {
    void onStateChanged(RefreshState state);
}
