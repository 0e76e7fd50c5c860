/*
 * The tables are filled once, in onCreate, from a sorted recursive scan of the folder. Unlike
 * Android's media provider, whose rows follow the media scanner, its rows never change when files
 * are added or removed afterwards.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for Android's media provider (authority "media"): it reads the audio files of a music
 * folder with jaudiotagger (tags and durations) into an in-memory SQLite database laid out like the
 * provider's own (audio_meta, artists, albums, album_art, audio_genres, audio_genres_map and the
 * audio, artist_info and album_info views), and answers the MediaStore audio queries with it: media,
 * albums, artists, an artist's albums, genres and their members, with or without an id. An album's
 * art is its files' first embedded picture, saved under the cache folder.
 */
public class MusicFolderProvider extends ContentProvider {

    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5, ARTIST_ID = 6,
            ARTIST_ALBUMS = 7, GENRES = 8, GENRE_ID = 9, GENRE_MEMBERS = 10;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only these audio URIs are matched, so playlists, images, video and file URIs get null
        // from query here, where Android's media provider answers them.
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", MEDIA);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists/#", ARTIST_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#", GENRE_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
    }

    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "ogg", "oga", "flac",
            "m4a", "mp4", "aac", "wma", "aif", "aiff");

    /** The folder read: the "music" system property, else the small files beside this class. */
    public static File musicFolder() {
        return new File(System.getProperty("music", "stubs/music"));
    }

    public final File folder;
    public SQLiteDatabase db;
    /** Each file read, with the _id and duration stored for it. */
    public final List<File> files = new ArrayList<>();
    public final List<Long> ids = new ArrayList<>();
    public final List<Integer> durations = new ArrayList<>();

    public MusicFolderProvider(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                + " mime_type TEXT, date_added INTEGER, date_modified INTEGER, title TEXT, title_key TEXT,"
                + " duration INTEGER, artist_id INTEGER, composer TEXT, album_id INTEGER, track INTEGER, year INTEGER,"
                + " is_music INTEGER, is_podcast INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                + " is_notification INTEGER, bookmark INTEGER)");
        db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY, artist_key TEXT UNIQUE, artist TEXT)");
        db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY, album_key TEXT UNIQUE, album TEXT)");
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
        db.execSQL("CREATE TABLE audio_genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE VIEW audio AS SELECT audio_meta.*, artist, artist_key, album, album_key,"
                + " album_art._data AS album_art FROM audio_meta LEFT JOIN artists ON audio_meta.artist_id=artists.artist_id"
                + " LEFT JOIN albums ON audio_meta.album_id=albums.album_id"
                + " LEFT JOIN album_art ON audio_meta.album_id=album_art.album_id");
        db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio WHERE is_music=1 GROUP BY artist_id");
        db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album_id, album, album_key,"
                + " MIN(year) AS minyear, MAX(year) AS maxyear, artist, artist_id, artist_key,"
                + " COUNT(*) AS numsongs, album_art FROM audio WHERE is_music=1 GROUP BY album_id");
        scan(folder);
        return true;
    }

    public void scan(File dir) {
        File[] entries = dir.listFiles();
        if (entries == null)
            return;
        Arrays.sort(entries);
        for (File file : entries) {
            if (file.isDirectory()) {
                scan(file);
            } else if (AUDIO_EXTENSIONS.contains(extension(file))) {
                insert(file);
            }
        }
    }

    /** A file the tag library cannot read is left out, as the real scanner skips it. */
    public void insert(File file) {
        try {
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTag();
            String name = file.getName();
            String title = field(tag, FieldKey.TITLE, name.substring(0, name.lastIndexOf('.')));
            String artist = field(tag, FieldKey.ARTIST, MediaStore.UNKNOWN_STRING);
            String album = field(tag, FieldKey.ALBUM, folderName(file));
            int duration = (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);

            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("_size", file.length());
            values.put("mime_type", "audio/" + extension(file));
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("title", title);
            values.put("title_key", MediaStore.Audio.keyFor(title));
            values.put("duration", duration);
            values.put("artist_id", keyId("artists", "artist_id", "artist_key", "artist", artist));
            values.put("composer", field(tag, FieldKey.COMPOSER, null));
            long albumId = keyId("albums", "album_id", "album_key", "album", album);
            values.put("album_id", albumId);
            values.put("track", number(field(tag, FieldKey.TRACK, null)));
            values.put("year", number(field(tag, FieldKey.YEAR, null)));
            values.put("is_music", 1);
            values.put("is_podcast", 0);
            values.put("is_ringtone", 0);
            values.put("is_alarm", 0);
            values.put("is_notification", 0);
            values.put("bookmark", 0);
            long id = db.insert("audio_meta", null, values);

            String genre = field(tag, FieldKey.GENRE, null);
            if (genre != null) {
                ContentValues member = new ContentValues();
                member.put("audio_id", id);
                member.put("genre_id", nameId(genre));
                db.insert("audio_genres_map", null, member);
            }

            files.add(file);
            ids.add(id);
            durations.add(duration);

            // As the phone's provider does, the first embedded picture of an album's files is saved
            // to a file as the album's art.
            Artwork artwork = tag == null ? null : tag.getFirstArtwork();
            if (artwork != null) {
                File art = new File(getContext().getCacheDir(), "albumthumbs/" + albumId);
                ContentValues albumArt = new ContentValues();
                albumArt.put("album_id", albumId);
                albumArt.put("_data", art.getPath());
                if (db.insertWithOnConflict("album_art", null, albumArt, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    art.getParentFile().mkdirs();
                    Files.write(art.toPath(), artwork.getBinaryData());
                }
            }
        } catch (Exception e) {
            // Not an audio file the tag library reads.
        }
    }

    private long keyId(String table, String idColumn, String keyColumn, String nameColumn, String name) {
        String key = MediaStore.Audio.keyFor(name);
        try (Cursor cursor = db.query(table, new String[] { idColumn }, keyColumn + "=?", new String[] { key },
                null, null, null)) {
            if (cursor.moveToFirst())
                return cursor.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put(keyColumn, key);
        values.put(nameColumn, name);
        return db.insert(table, null, values);
    }

    private long nameId(String genre) {
        try (Cursor cursor = db.query("audio_genres", new String[] { "_id" }, "name=?", new String[] { genre },
                null, null, null)) {
            if (cursor.moveToFirst())
                return cursor.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put("name", genre);
        return db.insert("audio_genres", null, values);
    }

    private static String field(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? null : tag.getFirst(key);
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** "3/12" and "1984-05-01" give their leading number; no number gives 0. */
    private static int number(String value) {
        if (value == null)
            return 0;
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end)))
            end++;
        return end == 0 ? 0 : Integer.parseInt(value.substring(0, end));
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String folderName(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        return parent == null ? MediaStore.UNKNOWN_STRING : parent.getName();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        List<String> segments = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case MEDIA_ID:
                builder.appendWhere("_id=" + ContentUris.parseId(uri));
            case MEDIA:
                builder.setTables("audio");
                break;
            case ALBUM_ID:
                builder.appendWhere("_id=" + ContentUris.parseId(uri));
            case ALBUMS:
                builder.setTables("album_info");
                break;
            case ARTIST_ALBUMS:
                builder.setTables("album_info");
                builder.appendWhere("artist_id=" + Long.parseLong(segments.get(3)));
                break;
            case ARTIST_ID:
                builder.appendWhere("_id=" + ContentUris.parseId(uri));
            case ARTISTS:
                builder.setTables("artist_info");
                break;
            case GENRE_ID:
                builder.appendWhere("_id=" + ContentUris.parseId(uri));
            case GENRES:
                builder.setTables("audio_genres");
                break;
            case GENRE_MEMBERS:
                builder.setTables("(SELECT audio.*, audio_id, genre_id FROM audio_genres_map"
                        + " JOIN audio ON audio._id=audio_genres_map.audio_id)");
                builder.appendWhere("genre_id=" + Long.parseLong(segments.get(3)));
                break;
            default:
                return null;
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI has no MIME type in this stub, unlike Android's media provider, which reports
        // a directory or item type for its audio URIs.
        return null;
    }

    /** The folder is read once; the provider takes no edits. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
