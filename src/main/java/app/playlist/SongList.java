/*
 * A list of tracks that can copy itself with positions renumbered from 0 and can append tracks
 * read from a MediaStore audio cursor.
 */
package app.playlist;

import android.database.Cursor;
import android.provider.MediaStore;

import app.model.Track;
import app.types.LoadDepth;
import app.types.SourceType;
import app.common.Cache;

import java.util.ArrayList;

public class SongList extends ArrayList<Track> implements Cache {

    /**
     * DEEP returns renumbered clones; SHALLOW puts the same tracks into the new list and renumbers
     * them in this list too; any other depth returns an empty list.
     */
    public SongList copy(LoadDepth loadDepth) {
        SongList result = new SongList();
        int position = 0;
        if (loadDepth == LoadDepth.DEEP) {
            for (Track track : this) {
                Track song = track.clone();
                song.position = position;
                result.add(song);
                position++;
            }
        } else if (loadDepth == LoadDepth.SHALLOW) {
            for (Track track : this) {
                track.position = position;
                result.add(track);
                position++;
            }
        }
        return result;
    }

    /**
     * Returns without adding anything when the cursor has no rows or lacks an _ID column; each
     * other absent column leaves that Track field at its default.
     */
    public void loadFromCursor(Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return;
        }
        int idColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
        if (idColumn < 0) {
            return;
        }
        int titleColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
        int albumColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
        int artistColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
        int durationColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
        int yearColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR);
        int trackColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK);

        int position = 0;
        while (true) {
            // The media id fills both id and musicId.
            int id = cursor.getInt(idColumn);
            Track track = new Track(SourceType.MediaLibrary);
            track.position = position;
            track.id = id;
            track.musicId = id;
            if (titleColumn >= 0) {
                track.title = cursor.getString(titleColumn);
            }
            if (albumColumn >= 0) {
                track.album = cursor.getString(albumColumn);
            }
            if (artistColumn >= 0) {
                track.artist = cursor.getString(artistColumn);
            }
            if (durationColumn >= 0) {
                track.duration = cursor.getInt(durationColumn);
            }
            if (yearColumn >= 0) {
                track.year = cursor.getInt(yearColumn);
            }
            if (trackColumn >= 0) {
                track.trackNumber = cursor.getInt(trackColumn);
            }
            add(track);
            // Loops until moveToNext fails, so the cursor is left past its last row and stays open
            // for the caller to close.
            if (!cursor.moveToNext()) {
                break;
            }
            // Position advances only after a row is added, so the first row read is 0 and three
            // rows get 0, 1 and 2.
            position++;
        }
    }

    @Override
    public void dispose() {
        clear();
    }
}
