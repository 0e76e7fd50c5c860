package app.core.player.library.importers;

import android.content.Context;
import android.net.Uri;

import app.media.model.MediaRef;
import app.model.Track;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommander;
import app.ui.showcase.IntentFileImporter;
import lib.util.ServiceLocator;

import java.util.ArrayList;

/**
 * Turns an audio file handed to the app into a track and plays tracks through the service.
 */
public class TrackImporter {

    /** Queues the file's track and plays it, as for files handed over together */
    public static void open(Context context, MediaRef mediaRef) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(mediaRef.uri);
        IntentFileImporter.importUris(context, uris);
    }

    /** The queued, library or file track the reference resolves to, or null */
    public static Track createTrack(Context context, MediaRef mediaRef) {
        return new PlaylistImporter().resolve(context, mediaRef);
    }

    /** Makes the track the service's current one (CHOOSE_TRACK) */
    public static void selectTrack(Track track) {
        PlayerApi player = ServiceLocator.get(PlayerApi.class);
        if (player != null)
            ((PlayerCommander) player).chooseTrack(track);
    }

    public static void playTrack(Track track) {
        PlayerApi player = ServiceLocator.get(PlayerApi.class);
        if (player != null)
            ((PlayerCommander) player).sendAction("PLAY");
    }
}
