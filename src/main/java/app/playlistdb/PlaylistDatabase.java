/*
 * SQLite helper that stores three things: the current play queue (playlist), named user playlists
 * (a user_playlists header row per list plus user_playlist rows pointing to it through _list_id),
 * and user equalizer presets. The schema is built in onCreate and brought to version 5 in
 * onUpgrade or onDowngrade, either by adding columns or by dropping and recreating every table.
 * Each public read or write opens its own handle and closes it before returning, and writes run
 * inside a transaction ended in a finally block. Named playlists and presets are replaced by name:
 * look up the id, delete the old entry, insert the new one, then read the id back by name.
 */
package app.playlistdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.playlist.SongList;
import app.music.player.audio.EqPreset;
import app.audio.common.model.Playlist;
import app.model.Track;
import app.music.player.model.EqPresetType;
import app.types.SourceType;

import java.util.ArrayList;

/**
 * Handles playlist and eq preset database operations
 */
public class PlaylistDatabase extends SQLiteOpenHelper
{
    private static final String TAG = PlaylistDatabase.class.getSimpleName();

    private static final String DB_NAME = "ccplayer";
    /**
     * onUpgrade and onDowngrade only keep data when newVersion is 5, so raising this value without
     * new branches sends every existing database down the drop-and-recreate path.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * _id here is a plain INTEGER PRIMARY KEY, which SQLite treats as the rowid. insertTrack
     * supplies track.id itself, so a second row with an id already stored is rejected, and
     * SQLiteDatabase.insert returns -1 instead of throwing.
     */
    private static final String CREATE_PLAYLIST_TABLE = "CREATE TABLE playlist (\n\t_id\tINTEGER,\n\t_music_id\tINTEGER,\n\t_title\tTEXT,\n\t_album\tTEXT,\n\t_artist\tTEXT,\n\t_duration\tINTEGER,\n\t_year\tINTEGER,\n\t_play_twice\tINTEGER,\n\t_album_order\tINTEGER,\n\t_file_path\tTEXT,\n\t_origin_type\tINTEGER,\n\tPRIMARY KEY(_id)\n);";
    private static final String CREATE_LISTS_TABLE = "CREATE TABLE user_playlists (\n\t_id\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t_name\tTEXT,\t_track_count\tINTEGER);";
    /**
     * _id is AUTOINCREMENT, so rows get increasing ids in insertion order, and loadPlaylistTracks
     * sorts on it to return a list in the order it was saved.
     */
    private static final String CREATE_TRACKS_TABLE = "CREATE TABLE user_playlist (\n\t_id\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t_list_id\tINTEGER,\n\t_music_id\tINTEGER,\n\t_title\tTEXT,\n\t_album\tTEXT,\n\t_artist\tTEXT,\n\t_duration\tINTEGER,\n\t_year\tINTEGER,\n\t_play_twice\tINTEGER,\n\t_album_order\tINTEGER,\n\t_file_path\tTEXT,\n\t_origin_type\tINTEGER);";
    private static final String CREATE_PRESETS_TABLE = "CREATE TABLE user_eq_presets (\n\t_id\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t_name\tTEXT,\t_band_count\tINTEGER,\n\t_band_values\tTEXT,\n\t_use_bb\tINTEGER,\n\t_bb_enable\tINTEGER,\n\t_bb_value\tINTEGER);";



    public PlaylistDatabase(Context context)
    {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }



    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only for a database that has no stored version yet, so the tables are created with
        // every current column and no migration step applies.
        db.execSQL(CREATE_PLAYLIST_TABLE);
        db.execSQL(CREATE_LISTS_TABLE);
        db.execSQL(CREATE_TRACKS_TABLE);
        db.execSQL(CREATE_PRESETS_TABLE);
    }



    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        // Each branch matches an exact (old, new) pair and adds what that old schema lacks, then
        // falls through to addFileAndOriginColumns. Example: from version 2 it adds _album_order,
        // creates the presets table, then adds _file_path and _origin_type.
        if (oldVersion == 1 && newVersion == 5)
        {
            db.execSQL("ALTER TABLE playlist ADD COLUMN _play_twice INTEGER");
            db.execSQL("ALTER TABLE user_playlist ADD COLUMN _play_twice INTEGER");

            db.execSQL("ALTER TABLE playlist ADD COLUMN _album_order INTEGER");
            db.execSQL("ALTER TABLE user_playlist ADD COLUMN _album_order INTEGER");

            // Versions 1 to 3 get the presets table created here while version 4 does not, so the
            // code treats it as present from version 4 on.
            db.execSQL(CREATE_PRESETS_TABLE);
        }

        else if (oldVersion == 2 && newVersion == 5)
        {
            addAlbumOrderColumn(db);

            db.execSQL(CREATE_PRESETS_TABLE);
        }
        else if (oldVersion == 3 && newVersion == 5)
        {
            db.execSQL(CREATE_PRESETS_TABLE);
        }
        else if (oldVersion == 4 && newVersion == 5)
        {
            // do nothing
        }
        else // no upgrade path exists, recreate the tables
        {
            // Discards the stored queue, every user playlist and every preset.
            db.execSQL("DROP TABLE IF EXISTS playlist");
            db.execSQL("DROP TABLE IF EXISTS user_playlist");
            db.execSQL("DROP TABLE IF EXISTS user_playlists");
            db.execSQL("DROP TABLE IF EXISTS user_eq_presets");

            db.execSQL(CREATE_PLAYLIST_TABLE);
            db.execSQL(CREATE_LISTS_TABLE);
            db.execSQL(CREATE_TRACKS_TABLE);
            db.execSQL(CREATE_PRESETS_TABLE);
            // The return skips addFileAndOriginColumns because the fresh tables already have those
            // columns, and adding them again would make ALTER TABLE fail.
            return;
        }

        // Reached by every matched branch; the four ALTER statements assume neither track table
        // has these columns yet.
        addFileAndOriginColumns(db);
    }



    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        if (oldVersion == 1 && newVersion == 5)
        {
            db.execSQL("ALTER TABLE playlist ADD COLUMN _play_twice INTEGER");
            db.execSQL("ALTER TABLE user_playlist ADD COLUMN _play_twice INTEGER");

            // Adds the same two _album_order columns that the upgrade path adds with explicit
            // statements.
            addAlbumOrderColumn(db);

            db.execSQL(CREATE_PRESETS_TABLE);
        }
        else if (oldVersion == 2 && newVersion == 5)
        {
            addAlbumOrderColumn(db);
            db.execSQL(CREATE_PRESETS_TABLE);
        }
        else if (oldVersion == 3 && newVersion == 5)
        {
            db.execSQL(CREATE_PRESETS_TABLE);
        }
        else if (oldVersion == 4 && newVersion == 5)
        {
            // do nothing
        }
        else // no downgrade path exists, recreate the tables
        {
            // Recreates every table at the version 5 schema, losing all stored rows.
            db.execSQL("DROP TABLE IF EXISTS playlist");
            db.execSQL("DROP TABLE IF EXISTS user_playlist");
            db.execSQL("DROP TABLE IF EXISTS user_playlists");
            db.execSQL("DROP TABLE IF EXISTS user_eq_presets");

            db.execSQL(CREATE_PLAYLIST_TABLE);
            db.execSQL(CREATE_LISTS_TABLE);
            db.execSQL(CREATE_TRACKS_TABLE);
            db.execSQL(CREATE_PRESETS_TABLE);
            return;
        }

        addFileAndOriginColumns(db);
    }



    /**
     * ALTER TABLE ADD COLUMN fails if the column exists, so call this only on a schema that
     * predates _album_order. Existing rows get NULL, which getInt later reads as 0.
     */
    public final void addAlbumOrderColumn(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE playlist ADD COLUMN _album_order INTEGER");
        db.execSQL("ALTER TABLE user_playlist ADD COLUMN _album_order INTEGER");
    }



    /**
     * Rows already stored get NULL in both new columns: getString returns null for the path, and
     * readTrackOrigin receives 0 for the origin.
     */
    public final void addFileAndOriginColumns(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE playlist ADD COLUMN _file_path TEXT");
        db.execSQL("ALTER TABLE playlist ADD COLUMN _origin_type INTEGER");

        db.execSQL("ALTER TABLE user_playlist ADD COLUMN _file_path TEXT");
        db.execSQL("ALTER TABLE user_playlist ADD COLUMN _origin_type INTEGER");
    }



    /**
     * Writes the queue in a single transaction. With clearTablesFirst every playlist row is
     * deleted first, so the table mirrors the given list. Without it, tracks whose id is already
     * stored are rejected by insert. A null list with clearing simply empties the table.
     */
    public void saveTracks(SongList tracks, boolean clearTablesFirst)
    {
        SQLiteDatabase db = null;
        boolean inTransaction = false;
        try
        {
            db = getWritableDatabase();
            db.beginTransaction();
            // Set only after beginTransaction succeeds, so an exception from getWritableDatabase
            // or beginTransaction never leads to endTransaction on a transaction that was not
            // started.
            inTransaction = true;
            if (clearTablesFirst)
            {
                db.delete("playlist", null, null);
            }

            if (tracks != null)
            {
                // Iterates a copy, so the insert loop does not walk tracks itself.
                for (Track track : new ArrayList<>(tracks))
                {
                    insertTrack(track, db);
                }
            }
            // Without this call, endTransaction rolls back the delete and all inserts.
            db.setTransactionSuccessful();
        }
        finally
        {
            if (inTransaction)
            {
                db.endTransaction();
            }
            if (db != null)
            {
                db.close();
            }
        }
    }



    /**
     * Uses the caller's handle and transaction and does not close it.
     */
    public void insertTrack(Track track, SQLiteDatabase db)
    {
        ContentValues cv = new ContentValues();
        cv.put("_id", track.id);
        cv.put("_music_id", track.musicId);
        cv.put("_title", track.title);
        cv.put("_album", track.album);
        cv.put("_artist", track.artist);
        cv.put("_duration", track.duration);
        cv.put("_year", track.year);
        // Stored as 1 or 0 and read back as a nonzero test.
        cv.put("_play_twice", track.playTwice ? 1 : 0);
        cv.put("_album_order", track.trackNumber);
        cv.put("_file_path", track.filePath);
        // Stored by enum ordinal, so reordering SourceType constants changes how existing rows are
        // read back by readTrackOrigin.
        cv.put("_origin_type", track.originType.ordinal());
        db.insert("playlist", null, cv);
    }



    /**
     * Returns null without touching the database for any preset type other than UserDefined.
     * Otherwise it replaces a preset of the same name and returns the same object with its new id
     * set.
     */
    public EqPreset saveEqPreset(EqPreset preset)
    {
        if (preset.type != EqPresetType.UserDefined)
        {
            return null;
        }

        SQLiteDatabase db = null;
        boolean inTransaction = false;
        try
        {
            // check for existing preset with same name
            db = getReadableDatabase();
            int existingId = findEqPresetId(db, preset.name);
            // The read handle is closed before deleteEqPreset opens, commits and closes its own
            // writable handle, so the delete is committed on its own before the insert transaction
            // begins.
            db.close();

            // delete existing preset if necessary
            if (existingId != -1)
            {
                deleteEqPreset(existingId);
            }

            db = getWritableDatabase();
            db.beginTransaction();
            inTransaction = true;

            ContentValues cv = new ContentValues();
            cv.put("_name", preset.name);
            cv.put("_band_count", preset.bandCount);
            cv.put("_band_values", preset.bandValues);
            cv.put("_use_bb", preset.useBb);
            cv.put("_bb_enable", preset.bbEnable);
            cv.put("_bb_value", preset.bbValue);

            db.insert("user_eq_presets", null, cv);

            // get id for created entry and set it to the preset to be returned
            preset.id = findEqPresetId(db, preset.name);
            db.setTransactionSuccessful();
        }
        finally
        {
            if (inTransaction)
            {
                db.endTransaction();
            }
            if (db != null)
            {
                db.close();
            }
        }

        return preset;
    }



    /**
     * Returns the queue ordered by _id ascending, or an empty list when the table has no rows.
     */
    public SongList loadTracks()
    {
        SongList tracks = new SongList();
        SQLiteDatabase db = getReadableDatabase();

        // get tracks
        Cursor cursor = db.query("playlist", null, null, null, null, null, "_id");
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                // Indexes are looked up once, after moveToFirst confirms at least one row. Only
                // the origin index is checked for -1 (through readTrackOrigin); the other columns
                // must exist.
                int idIndex = cursor.getColumnIndex("_id");
                int musicIdIndex = cursor.getColumnIndex("_music_id");
                int titleIndex = cursor.getColumnIndex("_title");
                int albumIndex = cursor.getColumnIndex("_album");
                int artistIndex = cursor.getColumnIndex("_artist");
                int durationIndex = cursor.getColumnIndex("_duration");
                int yearIndex = cursor.getColumnIndex("_year");
                int playTwiceIndex = cursor.getColumnIndex("_play_twice");
                int albumOrderIndex = cursor.getColumnIndex("_album_order");
                int pathIndex = cursor.getColumnIndex("_file_path");
                int originIndex = cursor.getColumnIndex("_origin_type");

                Track track;
                do
                {
                    // The origin is read first because the Track constructor requires it.
                    track = new Track(readTrackOrigin(cursor, originIndex));
                    track.id = cursor.getInt(idIndex);
                    track.musicId = cursor.getInt(musicIdIndex);
                    track.title = cursor.getString(titleIndex);
                    track.album = cursor.getString(albumIndex);
                    track.artist = cursor.getString(artistIndex);
                    track.duration = cursor.getLong(durationIndex);
                    track.year = cursor.getInt(yearIndex);
                    track.playTwice = cursor.getInt(playTwiceIndex) != 0;
                    track.trackNumber = cursor.getInt(albumOrderIndex);
                    track.filePath = cursor.getString(pathIndex);
                    tracks.add(track);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        db.close();

        return tracks;
    }



    /**
     * Reads only the header rows. trackCount is the value stored when the list was created, not a
     * count of its user_playlist rows.
     */
    public ArrayList<Playlist> loadPlaylists()
    {
        ArrayList<Playlist> lists = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("user_playlists", null, null, null, null, null, "_id");
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int idIndex = cursor.getColumnIndex("_id");
                int nameIndex = cursor.getColumnIndex("_name");
                int trackCountIndex = cursor.getColumnIndex("_track_count");

                Playlist list;
                do
                {
                    list = new Playlist();
                    list.id = cursor.getInt(idIndex);
                    list.name = cursor.getString(nameIndex);
                    list.trackCount = cursor.getInt(trackCountIndex);
                    lists.add(list);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        db.close();

        return lists;
    }



    /**
     * Selects only rows whose _list_id matches and orders them by their AUTOINCREMENT _id, which
     * gives the order createPlaylist inserted them. An unknown listId yields an empty list.
     */
    public SongList loadPlaylistTracks(int listId)
    {
        SongList tracks = new SongList();
        SQLiteDatabase db = getReadableDatabase();

        // get tracks
        Cursor cursor = db.query("user_playlist", null, "_list_id=?", new String[]{String.valueOf(listId)}, null, null, "_id");
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int musicIdIndex = cursor.getColumnIndex("_music_id");
                int titleIndex = cursor.getColumnIndex("_title");
                int albumIndex = cursor.getColumnIndex("_album");
                int artistIndex = cursor.getColumnIndex("_artist");
                int durationIndex = cursor.getColumnIndex("_duration");
                int yearIndex = cursor.getColumnIndex("_year");
                int playTwiceIndex = cursor.getColumnIndex("_play_twice");
                int albumOrderIndex = cursor.getColumnIndex("_album_order");
                int pathIndex = cursor.getColumnIndex("_file_path");
                int originIndex = cursor.getColumnIndex("_origin_type");

                Track track;
                do
                {
                    // The row _id numbers the list's entries; a track is played and queued by its
                    // media id.
                    track = new Track(readTrackOrigin(cursor, originIndex));
                    track.musicId = cursor.getInt(musicIdIndex);
                    // The int cast narrows musicId, so a value outside int range would wrap.
                    track.id = (int) track.musicId;
                    track.title = cursor.getString(titleIndex);
                    track.album = cursor.getString(albumIndex);
                    track.artist = cursor.getString(artistIndex);
                    track.duration = cursor.getLong(durationIndex);
                    track.year = cursor.getInt(yearIndex);
                    track.playTwice = cursor.getInt(playTwiceIndex) != 0;
                    track.trackNumber = cursor.getInt(albumOrderIndex);
                    track.filePath = cursor.getString(pathIndex);
                    tracks.add(track);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        db.close();

        return tracks;
    }



    /**
     * Deletes a list's track rows and its header row in one transaction. One argument serves both
     * statements because _list_id holds the header's _id. An unknown id commits with nothing
     * deleted.
     */
    public void deletePlaylist(int listId)
    {
        SQLiteDatabase db = null;
        boolean inTransaction = false;
        try
        {
            db = getWritableDatabase();
            db.beginTransaction();
            inTransaction = true;
            String[] whereArgs = {String.valueOf(listId)};
            db.delete("user_playlist", "_list_id=?", whereArgs);
            db.delete("user_playlists", "_id=?", whereArgs);
            db.setTransactionSuccessful();
        }
        finally
        {
            if (inTransaction)
            {
                db.endTransaction();
            }
            if (db != null)
            {
                db.close();
            }
        }
    }



    /**
     * Deletes one preset row in its own transaction. An unknown id deletes nothing and still
     * commits.
     */
    public void deleteEqPreset(int presetId)
    {
        SQLiteDatabase db = null;
        boolean inTransaction = false;
        try
        {
            db = getWritableDatabase();
            db.beginTransaction();
            inTransaction = true;
            String[] whereArgs = {String.valueOf(presetId)};
            db.delete("user_eq_presets", "_id=?", whereArgs);
            db.setTransactionSuccessful();
        }
        finally
        {
            if (inTransaction)
            {
                db.endTransaction();
            }
            if (db != null)
            {
                db.close();
            }
        }
    }



    /**
     * tracks must be non-null, unlike in saveTracks, because its size is read for _track_count.
     * The method returns the new list id, or -1 if the header row cannot be found after the
     * insert.
     */
    public int createPlaylist(SongList tracks, String listName)
    {
        int listId;
        SQLiteDatabase db = null;
        boolean inTransaction = false;
        try
        {
            // delete playlist if it already exists
            db = getReadableDatabase();
            listId = findPlaylistId(db, listName);
            // Closed before deletePlaylist, which opens and closes its own handle and commits the
            // old list's removal on its own before the new list is written.
            db.close();
            if (listId != -1)
            {
                deletePlaylist(listId);
            }

            db = getWritableDatabase();
            db.beginTransaction();
            inTransaction = true;

            // add list entry for tracks
            ContentValues listCv = new ContentValues();
            listCv.put("_name", listName);
            // Snapshot of the size at creation time; loadPlaylists returns this stored number.
            listCv.put("_track_count", tracks.size());

            db.insert("user_playlists", null, listCv);

            // get id for created list entry
            listId = findPlaylistId(db, listName);

            // add tracks
            ContentValues trackCv;
            // Walks a copy of tracks. Unlike insertTrack, it does not supply _id, so the
            // AUTOINCREMENT key assigns ids and duplicate track ids are accepted.
            for (Track track : new ArrayList<>(tracks))
            {
                trackCv = new ContentValues();
                trackCv.put("_music_id", track.musicId);
                trackCv.put("_list_id", listId);
                trackCv.put("_title", track.title);
                trackCv.put("_album", track.album);
                trackCv.put("_artist", track.artist);
                trackCv.put("_duration", track.duration);
                trackCv.put("_year", track.year);
                trackCv.put("_play_twice", track.playTwice ? 1 : 0);
                trackCv.put("_album_order", track.trackNumber);
                trackCv.put("_file_path", track.filePath);
                trackCv.put("_origin_type", track.originType.ordinal());
                db.insert("user_playlist", null, trackCv);
            }

            // get id for created list entry
            listId = findPlaylistId(db, listName);
            db.setTransactionSuccessful();
        }
        finally
        {
            if (inTransaction)
            {
                db.endTransaction();
            }
            if (db != null)
            {
                db.close();
            }
        }

        return listId;
    }



    /**
     * Uses the caller's handle and leaves it open. The schema does not force unique names, and the
     * query has no ORDER BY, so if names repeat, the row returned is whichever comes first; -1
     * means no match.
     */
    public int findPlaylistId(SQLiteDatabase db, String listName)
    {
        // look up the list id by name
        Cursor cursor = db.query("user_playlists", null, "_name=?", new String[]{listName}, null, null, null);
        int listId = -1;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                listId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return listId;
    }



    /**
     * Same contract as findPlaylistId, for the presets table: the caller owns the handle, the
     * first matching row wins, and -1 means no match.
     */
    public int findEqPresetId(SQLiteDatabase db, String presetName)
    {
        // look up the eq preset id by name
        Cursor cursor = db.query("user_eq_presets", null, "_name=?", new String[]{presetName}, null, null, null);
        int id = -1;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return id;
    }



    /**
     * Falls back to MediaLibrary when the column is absent (index -1) or the stored ordinal is out
     * of range. Example: with five constants, a stored 7 gives MediaLibrary and a stored 2 gives
     * values()[2]. A NULL read as 0 maps to the first constant.
     */
    public final SourceType readTrackOrigin(Cursor cursor, int index)
    {
        SourceType type = SourceType.MediaLibrary;
        if (index >= 0)
        {
            int ord = cursor.getInt(index);
            if (ord >= 0 && ord < SourceType.values().length)
            {
                type = SourceType.values()[ord];
            }
        }
        return type;
    }
}
