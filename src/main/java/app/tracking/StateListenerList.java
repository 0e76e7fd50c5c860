/*
 * Holds StateListener registrations; MediaStoreWatcher iterates its items when the state changes.
 */
package app.tracking;

import app.music.common.listeners.ListenerRegistry;

public class StateListenerList extends ListenerRegistry<StateListener> { }
