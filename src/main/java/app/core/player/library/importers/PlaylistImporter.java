package app.core.player.library.importers;

import android.content.Context;
import android.net.Uri;

import app.core.common.Logger;
import app.media.model.MediaRef;
import app.media.model.MediaRefFactory;
import app.media.model.MediaResolver;
import app.model.Track;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.player.PlaybackManager;
import app.playlist.SongList;
import app.playlist2.AsxPlaylistParser;
import app.playlist2.FileUriExtractor;
import app.playlist2.M3uEntryFilter;
import app.playlist2.PlaylistResolver;
import app.playlist2.PlaylistType;
import app.playlist2.XspfPlaylistParser;
import app.services.Playlist;
import app.ui.showcase.IntentFileImporter;

import com.syterel.compactcassetteplayer.hgmod.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads playlist files (M3U, M3U8, PLS, XSPF, ASX) handed to the app and resolves each entry to a
 * track. It is also the resolver: an entry already in the queue resolves to that track.
 */
public class PlaylistImporter extends MediaResolver implements Playlist {
    public static final String TAG = "PlaylistImporter";

    /** Queues the playlist's tracks and plays the first, as for files handed over together */
    public static void open(Context context, MediaRef mediaRef) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(mediaRef.uri);
        IntentFileImporter.importUris(context, uris);
    }

    /**
     * The tracks of the playlist file at mediaRef.path. Relative entries are taken from the file's
     * folder; an entry that resolves to no track is reported and left out. level is how deep in
     * nested playlists the file was found; this reader starts at 0 and does not nest.
     */
    public static ArrayList<Track> readTracks(Context context, MediaRef mediaRef, int level) {
        ArrayList<Track> tracks = new ArrayList<>();
        PlaylistResolver resolver = getResolver(getType(mediaRef.path));
        if (resolver == null)
            return tracks;

        String workingPath = new File(mediaRef.path).getParent();
        PlaylistImporter importer = new PlaylistImporter();
        for (String entry : resolver.resolveEntries(context, mediaRef)) {
            Track track = null;
            try {
                track = importer.resolve(context, MediaRefFactory.fromPath(context, workingPath, entry));
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            if (track != null)
                tracks.add(track);
            else
                MessageBar.show(context, String.format(context.getString(R.string.playlist_import_cannot_resolve_file), entry),
                        MessagePosition.Bottom);
        }
        return tracks;
    }

    /** The format by the file's extension, NONE for anything else */
    public static PlaylistType getType(String path) {
        String name = path == null ? "" : path.trim().toLowerCase();
        if (name.endsWith(".m3u")) return PlaylistType.M3U;
        if (name.endsWith(".m3u8")) return PlaylistType.M3U8;
        if (name.endsWith(".pls")) return PlaylistType.PLS;
        if (name.endsWith(".xspf")) return PlaylistType.XSPF;
        if (name.endsWith(".asx")) return PlaylistType.ASX;
        return PlaylistType.NONE;
    }

    public static PlaylistResolver getResolver(PlaylistType type) {
        switch (type) {
            case M3U:
            case M3U8:
                return new M3uEntryFilter();
            case PLS:
                return new FileUriExtractor();
            case XSPF:
                return new XspfPlaylistParser();
            case ASX:
                return new AsxPlaylistParser();
            default:
                return null;
        }
    }

    @Override
    public SongList loadSongs() {
        return PlaybackManager.queue;
    }
}
