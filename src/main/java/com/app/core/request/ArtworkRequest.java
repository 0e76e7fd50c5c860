package com.app.core.request;

import java.io.Serializable;

/**
 * Base of the library entities whose artwork ArtworkLoader loads. The id keys the artwork caches
 * and labels; -1 means the request has no id yet.
 */
public abstract class ArtworkRequest implements Serializable {

    public int id = -1;

    public int artworkId;

    /** Where the artwork was found; Unknown until ArtworkLoader has looked. */
    public ArtworkSourceType coverType = ArtworkSourceType.Unknown;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setArtworkId(int artworkId) {
        this.artworkId = artworkId;
    }

    public ArtworkSourceType getSourceType() {
        return coverType;
    }

    public void setSourceType(ArtworkSourceType sourceType) {
        coverType = sourceType;
    }
}
