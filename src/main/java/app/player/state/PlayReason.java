package app.player.state;

/**
 * Why playback was asked for; the service is only ever started on a user request.
 */
public enum PlayReason {
    UserRequest
}
