package app.core.player.widgets.base;

import app.player.state.PlaybackState;

/**
 * The service's state as its last SERVICE_STATE broadcast gave it to the widgets. It is static
 * because every broadcast reaches a new provider instance.
 */
public class PlaybackStatus {

    public static PlaybackState state = PlaybackState.NotAssigned;
}
