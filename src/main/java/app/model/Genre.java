package app.model;

import app.common.Identifiable;
import app.common.MediaType;
import com.app.core.request.ArtworkRequest;

/**
 * A library genre; id is its media store genre id.
 */
public class Genre extends ArtworkRequest implements Identifiable, Cloneable {

    public String name;
    public int trackCount;

    public Genre(int id, String name, int trackCount) {
        this.id = id;
        this.name = name;
        this.trackCount = trackCount;
    }

    @Override
    public MediaType getType() {
        return MediaType.Genre;
    }

    @Override
    public Genre clone() {
        try {
            return (Genre) super.clone();
        } catch (CloneNotSupportedException e) {
            // Genre is Cloneable, so this does not happen.
            throw new AssertionError(e);
        }
    }
}
