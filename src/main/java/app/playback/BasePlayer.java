/*
 * Reacts to a track that could not be played. It shows a short toast naming the track, then resets
 * the shared player, switches to the given next state and continues through onTrackFinished.
 */
package app.playback;

import android.widget.Toast;

import app.core.common.Logger;
import app.model.Track;
import app.types.SourceType;
import app.resources.StringResources;
import app.player.state.PlaybackState;

public abstract class BasePlayer extends IntentPlaybackService {
    public static final String playerTag = "BasePlayer";

    @Override
    public void onTrackFailed(PlaybackState nextState, Track track) {
        if (track != null) {
            try {
                // Library tracks are named by artist and title, e.g. "Artist - Title"; tracks from
                // any other source are named by their URI.
                String descriptor =
                        track.originType == SourceType.MediaLibrary
                        ? track.artist + " - " + track.title
                        : track.getUri().toString();
                String message = String.format(getApplicationContext().getString(StringResources.unable_to_play_media_file), descriptor);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) { }
        }

        // Reset, state change and finish run in this order; if one throws, the exception is logged
        // and the later steps are skipped. A failure while building or showing the toast above
        // does not prevent these steps.
        try {
            BasePlaybackService.player.reset();
            this.state = nextState;
            onTrackFinished();
        }
        catch (Exception x) {
            Logger.log(playerTag, x);
        }
    }
}
