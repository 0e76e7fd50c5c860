package lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ListView;

import app.core.common.paging.PageMode;
import app.core.player.types.MeterOrientation;
import app.media.model.MediaRef;
import app.media.names.MediaNames;
import app.mediastore.util.MediaUtils;
import app.model.Album;
import app.model.Track;
import app.music.player.model.PlaylistSorting;
import app.player.core.types.MeterSkin;
import app.player.ui.features.Feature;
import app.player.util.AlbumTrackComparator;
import app.player.util.ArtistAlbumTrackComparator;
import app.player.util.ArtistYearAlbumTrackComparator;
import app.player.util.CanonicalPathComparator;
import app.player.util.CanonicalPathTrackComparator;
import app.player.util.IdComparator;
import app.player.util.PathComparator;
import app.player.util.TitleComparator;
import app.player.util.TrackComparator;
import app.player.util.YearAlbumTrackComparator;
import app.playlist.LibraryList;
import app.playlist.SongList;
import app.playlist2.PlaylistType;
import app.ui.helpers.PlayerUtils;
import vumeter.VuMeterRenderer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one registry of shared objects, each found by its type, plus the small helpers the
 * app reaches through it. Lookups run on background tasks too, so the store is concurrent.
 */
public class ServiceLocator {

    static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * Registered activities and fragments, held weakly so a registration never keeps a screen
     * alive. PlayerUtils walks them to finish or suspend screens of a class.
     */
    public static final ArrayList<WeakReference<AppCompatActivity>> activityRefs = new ArrayList<>();
    public static final ArrayList<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    // The two-argument registrations also file a page under each of its base classes up to this
    // one, so a lookup by an abstract page class (PlaylistFragment, PlayerFragment...) finds the
    // concrete page that is shown.
    public static final Class<?> PAGE_BASE = Fragment.class;

    // The list of the dialog on screen, whose rows release() frees when the dialog goes.
    private static WeakReference<ListView> listViewRef;
    private static Object listOwner;

    /**
     * Files the object under its class and every interface it implements, its superclasses'
     * included, so a lookup by any of them finds it. A later registration under the same type
     * replaces the earlier one.
     */
    public static void register(Object service) {
        services.put(service.getClass(), service);
        for (Class<?> type = service.getClass(); type != null; type = type.getSuperclass())
            registerInterfaces(type, service);

        // A screen registered again (a page re-creating its view) is still held once.
        if (service instanceof AppCompatActivity && !holds(activityRefs, service))
            activityRefs.add(new WeakReference<>((AppCompatActivity) service));
        else if (service instanceof Fragment && !holds(fragmentRefs, service))
            fragmentRefs.add(new WeakReference<>((Fragment) service));
    }

    private static boolean holds(ArrayList<? extends WeakReference<?>> refs, Object service) {
        for (WeakReference<?> ref : refs) {
            if (ref.get() == service)
                return true;
        }
        return false;
    }

    private static void registerInterfaces(Class<?> type, Object service) {
        for (Class<?> face : type.getInterfaces()) {
            services.put(face, service);
            registerInterfaces(face, service);
        }
    }

    public static void register(Object service, Class<?> base) {
        register(service);
        for (Class<?> type = service.getClass(); type != null && base.isAssignableFrom(type); type = type.getSuperclass())
            services.put(type, service);
    }

    /**
     * Drops the object from every type it was filed under, and its weak references with those
     * already cleared.
     */
    public static void unregister(Object service) {
        services.values().removeAll(Collections.singleton(service));

        for (Iterator<WeakReference<AppCompatActivity>> it = activityRefs.iterator(); it.hasNext(); ) {
            Object held = it.next().get();
            if (held == null || held == service)
                it.remove();
        }
        for (Iterator<WeakReference<Fragment>> it = fragmentRefs.iterator(); it.hasNext(); ) {
            Object held = it.next().get();
            if (held == null || held == service)
                it.remove();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) services.get(type);
    }

    public static <T> T find(Class<T> type) {
        return get(type);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T getInstance(Class<T> type) {
        return get(type);
    }

    public static <T> T getFragment(Class<T> type) {
        return get(type);
    }

    /**
     * A dialog's list is registered while the dialog is shown. On dismissal release() disposes
     * what its rows hold and takes the dialog out of the registry again.
     */
    public static void registerListView(Object owner, ListView listView) {
        register(owner);
        listOwner = owner;
        listViewRef = new WeakReference<>(listView);
    }

    public static void release() {
        PlayerUtils.recycleListItems(unwrap(listViewRef));
        if (listOwner != null)
            unregister(listOwner);
        listOwner = null;
        listViewRef = null;
    }

    // The last artwork a view showed, for whoever looks it up as a Bitmap; null withdraws it.
    public static void publish(Bitmap bitmap) {
        if (bitmap == null)
            services.remove(Bitmap.class);
        else
            services.put(Bitmap.class, bitmap);
    }

    // Weak references are read under several names; a null reference reads as null.
    public static <T> T unwrap(WeakReference<T> ref) {
        return ref == null ? null : ref.get();
    }

    public static <T> T get(WeakReference<T> ref) {
        return unwrap(ref);
    }

    public static <T> T dereference(WeakReference<T> ref) {
        return unwrap(ref);
    }

    public static <T> T deref(WeakReference<T> ref) {
        return unwrap(ref);
    }


    /**
     * The track with this id, or null when the list has none or there is no list.
     */
    public static Track findTrack(int id, SongList songs) {
        if (songs != null) {
            for (Track track : songs) {
                if (track.id == id)
                    return track;
            }
        }
        return null;
    }

    /**
     * Gives every track that has no file path yet the file its URI points to, before the tracks
     * are queued; the saved queue keeps the path and the path sorts compare it.
     */
    public static void prepareSongs(Context context, ArrayList<Track> songs) {
        for (Track track : songs) {
            if (TextUtils.isEmpty(track.filePath))
                track.filePath = MediaNames.resolvePath(context, track.getUri());
        }
    }

    public static void sortSongs(Context context, PlaylistSorting sorting, SongList songs) {
        Comparator comparator;
        switch (sorting) {
            case ByAlbum: comparator = new AlbumTrackComparator(); break;
            case ByArtistAndAlbum: comparator = new ArtistAlbumTrackComparator(); break;
            case ByYearAndAlbum: comparator = new YearAlbumTrackComparator(); break;
            case ByTitle: comparator = new TitleComparator(); break;
            case ByTrackNumber: comparator = new TrackComparator(); break;
            case ByPath: comparator = new PathComparator(context); break;
            case ByCanonicalPath: comparator = new CanonicalPathComparator(context); break;
            case ByFolderAndTrack: comparator = new CanonicalPathTrackComparator(context); break;
            case ById: comparator = new IdComparator(); break;
            default: comparator = new ArtistYearAlbumTrackComparator(); break;
        }
        Collections.sort(songs, comparator);
    }

    public static int compareInts(int first, int second) {
        return Integer.compare(first, second);
    }

    /**
     * The file behind a track's path, which may be a content URI written as text, with "." and
     * ".." segments removed. An unknown file gives "", which sorts first.
     */
    public static String resolvePath(Context context, String path) throws URISyntaxException {
        String file = MediaNames.resolve(context, path, false);
        if (file == null)
            return "";
        return new URI(null, null, file, null).normalize().getPath();
    }

    // The file with links resolved; a path the file system cannot resolve stays as it is.
    public static String canonicalPath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    // The folder of the file, so that the files of one folder sort together.
    public static String normalizedPath(String path) {
        String folder = new File(path).getParent();
        return folder == null ? "" : folder;
    }

    public static boolean isPlaylist(MediaRef mediaRef) {
        // Matched like MediaRefFactory.isAudioFile: the trimmed, lowercased path ends with
        // the extension of a playlist type.
        if (mediaRef == null || TextUtils.isEmpty(mediaRef.path))
            return false;

        String localPath = mediaRef.path.trim().toLowerCase();
        for (PlaylistType type : PlaylistType.values()) {
            if (type != PlaylistType.NONE && localPath.endsWith("." + type.name().toLowerCase()))
                return true;
        }
        return false;
    }

    /**
     * Queries the media store for the songs of a page: all music, or that of one album, artist
     * or genre. A limit above 0 caps the rows. Folders are searched by path
     * (MediaStoreSource.searchSongs), so ContentByFolder gives an empty list.
     */
    public static LibraryList queryLibrary(ContentResolver resolver, PageMode mode, int id, int limit) {
        LibraryList songs = new LibraryList();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String sel = MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
        String[] args = null;

        if (mode == PageMode.ContentByAlbum) {
            sel += "AND " + MediaStore.Audio.Media.ALBUM_ID + "=? ";
            args = new String[]{String.valueOf(id)};
        } else if (mode == PageMode.ContentByArtist) {
            sel += "AND " + MediaStore.Audio.Media.ARTIST_ID + "=? ";
            args = new String[]{String.valueOf(id)};
        } else if (mode == PageMode.ContentByGenre) {
            uri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
        } else if (mode != PageMode.FullContent) {
            return songs;
        }

        Cursor cur = resolver.query(uri, null, sel, args,
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER + (limit > 0 ? " LIMIT " + limit : ""));
        if (cur != null) {
            SongList rows = new SongList();
            rows.loadFromCursor(cur);
            cur.close();
            songs.addAll(rows);
        }
        return songs;
    }

    /**
     * Queries the albums of a page: all albums, or those of one artist or genre. With songs set,
     * each album is followed in the list by its songs.
     */
    public static LibraryList queryLibrary(ContentResolver resolver, PageMode mode, int id, boolean songs) {
        LibraryList albums = new LibraryList();
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String sel = null;
        String[] args = null;

        if (mode == PageMode.ContentByArtist) {
            uri = MediaStore.Audio.Artists.Albums.getContentUri("external", id);
        } else if (mode == PageMode.ContentByGenre) {
            // The same sub-select ArtworkLoader uses for the albums of a genre.
            sel = "_id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map "
                    + "WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) ";
            args = new String[]{String.valueOf(id)};
        } else if (mode != PageMode.FullContent) {
            return albums;
        }

        Cursor cur = resolver.query(uri, null, sel, args, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
        if (cur != null) {
            if (cur.moveToFirst()) {
                int idxId = cur.getColumnIndex(MediaStore.Audio.Albums._ID);
                int idxName = cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                int idxArtist = cur.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
                int idxArt = cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                do {
                    Album album = new Album();
                    album.id = cur.getInt(idxId);
                    if (idxName >= 0)
                        album.name = MediaUtils.replaceUnknown(cur.getString(idxName));
                    if (idxArtist >= 0)
                        album.artist = MediaUtils.replaceUnknown(cur.getString(idxArtist));
                    if (idxArt >= 0)
                        album.artPath = cur.getString(idxArt);
                    albums.add(album);
                    if (songs)
                        albums.addAll(queryLibrary(resolver, PageMode.ContentByAlbum, album.id, 0));
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return albums;
    }

    public static String formatDuration(long millis) {
        return PlayerUtils.formatDuration(millis);
    }

    // The volume setting is a linear slider position; the player gets it on PlayerUtils' curve.
    public static float toVolume(float setting) {
        return PlayerUtils.volumeCurve(setting);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Paid features stay off: no unlock is recorded anywhere (a passed service code only
     * refreshes the tabs), so none counts as enabled.
     */
    public static boolean isFeatureEnabled(Feature feature) {
        return false;
    }

    /**
     * The renderer that draws the skin in the given orientation, already configured. The
     * horizontal renderers are in app.vumeter, the vertical ones in app.ui.vumeter, which has
     * no boombox meter and draws that skin as LEDs.
     */
    public static VuMeterRenderer createRenderer(Context context, MeterSkin skin, MeterOrientation orientation) {
        VuMeterRenderer renderer;
        boolean analog = skin != MeterSkin.LedADL400 && skin != MeterSkin.Boombox;
        if (orientation == MeterOrientation.Vertical)
            renderer = analog ? new app.ui.vumeter.AnalogVuMeter() : new app.ui.vumeter.LedVuMeter();
        else if (analog)
            renderer = new app.vumeter.AnalogVuMeter();
        else
            renderer = skin == MeterSkin.Boombox ? new app.vumeter.BoomboxVuMeter() : new app.vumeter.LedVuMeter();
        renderer.configure(context, skin);
        return renderer;
    }

    /**
     * VU levels arrive as signed bytes; the meters draw 0..127, so anything lower reads as
     * silence. toFraction gives the share of full scale and quantize(float) turns a share back
     * into a level, so quantize(toFraction(level)) is the level again.
     */
    public static int quantize(int level) {
        return Math.max(0, Math.min(level, 127));
    }

    public static float toFraction(int level) {
        return quantize(level) / 127f;
    }

    public static int quantize(float fraction) {
        return quantize(Math.round(fraction * 127));
    }

    // The vertical meters take the same steps under these names.
    public static int fromLevel(int level) {
        return quantize(level);
    }

    public static float toUnit(int level) {
        return toFraction(level);
    }

    public static int toIndex(float fraction) {
        return quantize(fraction);
    }
}
