package app.pair;

import app.model.Track;

import com.app.core.request.ArtworkRequest;

/**
 * Pairs an artwork request with a track. Both fields are public and can be reassigned.
 */
public class ArtworkTrackPair {

    public ArtworkRequest page;
    public Track info;

    public ArtworkTrackPair(ArtworkRequest page, Track info) {

        this.page = page;
        this.info = info;
    }

    public ArtworkRequest getPage() {

        return page;
    }

    public Track getInfo() {

        return info;
    }
}
