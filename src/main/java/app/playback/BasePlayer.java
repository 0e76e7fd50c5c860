package app.playback;

import android.widget.Toast;

import app.music.common.Logger;
import app.music.common.model.Track;
import app.music.common.source.SourceType;
import app.music.player.StringIds;
import app.music.player.state.PlaybackState;

public abstract class BasePlayer extends IntentPlaybackService {
    public static final String playerTag = "d";

    @Override
    public void loadSource(PlaybackState nextState, Track track) {
        // Any error while building or showing the failure notice is swallowed, so the player reset
        // below always runs.
        if (track != null) {
            try {
                // Media library tracks are named as "artist - title"; tracks from every other
                // source are named by their URI.
                String descriptor =
                        track.sourceType == SourceType.MediaLibrary
                        ? track.artist + " - " + track.title
                        : track.uri;
                String message = String.format(getApplicationContext().getString(StringIds.unable_to_play_media_file), descriptor);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) { }
        }

        // The player is reset before the new state is stored and before onTrackFinished runs.
        try {
            PlayerHolder.player.reset();
            this.state = nextState;
            onTrackFinished();
        }
        catch (Exception x) {
            Logger.log(playerTag, x);
        }
    }
}
