package app.model;

import app.common.Identifiable;
import app.common.MediaType;
import com.app.core.request.ArtworkRequest;

/**
 * A library album; id is its media store album id.
 */
public class Album extends ArtworkRequest implements Identifiable, Cloneable {

    public String name;
    public String artist;

    /** Path of the album art the media store holds, if any. */
    public String artPath;

    /** An album is keyed by its own id. */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public MediaType getType() {
        return MediaType.Album;
    }

    @Override
    public Album clone() {
        try {
            return (Album) super.clone();
        } catch (CloneNotSupportedException e) {
            // Album is Cloneable, so this does not happen.
            throw new AssertionError(e);
        }
    }
}
