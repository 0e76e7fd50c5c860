/*
 * Resolves a bitmap for an artwork request (track, album, artist, folder or genre) by trying three
 * sources in turn: a size-specific in-memory cache, an album art file path found through the
 * library or MediaStore, and art embedded in an audio file's tags. loadArtwork is the entry point;
 * it calls decodeArtwork, which consults getCachedArtwork before and after it resolves a source.
 * Both source paths may rewrite the request's id to an album id, so the art path store and the
 * three bitmap caches share that album-level key. The request's source type is written back as
 * MediaStore, EmbeddedResource or Absent to steer later calls. initialize must run first to set
 * the weak context, the art path store and the caches.
 */
package app.artwork;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.core.common.Logger;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.mediastore.util.MediaUtils;
import app.model.Album;
import com.app.core.model.AlbumArt;
import app.model.Artist;
import app.media.entity.FolderInfo;
import app.model.Genre;
import app.model.Track;
import app.media.names.MediaNames;
import com.app.core.request.ArtworkRequest;
import app.common.Identifiable;
import com.app.core.request.ArtworkSourceType;
import app.core.common.paging.PageMode;
import app.types.SourceType;
import lib.util.ServiceLocator;
import app.resources.AppDimens;
import app.cache.BitmapCache;
import app.cache.CacheSize;
import app.labels.ArtPathCache;
import app.pair.ArtworkTrackPair;
import app.playlist.LibraryList;
import app.bitmap.task.EmbeddedArtDecoder;
import app.ui.helpers.PlayerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static-only loader; all state lives in the static fields at the bottom and is shared by every
 * caller.
 */
public class ArtworkLoader {

    /**
     * Returns null without decoding when there is no context, no request, or the request was
     * already marked Absent. A miss from decodeArtwork for a library-origin track is retried once
     * against the matching MediaStore track. Any final miss marks the request Absent, so later
     * calls for the same request object return null at once.
     */
    public static Bitmap loadArtwork(ArtworkRequest request,
                                     int width,
                                     int height,
                                     CacheSize size) {
        Bitmap result;

        Context appCtx = ServiceLocator.deref(appContext);
        if (appCtx == null)
            return null;

        if (request == null)
            return null;

        if (request.getSourceType() == ArtworkSourceType.Absent)
            return null;

        result = decodeArtwork(appCtx, request, width, height, size);

        if (result == null && request instanceof Track) {
            Track t = (Track)request;
            // Only library-origin tracks get the retry. Failure is recorded on the original
            // request, not on storeTrack.
            if (t.originType == SourceType.MediaLibrary) {
                Track storeTrack = PlayerUtils.findTrackInMediaStore(appCtx, t);
                if (storeTrack == null)
                    result = null;
                else
                    result = decodeArtwork(appCtx, storeTrack, width, height, size);
            }
        }

        if (result == null)
            request.setSourceType(ArtworkSourceType.Absent);

        return result;
    }

    public static Bitmap loadArtworkSquare(ArtworkRequest request,
                                           int size, CacheSize cacheSize) {
        // Square convenience form: the same size is used for both width and height.
        return loadArtwork(request, size, size, cacheSize);
    }


    /**
     * Picks the cache for the size, then tries the cache, the MediaStore art path and the embedded
     * tag art. Which of these run depends on the request's current source type: MediaStore skips
     * the embedded path, EmbeddedResource skips the store path, and Unknown tries both in that
     * order. Width or height 0 means the grid icon dimension in the store path.
     */
    public static Bitmap decodeArtwork(Context ctx, ArtworkRequest request,
                                       int width, int height, CacheSize size) {

        BitmapCache cache = null;
        // An unmatched size leaves cache null, so nothing is read from or written to any cache for
        // this call.
        switch (size) {
            case Small:
                cache = smallCache;
                break;
            case Medium:
                cache = mediumCache;
                break;
            case Large:
                cache = largeCache;
                break;
            default:
                break;
        }

        Bitmap result = null;

        if (request.getSourceType() == ArtworkSourceType.MediaStore ||
                request.getSourceType() == ArtworkSourceType.EmbeddedResource) {
            result = getCachedArtwork(cache, request, width);
        }

        // Look up sources: cache, Media Store, embedded tags

        if (result == null && (request.getSourceType() == ArtworkSourceType.MediaStore ||
                request.getSourceType() == ArtworkSourceType.Unknown)) {

            // Media Store path
            Context storeCtx = ServiceLocator.deref(artworkStore.contextRef);
            // The store path runs only while the art path store's context is still reachable;
            // otherwise result stays null and the embedded path may still run.
            if (storeCtx != null) {

                String path = "";
                // An id of -1 means the request has no id yet, so the stored art path lookup is
                // skipped and path stays empty.
                if (request.getId() != -1)
                    path = artworkStore.artPaths.get(request.getId());
                // Resolution order for an empty path: a library album with art, then a MediaStore
                // query, each stopping at the first hit.
                if (TextUtils.isEmpty(path)) {

                    // Album with known artwork from the library
                    Album localAlbum = null;
                    // The library album list may be null, in which case the library step finds
                    // nothing.
                    ArrayList<Album> albums = PlayerUtils.albums;

                    if (request instanceof Track) {
                        Track localTrack = (Track) request;
                        if (albums != null && localTrack.album != null) {
                            // Tracks match by exact album title, and only albums with a non-empty
                            // art path count; the first such album wins.
                            for (Album album : albums) {
                                if (album.name != null && album.name.equals(localTrack.album)) {
                                    if (!TextUtils.isEmpty(album.artPath)) {
                                        localAlbum = album;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else if (request instanceof Album) {
                        localAlbum = (Album) request;
                        if (TextUtils.isEmpty(localAlbum.artPath))
                            localAlbum = null;
                    }
                    else if (request instanceof Artist) {
                        Artist localArtist = (Artist) request;
                        if (albums != null && localArtist.name != null) {
                            // Artists match albums by exact artist name; the first album with art
                            // wins.
                            for (Album album : albums) {
                                if (album.artist != null && album.artist.equals(localArtist.name)) {
                                    if (!TextUtils.isEmpty(album.artPath)) {
                                        localAlbum = album;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (localAlbum != null) {
                        path = localAlbum.artPath;
                        // The path is remembered under the album id, so the next request keyed by
                        // that id skips this search.
                        artworkStore.putArtPath(localAlbum.id, path);
                        // The request takes the album's id as its artwork key, so the art path and
                        // cache entries below are keyed by album. Every track or artist resolved to
                        // the same album then shares one cached bitmap.
                        request.setId(localAlbum.id);
                    }

                    if (TextUtils.isEmpty(path)) {

                        ContentResolver resolver = storeCtx.getContentResolver();
                        if (resolver != null) {

                            Cursor c = null;
                            AlbumArt aart = null;

                            if (request instanceof Track) {

                                Track localTrack = (Track)request;

                                // Takes the first row in ALBUM_KEY order among albums whose title
                                // equals the track's album.
                                String selection = "album=?";
                                String[] args = {String.valueOf(localTrack.album)};

                                c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                                        new String[] {
                                                MediaStore.Audio.Albums._ID,
                                                MediaStore.Audio.AlbumColumns.ALBUM_ART,
                                                MediaStore.Audio.AlbumColumns.ALBUM
                                        },
                                        selection,
                                        args,
                                        MediaStore.Audio.AlbumColumns.ALBUM_KEY
                                );
                                if (c != null) {
                                    if (c.moveToFirst()) {
                                        aart = new AlbumArt();
                                        // Only the first row is read; further matches are ignored.
                                        aart.id = c.getInt(c.getColumnIndex(MediaStore.Audio.Albums._ID));
                                        aart.path = c.getString(c.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
                                    }
                                    c.close();
                                }
                            }

                            else if (request instanceof Album) {

                                Album a = (Album)request;
                                aart = new AlbumArt(a.id, a.artPath);
                            }

                            else if (request instanceof Artist) {

                                Artist localArtist = (Artist) request;
                                // Restricts the query to the artist's albums with non-empty art.
                                String selection = MediaStore.Audio.AlbumColumns.ARTIST + "=? AND " +
                                        MediaStore.Audio.AlbumColumns.ALBUM_ART + " != \"\" ";

                                String[] args = {String.valueOf(localArtist.name)};

                                // Appending LIMIT to the sort order makes the provider return at
                                // most one row.
                                String orderBy = MediaStore.Audio.AlbumColumns.ALBUM_KEY +
                                        " LIMIT 1";

                                c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                                        new String[] {
                                                MediaStore.Audio.Albums._ID,
                                                MediaStore.Audio.AlbumColumns.ALBUM_ART,
                                                MediaStore.Audio.AlbumColumns.ALBUM
                                        },
                                        selection,
                                        args,
                                        orderBy
                                );

                                if (c != null) {
                                    if (c.moveToFirst()) {
                                        aart = new AlbumArt();
                                        aart.id = c.getInt(c.getColumnIndex(MediaStore.Audio.Albums._ID));
                                        aart.path = c.getString(c.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
                                    }
                                    c.close();
                                }

                                // When MediaStore has no row, the artist's albums are listed
                                // through the content service, and the first one with an art path
                                // is used.
                                if (aart == null) {
                                    // Try album list for specified artist
                                    ContentService cs = ServiceLocator.get(ContentService.class);
                                    if (cs != null) {

                                        // The content service is cast to MediaStoreSource, so this
                                        // branch expects that implementation.
                                        ArrayList<Identifiable> items = ((MediaStoreSource) cs).getAlbums(
                                                PageMode.ContentByArtist,
                                                localArtist.id,
                                                false
                                        );

                                        for (Identifiable i : items) {
                                            if (i instanceof Album) {
                                                Album a = (Album) i;
                                                if (!TextUtils.isEmpty(a.artPath)) {
                                                    aart = new AlbumArt();
                                                    aart.id = a.id;
                                                    aart.path = a.artPath;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if (request instanceof FolderInfo) {

                                Uri audiExtTbl = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                                String[] cols = {
                                        MediaStore.Audio.Albums._ID,
                                        MediaStore.Audio.AlbumColumns.ALBUM_ART
                                };

                                FolderInfo dir = (FolderInfo)request;

                                // Picks album rows that have art and are used by at least one
                                // music file under the folder.
                                String selectMany = "_id IN " +
                                        "(SELECT album_id FROM audio WHERE " +
                                        MediaStore.Audio.AudioColumns.DATA + " LIKE ? ESCAPE '\\'" +
                                        " AND is_music != 0" +
                                        " AND album_id IS NOT NULL)" +
                                        " AND album_art IS NOT NULL ";

                                // Same filter with the id column qualified by the album_info
                                // table; used when the unqualified form cannot run.
                                String selectSingle = "album_info._id IN " +
                                        "(SELECT album_id FROM audio WHERE " +
                                        MediaStore.Audio.AudioColumns.DATA + " LIKE ? ESCAPE '\\' " +
                                        "AND is_music != 0 " +
                                        "AND album_id IS NOT NULL)" +
                                        " AND album_art IS NOT NULL ";

                                // Matches the audio files under the folder's path: its own '%', '_'
                                // and '\' are escaped, and a separator ends it, so a folder whose
                                // path begins with or holds the same text does not match.
                                String selectionArgs[] = {dir.path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%"};

                                // One row, first by album key.
                                String orderBy = String.format("%s limit 1", MediaStore.Audio.AlbumColumns.ALBUM_KEY);

                                // The probe's result chooses between the unqualified and the
                                // table-qualified selection for the real query.
                                boolean canQuery = MediaUtils.canQuery(
                                        resolver, audiExtTbl, cols,
                                        selectMany, selectionArgs, orderBy
                                );

                                c = resolver.query(audiExtTbl,
                                        cols,
                                        canQuery ? selectMany : selectSingle,
                                        selectionArgs,
                                        orderBy
                                );

                                if (c == null)
                                    aart = null;
                                else {
                                    if (c.moveToFirst()) {
                                        aart = new AlbumArt();
                                        aart.id = c.getInt(c.getColumnIndex(MediaStore.Audio.Albums._ID));
                                        aart.path = c.getString(c.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
                                    }
                                    c.close();
                                }

                            }
                            else if (request instanceof Genre) {

                                Genre localGenre = (Genre) request;
                                Uri extTbl = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

                                String[] cols = {
                                        MediaStore.Audio.Albums._ID,
                                        MediaStore.Audio.AlbumColumns.ALBUM_ART
                                };

                                // Album ids come from joining the audio metadata with the genre
                                // map on the genre id. Only albums with art are kept.
                                String selectMany = "_id IN " +
                                        "(SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map " +
                                        "WHERE audio_genres_map.audio_id=audio_meta._id " +
                                        "AND audio_genres_map.genre_id=?) " +
                                        "AND album_art IS NOT NULL ";

                                String selectSingle = "album_info._id IN " +
                                        "(SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map " +
                                        "WHERE audio_genres_map.audio_id=audio_meta._id " +
                                        "AND audio_genres_map.genre_id=?) " +
                                        "AND album_art IS NOT NULL ";

                                String selectionArgs[] = new String[]{String.valueOf(localGenre.id)};

                                // No sort order, so the first row is whatever order the provider
                                // returns.
                                String sortOrder = null;

                                boolean canQuery = MediaUtils.canQuery(
                                        resolver, extTbl, cols,
                                        selectMany, selectionArgs, sortOrder
                                );

                                c = resolver.query(extTbl,
                                        cols,
                                        canQuery ? selectMany : selectSingle,
                                        selectionArgs,
                                        sortOrder
                                );

                                if (c == null)
                                    aart = null;
                                else {
                                    if (c.moveToFirst()) {
                                        aart = new AlbumArt();
                                        aart.id = c.getInt(c.getColumnIndex(MediaStore.Audio.Albums._ID));
                                        aart.path = c.getString(c.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
                                    }
                                    c.close();
                                }
                            }

                            // A hit is stored in the art path store and re-keys the request to the
                            // album id, even when the stored path is empty or null.
                            if (aart != null) {
                                path = aart.path;
                                artworkStore.putArtPath(aart.getId(), path);
                                request.setId(aart.getId());
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(path)) {

                    // Decode bitmap

                    int decodeWidth = width;

                    // If either dimension is 0, both become the square grid icon size, replacing
                    // the caller's height too.
                    if (decodeWidth == 0 || height == 0) {

                        decodeWidth = height =
                                (int)storeCtx.getResources().getDimension(AppDimens.grid_item_icon_size);
                    }

                    Bitmap bmp = null;

                    if (path != null && !path.trim().isEmpty()) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // First pass reads only the image dimensions without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);

                        int sampledWidth = options.outWidth;
                        int sampledHeight = options.outHeight;

                        // BitmapFactory leaves outWidth at -1 when the file cannot be decoded, so
                        // no bitmap is produced.
                        if (sampledWidth == -1)
                            bmp = null;

                        else {

                            // Subsampling is needed when either dimension exceeds the target.
                            boolean needsSample =
                                    !(sampledWidth <= decodeWidth
                                            && sampledHeight <= height);

                            if (needsSample) {

                                // Power-of-two sample size from the width ratio
                                double logSW = Math.log(sampledWidth / decodeWidth) / Math.log(2.0);
                                // Example: a 1000-wide source and a 300 target give 1000/300 = 3
                                // in integer division, log2 3 ≈ 1.58, floor 1, so sampleSize is 2
                                // and the file decodes at 500 wide. If only the height exceeds the
                                // target, the width ratio is 0, the log is negative infinity and
                                // sampleSize is 0, which BitmapFactory treats as 1.
                                int sampleSize = (int) Math.round(Math.pow(2.0, Math.floor(logSW)));

                                options.inJustDecodeBounds = false;
                                options.inSampleSize = sampleSize;
                                options.inDither = true;

                                bmp = BitmapFactory.decodeFile(path, options);
                            } else {

                                bmp = BitmapFactory.decodeFile(path);
                            }
                        }
                    }

                    if (bmp != null) {
                        // The result always has exactly decodeWidth × height, so the aspect ratio
                        // is not kept. createScaledBitmap can return the same object when the
                        // sizes already match, hence the identity check before recycling.
                        Bitmap scaled = Bitmap.createScaledBitmap(bmp, decodeWidth, height, true);
                        if (bmp != scaled)
                            bmp.recycle();
                        bmp = scaled;
                    }

                    result = bmp;
                }
            }

            // Success marks the request as MediaStore-sourced and caches it under its id, which by
            // now may be the album id.
            if (result != null) {
                request.setSourceType(ArtworkSourceType.MediaStore);
                if (cache != null)
                    cache.put(request.getId(), result);
            }
        }

        // Runs for known-embedded or Unknown requests. Unknown ones reach this point only after
        // the store path found nothing.
        if (result == null && (request.getSourceType() == ArtworkSourceType.EmbeddedResource ||
                request.getSourceType() == ArtworkSourceType.Unknown)) {

            Track tagInfo = null;
            ArtworkTrackPair pp = null;

            // Builds a pair of the request and a track whose file may hold embedded art; for a
            // track, both halves are the track itself.
            if (request instanceof Track) {

                Track t = (Track) request;

                ArrayList<Album> albums = PlayerUtils.albums;

                // A track without an id is keyed by the first library album with the same
                // title.
                if (t.id != -1)
                    pp = new ArtworkTrackPair(t, t);

                else if (albums != null && t.album != null) {
                    for (Album album : albums) {
                        if (album.name != null && album.name.equals(t.album)) {
                            t.setId(album.id);
                            pp = new ArtworkTrackPair(t, t);
                            break;
                        }
                    }
                }
            }

            else if (request instanceof Album) {

                Album album = (Album)request;
                // Albums look up a representative track in the player's media cache.
                pp = PlayerUtils.findAlbumPair(PlayerUtils.mediaCache, album);
            }

            else if (request instanceof  Artist) {

                Artist localArtist = (Artist)request;
                ArrayList<Album> albums = PlayerUtils.albums;

                if (albums != null) {
                    for (Album album : albums) {
                        if (album.artist != null && album.artist.equals(localArtist.name)) {

                            ArtworkTrackPair albumPair = PlayerUtils.findAlbumPair(PlayerUtils.mediaCache, album);
                            if (albumPair != null) {
                                // The artist is re-keyed to the first album that has a track pair,
                                // so its art is cached per album.
                                localArtist.setId(album.id);
                                pp = new ArtworkTrackPair(localArtist, albumPair.getTrack());
                                break;
                            }
                        }
                    }
                }
            }

            // Use ContentService to get information
            if (pp == null) {
                // Falls back to the content service when no pair came from the library. Each
                // branch asks for at most one song, or for tracks uses the MediaStore album row.
                ContentService cs = ServiceLocator.get(ContentService.class);
                if (cs != null) {

                    if (request instanceof Track) {

                        Track a = (Track) request;

                        ContentResolver cr = ctx.getContentResolver();
                        if (cr == null)
                            pp = null;

                        else {

                            Cursor c = null;

                            String selection = "album=?";
                            String[] args = {String.valueOf(a.album)};

                            c = cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                                    new String[]{
                                            MediaStore.Audio.Albums._ID,
                                            MediaStore.Audio.AlbumColumns.ALBUM_ART,
                                            MediaStore.Audio.AlbumColumns.ALBUM
                                    },
                                    selection,
                                    args,
                                    MediaStore.Audio.AlbumColumns.ALBUM_KEY
                            );

                            // A null cursor or no rows leaves the track without a pair, so no
                            // embedded decode happens.
                            if (c == null)
                                pp = null;

                            else {
                                if (c.moveToFirst()) {
                                    // The track is keyed by the album id of the first matching
                                    // row.
                                    a.setId(c.getInt(c.getColumnIndex(MediaStore.Audio.Albums._ID)));
                                    pp = new ArtworkTrackPair(a, a);
                                } else
                                    pp = null;
                                c.close();
                            }
                        }
                    } else if (request instanceof Album) {
                        Album a = (Album) request;
                        LibraryList songs =
                                ((MediaStoreSource) cs).getSongsLimited(PageMode.ContentByAlbum, a.id, 1);
                        // Pairs the album with the single song returned, which supplies the file
                        // to read tags from.
                        pp = PlayerUtils.createTrackPair(songs, a);
                    } else if (request instanceof Artist) {
                        Artist a = (Artist) request;
                        LibraryList songs =
                                ((MediaStoreSource) cs).getSongsLimited(PageMode.ContentByArtist, a.id, 1);
                        pp = PlayerUtils.createTrackPair(songs, a);
                    } else if (request instanceof FolderInfo) {
                        FolderInfo a = (FolderInfo) request;
                        // Folders take the first song found by searching for their path.
                        LibraryList songs =
                                ((MediaStoreSource) cs).searchSongs(a.path, 1);
                        pp = PlayerUtils.createTrackPair(songs, a);
                    } else if (request instanceof Genre) {
                        Genre a = (Genre) request;
                        LibraryList songs =
                                ((MediaStoreSource) cs).getSongsLimited(PageMode.ContentByGenre, a.id, 1);
                        pp = PlayerUtils.createTrackPair(songs, a);
                    }
                }
            }

            // Checked here, after any re-keying above, so a bitmap cached under the album id by
            // another request is reused.
            Bitmap artImage = getCachedArtwork(cache, request, width);

            if (artImage != null) {
                request.setSourceType(ArtworkSourceType.EmbeddedResource);
                result = artImage;
            } else {
                if (pp != null && pp.getRequest() != null) {
                    // The tag source is used only if the pair's request ended up with a real id,
                    // since the result is cached by that id.
                    if (pp.getRequest().getId() != -1) {
                        tagInfo = pp.getTrack();
                    }
                }

                int decodeSize = 0;
                int artWidth = width;

                // Standard decode widths per cache: Large 125, Medium 250, Small 325. Any other
                // size uses the requested width as is.
                switch (size) {
                    case Large:
                        decodeSize = 125;
                        break;
                    case Medium:
                        decodeSize = 250;
                        break;
                    case Small:
                        decodeSize = 325;
                        break;
                    default:
                        decodeSize = artWidth;
                        break;
                }

                // Snap a width close to the standard size onto it
                if (artWidth > decodeSize * 0.8 && artWidth < decodeSize * 1.25)
                    artWidth = decodeSize;

                // Exceptions from resolving the file name or decoding the tags are logged and
                // count as no art, so the caller sees a miss instead of a crash.
                try {

                    if (tagInfo != null) {
                        String path1 = MediaNames.resolve(
                                ctx, tagInfo.getFilePath(), false);

                        // The embedded decoder receives the possibly snapped width, not the
                        // caller's original width.
                        artImage = EmbeddedArtDecoder.decodeEmbeddedArt(ctx, path1, artWidth);
                    } else
                        artImage = null;

                } catch (Exception e) {

                    Logger.error(EmbeddedArtDecoder.class.getSimpleName(), e);
                    artImage = null;
                }

                // Embedded art is cached under the request id, which may have been set to an album
                // id above.
                if (artImage != null) {
                    request.setSourceType(ArtworkSourceType.EmbeddedResource);
                    if (cache != null)
                        cache.put(request.getId(), artImage);

                    result = artImage;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when there is no cache or the request has no id (-1). On a miss, Large falls
     * back to Medium and Medium to Small. A hit there is scaled to a square of widthPx, or the
     * grid icon size for 0, and is stored in the requested cache. Small has no fallback.
     */
    public static Bitmap getCachedArtwork(BitmapCache cache, ArtworkRequest request, int widthPx) {

        Bitmap result = null;

        if (cache != null && request.getId() != -1) {
            result = cache.get(request.getId());

            if (result == null) {

                // Fall back to the next cache and scale its bitmap
                Bitmap sourceImage = null;
                if (cache == largeCache) {
                    sourceImage = mediumCache.get(request.getId());
                } else if (cache == mediumCache) {
                    sourceImage = smallCache.get(request.getId());
                }

                if (sourceImage != null) {
                    int width = widthPx;
                    if (width == 0)
                        width = (int) appContext.get().getResources().getDimension(AppDimens.grid_item_icon_size);

                    // The fallback bitmap is always scaled to a square, whatever the source's
                    // shape.
                    result = Bitmap.createScaledBitmap(sourceImage, width, width, true);
                    cache.put(request.getId(), result);
                }
            }
        }

        return result;
    }

    /**
     * Must run before loading. It sets the weak application context checked by loadArtwork, the
     * art path store used by the store path, and the three bitmap caches.
     */
    public static void initialize(Context ctx) {
        appContext = new WeakReference<Context>(ctx);
        artworkStore = new ArtPathCache(ctx);

        largeCache.initialize();
        mediumCache.initialize();
        smallCache.initialize();
    }

    /**
     * Held weakly; once the context is collected, loadArtwork returns null.
     */
    public static WeakReference<Context> appContext;
    /**
     * Maps request or album ids to art file paths found earlier; filled by the store path and read
     * before any search.
     */
    public static ArtPathCache artworkStore;

    /**
     * Caches keyed by request id, constructed with 40, 30 and 2. getCachedArtwork's fallback runs
     * from large to medium to small.
     */
    public static BitmapCache largeCache = new BitmapCache(40);
    public static BitmapCache mediumCache = new BitmapCache(30);
    public static BitmapCache smallCache = new BitmapCache(2);
}
