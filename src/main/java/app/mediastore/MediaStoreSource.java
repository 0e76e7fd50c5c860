/*
 * Reads the device's external audio library through a ContentResolver and turns the rows into app
 * models: tracks, per-folder file counts, artists and genres. Paged song and album lookups go
 * straight to ServiceLocator.queryLibrary. Search, single-song, folder, artist and genre lookups
 * build their own MediaStore queries, walk the cursor and close it before returning. The query
 * methods all use the one resolver taken from the Context in the constructor. Text columns read
 * here pass through MediaUtils.replaceUnknown, so MediaUtils.loadUnknownLabel should run first for
 * blank names to get a label.
 */
package app.mediastore;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import lib.util.ServiceLocator;
import app.common.MediaType;
import app.model.Artist;
import app.media.entity.FolderInfo;
import app.model.Genre;
import app.model.Track;
import app.core.common.paging.PageMode;
import app.types.SourceType;
import app.mediastore.util.FolderNameComparator;
import app.mediastore.util.MediaUtils;
import app.playlist.LibraryList;
import app.playlist.SongList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaStoreSource implements ContentService {

    /**
     * Shared by every query method. The artist and genre methods return an empty list when it is
     * null, while the others call it directly.
     */
    public ContentResolver resolver;

    public MediaStoreSource(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Nothing to release, because each query method closes its own cursors before returning.
     */
    @Override
    public void dispose() {
    }

    public LibraryList getSongs(PageMode mode, int id) {
        return ServiceLocator.queryLibrary(resolver, mode, id, 0);
    }

    public LibraryList getSongsLimited(PageMode mode, int id, int limit) {
        return ServiceLocator.queryLibrary(resolver, mode, id, limit);
    }

    /**
     * Uses the boolean overload of ServiceLocator.queryLibrary, the same one getArtists uses to
     * add entries after each artist.
     */
    public LibraryList getAlbums(PageMode mode, int id, boolean songs) {
        return ServiceLocator.queryLibrary(resolver, mode, id, songs);
    }

    /**
     * Unlimited search: a limit of 0 leaves the sort order null, so no LIMIT clause is added.
     */
    public LibraryList searchSongs(String terms) {
        return searchSongs(terms, 0);
    }

    /**
     * Matches terms anywhere in the file path and keeps only music rows. It builds one Track for
     * each row whose path has no further '/' past the length of terms. A positive limit is
     * appended to the default sort order as a LIMIT clause, since this query overload takes no
     * limit argument.
     */
    public LibraryList searchSongs(String terms, int limit) {
        ContentResolver resolver = this.resolver;
        LibraryList songs = new LibraryList();
        String sel = MediaStore.Audio.Media.DATA + " LIKE ? "
                + "AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
        // The % wildcards on both sides make this a substring match, and any % or _ inside terms
        // also act as LIKE wildcards.
        String args = "%" + terms + "%";

        // With limit 20 the sort order becomes the default order followed by " LIMIT 20". With a
        // limit of 0 or less it is null and the provider's own order applies.
        Cursor cur = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                sel,
                new String[]{args},
                limit > 0 ?
                        MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " LIMIT " + Integer.toString(limit)
                        : null
        );
        // A null cursor and an empty result both give an empty list.
        if (cur != null) {
            if (cur.moveToFirst()) {

                // Counts only kept rows, so track.position has no gaps where paths were skipped.
                int position = 0;
                int idxData = cur.getColumnIndex(MediaStore.Audio.Media.DATA);
                int idxId = cur.getColumnIndex(MediaStore.Audio.Media._ID);
                int idxTitle = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int idxAlbum = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int idxArtist = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int idxDuration = cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int idxYear = cur.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int idxTrackNo = cur.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int idxAlbumId = cur.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                do {
                    // For terms "/music/rock" (length 11) the slash search starts at index 12.
                    // "/music/rock/a.mp3" has no '/' from there and is kept, while
                    // "/music/rock/live/b.mp3" has one at index 16 and is skipped. Null or blank
                    // paths are skipped too.
                    String path = cur.getString(idxData);
                    // Only files directly inside the searched folder.
                    if (path != null && !path.trim().isEmpty() && path.indexOf('/', terms.length() + 1) == -1) {
                        int trackId = cur.getInt(idxId);

                        Track track = new Track(SourceType.MediaLibrary);

                        track.position = position;
                        track.id = trackId;
                        track.musicId = trackId;

                        // Optional columns are guarded by index >= 0, so a column the provider
                        // does not return leaves that Track field at its default.
                        if (idxTitle >= 0) {
                            track.title = MediaUtils.replaceUnknown(cur.getString(idxTitle));
                        }

                        if (idxAlbum >= 0) {
                            track.album = MediaUtils.replaceUnknown(cur.getString(idxAlbum));
                        }

                        if (idxArtist >= 0) {
                            track.artist = MediaUtils.replaceUnknown(cur.getString(idxArtist));
                        }

                        if (idxDuration >= 0) {
                            track.duration = cur.getInt(idxDuration);
                        }

                        if (idxYear >= 0) {
                            track.year = cur.getInt(idxYear);
                        }

                        if (idxTrackNo >= 0) {
                            track.trackNumber = cur.getInt(idxTrackNo);
                        }

                        if (idxAlbumId >= 0) {
                            track.albumId = cur.getInt(idxAlbumId);
                        }

                        songs.add(track);

                        position++;
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return songs;
    }

    /**
     * Looks up one music row by _ID with LIMIT 1 and lets SongList.loadFromCursor build the Track.
     * Returns null when the cursor is null, the id is absent or the row is not music.
     */
    public Track getSong(long id) {
        ContentResolver resolver = this.resolver;
        SongList list = new SongList();
        String sel = MediaStore.Audio.Media._ID + "=? "
                + "AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
        String args = String.valueOf(id);
        Cursor cur = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                sel,
                new String[]{args},
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " LIMIT 1"
        );
        if (cur != null) {
            list.loadFromCursor(cur);
            cur.close();
        }
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Groups every music file by its parent directory and counts the files in each, then sorts the
     * result by folder name. For /a/x.mp3, /a/y.mp3 and /b/z.mp3 it returns a (path /a, count 2)
     * and b (path /b, count 1).
     */
    public ArrayList<FolderInfo> getFolders() {
        ContentResolver resolver = this.resolver;
        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();

        String sel = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        Cursor cur = resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                sel,
                null,
                null
        );
        if (cur != null) {
            if (cur.moveToFirst()) {

                int idxData = cur.getColumnIndex(MediaStore.Audio.Media.DATA);

                do {
                    String filePath = cur.getString(idxData);
                    if (filePath != null && !filePath.trim().isEmpty()) {

                        String folderPath = new File(filePath).getParent();

                        FolderInfo selected = null;
                        // Linear search matching on full path, so two folders with the same name
                        // in different places stay separate entries. The cost grows with rows
                        // times folders found.
                        for (FolderInfo item : folders) {
                            if (item.path.equals(folderPath)) {
                                selected = item;
                                break;
                            }
                        }

                        if (selected != null) {
                            selected.count++;
                        } else {
                            selected = new FolderInfo();
                            selected.name = new File(folderPath).getName();
                            selected.path = folderPath;
                            selected.count = 1;
                            folders.add(selected);
                        }
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }

        // Sorting runs after counting, so the list is ordered by name rather than by first
        // appearance in the cursor.
        Collections.sort(folders, new FolderNameComparator());

        return folders;
    }

    /**
     * Lists all artists for FullContent, one artist for ContentByArtist, or the artists with
     * tracks in a genre for ContentByGenre; any other mode returns an empty list. When folders is
     * true, each artist is followed in the list by the entries ServiceLocator.queryLibrary returns
     * for that artist id.
     */
    public LibraryList getArtists(PageMode mode, int id, boolean folders) {
        ContentResolver resolver = this.resolver;
        LibraryList artists = new LibraryList();
        if (resolver != null) {
            Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
            String sel = null;
            String[] args = null;
            String order = MediaStore.Audio.Artists.DEFAULT_SORT_ORDER;

            if (mode == PageMode.FullContent) {
                // Do nothing.
            } else if (mode == PageMode.ContentByArtist) {
                // Specific artist.
                sel = MediaStore.Audio.Artists._ID + "=? ";
                args = new String[]{String.valueOf(id)};
            } else if (mode == PageMode.ContentByGenre) {
                // Artists in specific genre.
                sel = "_id IN "
                        + "(SELECT (audio_meta.artist_id) artist_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) ";
                args = new String[]{String.valueOf(id)};
                // Fall back to the table-qualified column if the query fails.
                if (!MediaUtils.canQuery(resolver, uri, null, sel, args, order)) {
                    sel = "artist_info._id IN "
                            + "(SELECT (audio_meta.artist_id) artist_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) ";
                }
            } else {
                // Not supported.
                return artists;
            }

            Cursor cur = resolver.query(uri, null, sel, args, order);
            if (cur != null) {
                if (cur.moveToFirst()) {

                    int idxId = cur.getColumnIndex(MediaStore.Audio.Artists._ID);
                    int idxName = cur.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
                    int idxAlbumCount = cur.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
                    int idxTrackCount = cur.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

                    do {
                        int objId = cur.getInt(idxId);
                        // Drops repeated artist ids; the entries added from queryLibrary are of
                        // other types and are not compared.
                        if (!MediaUtils.containsId(artists, objId, MediaType.Artist)) {
                            Artist item = new Artist();
                            item.id = objId;

                            if (idxName >= 0) {
                                item.name = MediaUtils.replaceUnknown(cur.getString(idxName));
                            }

                            if (idxAlbumCount >= 0) {
                                item.albumCount = cur.getInt(idxAlbumCount);
                            }

                            if (idxTrackCount >= 0) {
                                item.trackCount = cur.getInt(idxTrackCount);
                            }

                            artists.add(item);

                            // Additional data.
                            if (folders) {
                                // These entries follow their artist directly, so the list
                                // interleaves each artist with its own entries.
                                artists.addAll(ServiceLocator.queryLibrary(resolver, PageMode.ContentByArtist, item.id, true));
                            }
                        }
                    } while (cur.moveToNext());

                }
                cur.close();
            }
        }
        return artists;
    }

    /**
     * Lists every genre for FullContent or one genre for ContentByGenre, and other modes give an
     * empty list. A genre is kept only when the name column exists and the genre holds at least
     * one music track. The member count comes from a second query for each genre, so cost grows
     * with the number of genres.
     */
    public LibraryList getGenres(PageMode mode, int id, boolean folders) {
        ContentResolver resolver = this.resolver;
        LibraryList genres = new LibraryList();
        if (resolver != null) {
            Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
            String sel = null;
            String[] args = null;
            String order = MediaStore.Audio.Genres.DEFAULT_SORT_ORDER;

            if (mode == PageMode.FullContent) {
                // Do nothing.
            } else if (mode == PageMode.ContentByGenre) {
                // Specific genre.
                sel = MediaStore.Audio.Genres._ID + "=? ";
                args = new String[]{String.valueOf(id)};
            } else {
                // Not supported.
                return genres;
            }

            Cursor cur = resolver.query(uri, null, sel, args, order);
            if (cur != null) {
                if (cur.moveToFirst()) {

                    int idxId = cur.getColumnIndex(MediaStore.Audio.Genres._ID);
                    int idxName = cur.getColumnIndex(MediaStore.Audio.Genres.NAME);

                    do {
                        int objId = cur.getInt(idxId);
                        // Skips a genre id already added, so repeated rows in the cursor do not
                        // produce repeated entries.
                        if (!MediaUtils.containsId(genres, objId, MediaType.Genre)) {

                            if (idxName >= 0) {
                                String name = cur.getString(idxName);

                                int trackCount = 0;
                                // Counts this genre's members with IS_MUSIC != 0 through the
                                // Members URI on the "external" volume. A null cursor leaves the
                                // count at 0, and a genre whose members all have IS_MUSIC 0 also
                                // counts 0; both are omitted.
                                Cursor cursor = resolver.query(
                                        MediaStore.Audio.Genres.Members.getContentUri("external", objId),
                                        null,
                                        MediaStore.Audio.Media.IS_MUSIC + " != 0 ",
                                        null,
                                        null);
                                if (cursor != null) {
                                    trackCount = cursor.getCount();
                                    cursor.close();
                                }

                                if (trackCount > 0) {
                                    genres.add(
                                            new Genre(objId, MediaUtils.replaceUnknown(name), trackCount));
                                }
                            }
                        }
                    } while (cur.moveToNext());

                }
                cur.close();
            }
        }
        return genres;
    }
}
