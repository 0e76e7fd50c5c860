/*
 * Imports media that another app hands over in an Intent. A single data URI goes to importUri,
 * which resolves it to a MediaRef and opens it as one playlist or one track. Several clip-data
 * URIs go to importUris, which collects every resolvable track into one SongList, appends the list
 * to the playback queue and plays the first song. A URI that resolves to no path produces a
 * message bar naming the decoded URI; exceptions are logged inside each method and never reach the
 * caller.
 */
package app.ui.showcase;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.core.common.Logger;
import app.playlist.SongList;
import app.media.model.MediaRef;
import app.media.model.MediaRefFactory;
import app.model.Track;
import app.player.PlaybackManager;
import app.core.player.library.importers.PlaylistImporter;
import app.core.player.library.importers.TrackImporter;
import lib.util.ServiceLocator;
import app.ui.helpers.PlayerUtils;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.playlist.ui.PlaylistSelectionFragment;

import com.syterel.compactcassetteplayer.App;
import com.syterel.compactcassetteplayer.hgmod.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

public class IntentFileImporter {
    public static final String TAG = "IntentFileImporter";

    public IntentFileImporter() {
    }

    public static void importFromIntent(Context context, Intent intent) {
        if (intent != null) {
            try {
                // The data URI takes precedence: clip data is read only when getData is null, and
                // only on API 16 or later, where getClipData exists.
                if (intent.getData() != null) {
                    importUri(context, intent.getData());
                } else if (Build.VERSION.SDK_INT >= 16 && intent.getClipData() != null) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= 16 && intent.getClipData() != null) {
                        ClipData clipData = intent.getClipData();

                        for (int index = 0; index < clipData.getItemCount(); ++index) {
                            ClipData.Item item = clipData.getItemAt(index);
                            // Clip items without a URI (text, an intent) hold no file to import.
                            if (item.getUri() != null)
                                uris.add(item.getUri());
                        }
                    }

                    importUris(context, uris);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

    }

    public static void importUri(Context context, Uri uri) {
        if (uri != null) {
            try {
                Logger.debug();
                MediaRef mediaRef = MediaRefFactory.resolve(context, uri);
                // TextUtils.isEmpty is true for a null or an empty path, so both count as
                // unresolved; URLDecoder turns escapes such as %20 back into characters for the
                // message.
                if (TextUtils.isEmpty(mediaRef.path)) {
                    String message = String.format(context.getString(R.string.playlist_import_cannot_resolve_file), URLDecoder.decode(uri.toString(), "UTF-8"));
                    MessageBar.show(context, message, MessagePosition.Bottom);
                    return;
                }

                Logger.debug();
                // Refs that isAudioFile rejects are dropped without any message; accepted ones
                // open as a playlist when ServiceLocator.isPlaylist says so, and as a single track
                // otherwise.
                if (MediaRefFactory.isAudioFile(mediaRef)) {
                    if (ServiceLocator.isPlaylist(mediaRef)) {
                        PlaylistImporter.open(context, mediaRef);
                    } else {
                        TrackImporter.open(context, mediaRef);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

    }

    public static void importUris(Context context, ArrayList<Uri> uris) {
        done:
        {
            try {
                // A null or empty list leaves through the labelled block before the app is
                // initialised or the queue is touched.
                if (uris == null || uris.size() <= 0) {
                    break done;
                }

                SongList songs = new SongList();
                App.instance.ensureInitialized();
                PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
                Iterator<Uri> iterator = uris.iterator();

                // The outer loop runs once: the inner loop drains the iterator, the queue update
                // follows, and break ends it.
                while (true) {
                    while (iterator.hasNext()) {
                        Uri uri = iterator.next();
                        MediaRef mediaRef = MediaRefFactory.resolve(context, uri);
                        // An unresolved URI shows its message and the loop moves on to the next
                        // one, so a single bad item does not stop the rest.
                        if (TextUtils.isEmpty(mediaRef.path)) {
                            String message = String.format(context.getString(R.string.playlist_import_cannot_resolve_file), URLDecoder.decode(uri.toString(), "UTF-8"));
                            MessageBar.show(context, message, MessagePosition.Bottom);
                        } else if (MediaRefFactory.isAudioFile(mediaRef)) {
                            if (ServiceLocator.isPlaylist(mediaRef)) {
                                // A playlist's tracks are appended in the order returned; a null
                                // or empty result adds nothing.
                                ArrayList<Track> playlistTracks = PlaylistImporter.readTracks(context, mediaRef, 0);
                                if (playlistTracks != null && playlistTracks.size() > 0) {
                                    songs.addAll(playlistTracks);
                                }
                            } else {
                                Track track = TrackImporter.createTrack(context, mediaRef);
                                if (track != null) {
                                    songs.add(track);
                                }
                            }
                        }
                    }

                    // addSongs is called even when no song was collected, but the select-and-play
                    // step below runs only when at least one was.
                    ServiceLocator.prepareSongs(context, songs);
                    PlaybackManager.addSongs(songs, false);
                    PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
                    if (songs.size() > 0) {
                        Track track = songs.get(0);
                        // The first song is looked up again by id in PlaybackManager.queue, so the
                        // instance selected and played is the queue's own; if the lookup finds
                        // nothing, nothing plays.
                        track = ServiceLocator.findTrack(track.id, PlaybackManager.queue);
                        if (track != null) {
                            TrackImporter.selectTrack(track);
                            TrackImporter.playTrack(track);
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        }
    }
}
