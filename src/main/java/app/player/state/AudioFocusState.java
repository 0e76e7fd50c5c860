package app.player.state;

/**
 * Whether the service holds audio focus, and if not, whether it may keep playing quietly.
 */
public enum AudioFocusState {
    Focused,
    NoFocusCanDuck,
    NoFocusNoDuck
}
