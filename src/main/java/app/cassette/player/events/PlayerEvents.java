package app.cassette.player.events;

import app.music.common.listeners.ListenerRegistry;
import app.player.state.PlaybackState;

/**
 * Holds the last known player state and the screens that follow player events.
 */
public class PlayerEvents {

    public interface Listener {
    }

    public static class ListenerList extends ListenerRegistry<Listener> {
    }

    public static ListenerList registry = new ListenerList();

    public static PlaybackState state = PlaybackState.NotAssigned;
}
