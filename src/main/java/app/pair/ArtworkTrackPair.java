/*
 * Holds an artwork request together with its track in public fields, which can also be read
 * through two getters.
 */
package app.pair;

import app.model.Track;

import com.app.core.request.ArtworkRequest;

public class ArtworkTrackPair {

    public ArtworkRequest request;
    public Track track;

    public ArtworkTrackPair(ArtworkRequest request, Track track) {

        this.request = request;
        this.track = track;
    }

    public ArtworkRequest getRequest() {

        return request;
    }

    public Track getTrack() {

        return track;
    }
}
