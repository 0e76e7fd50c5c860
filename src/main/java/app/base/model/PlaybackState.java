package app.base.model;

/**
 * What the tape and the music bar show: standing, playing or winding. Apart from the player's
 * own state (app.player.state.PlaybackState).
 */
public enum PlaybackState {
    Stop,
    Play,
    Rewind
}
