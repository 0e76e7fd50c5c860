package app.player.state;

/**
 * State of the player in the playback service. It is sent in broadcasts as a Serializable.
 */
public enum PlaybackState {
    NotAssigned,
    Stopped,
    Playing,
    Paused,
    Waiting,
    Rewinding,
    Retrieving,
    Preparing
}
