package app.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.common.Identifiable;
import app.common.MediaType;
import app.types.SourceType;
import com.app.core.request.ArtworkRequest;

import java.io.File;

/**
 * One song of the library, a playlist or the play queue. It travels in broadcasts as a
 * Serializable, so receivers may hold a copy of the queue's instance.
 */
public class Track extends ArtworkRequest implements Identifiable, Cloneable {

    /** Media store id of a library track; random and negative for a track read from a file. */
    public long musicId;

    /** Index in the list holding the track (the queue renumbers it). */
    public int position;

    public int trackNumber;
    public int year;
    public int albumId;

    /** Milliseconds. */
    public long duration;

    public String title;
    public String artist;
    public String album;
    public String filePath;

    /** Resolved path, filled on demand by the path comparators. */
    public String canonicalPath;

    /** Chosen in the library for adding. */
    public boolean selected;

    /** Played twice in a row. */
    public boolean playTwice;

    /** Failed to play; skipped when the next playable track is looked for. */
    public boolean broken;

    public SourceType originType;

    public Track(SourceType originType) {
        this.originType = originType;
    }

    @Override
    public MediaType getType() {
        return MediaType.Song;
    }

    /**
     * A library track is addressed by its media store id, any other by its file. Null when a file
     * track has no path.
     */
    public Uri getUri() {
        if (originType == SourceType.MediaLibrary)
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        return TextUtils.isEmpty(filePath) ? null : Uri.fromFile(new File(filePath));
    }

    /**
     * The file path, or the track's URI as text while the path of a library track is not known
     * yet, so that it can still be resolved.
     */
    public String getFilePath() {
        if (TextUtils.isEmpty(filePath)) {
            Uri uri = getUri();
            return uri != null ? uri.toString() : filePath;
        }
        return filePath;
    }

    /**
     * True for the same queue entry of the same media, also when one side is a copy (a clone, or
     * the one a broadcast carried). Null matches nothing.
     */
    public boolean isSameTrack(Track track) {
        return track != null && track.id == id && track.musicId == musicId
                && track.position == position;
    }

    /** Fields are values, so the copy shares nothing that can change. */
    @Override
    public Track clone() {
        try {
            return (Track) super.clone();
        } catch (CloneNotSupportedException e) {
            // Track is Cloneable, so this does not happen.
            throw new AssertionError(e);
        }
    }
}
