/*
 * Refresh states; MediaStoreWatcher starts in Idle and moves through Running to Prepared.
 */
package app.tracking;

public enum RefreshState { Idle, Running, Prepared, Done, Cancelled }
