package com.app.core.request;

import java.io.Serializable;

/**
 * Base of the library entities whose artwork ArtworkLoader loads. getId keys the artwork caches
 * and labels: the artworkId ArtworkLoader gave it (an album's, shared by that album's tracks);
 * -1 means the request has no id yet.
 */
public abstract class ArtworkRequest implements Serializable {

    public int id = -1;

    public int artworkId = -1;

    /** Where the artwork was found; Unknown until ArtworkLoader has looked. */
    public ArtworkSourceType coverType = ArtworkSourceType.Unknown;

    public int getId() {
        return artworkId;
    }

    public void setId(int id) {
        artworkId = id;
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
