package app.model;

import app.common.Identifiable;
import app.common.MediaType;
import com.app.core.request.ArtworkRequest;

/**
 * A library artist; id is its media store artist id.
 */
public class Artist extends ArtworkRequest implements Identifiable, Cloneable {

    public String name;
    public int albumCount;
    public int trackCount;

    @Override
    public MediaType getType() {
        return MediaType.Artist;
    }

    @Override
    public Artist clone() {
        try {
            return (Artist) super.clone();
        } catch (CloneNotSupportedException e) {
            // Artist is Cloneable, so this does not happen.
            throw new AssertionError(e);
        }
    }
}
