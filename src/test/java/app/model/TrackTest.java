/*
 * Pins down how Track identifies, copies and addresses itself. libraryTrack builds a media-library
 * track with a given id and queue position, and the tests compare it with copies and neighbours.
 * Identity needs both the id and the position to match. A clone must not share mutable state with
 * its source. The URI and the file path depend on the source type.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.types.SourceType;

/** The identity and copy rules the queue, the playlist page and the player rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackTest {

    /**
     * The title is set so that cloneIsIndependent can show that changing the copy's title leaves
     * the source's title alone.
     */
    private static Track libraryTrack(int id, int position) {
        Track track = new Track(SourceType.MediaLibrary);
        track.id = id;
        track.position = position;
        track.title = "a";
        return track;
    }

    @Test
    public void sameTrackIsTheSameQueueEntryEvenAsACopy() {
        Track track = libraryTrack(5, 2);
        assertTrue(track.isSameTrack(track.clone()));
        // The same song twice in the queue is two entries.
        assertFalse(track.isSameTrack(libraryTrack(5, 3)));
        // Same position but a different id is also a different entry, so position alone does not
        // decide identity.
        assertFalse(track.isSameTrack(libraryTrack(6, 2)));
        // Null gives false rather than an exception.
        assertFalse(track.isSameTrack(null));
    }

    @Test
    public void cloneIsIndependent() {
        Track track = libraryTrack(5, 2);
        Track copy = track.clone();
        copy.position = 7;
        copy.title = "b";
        copy.playTwice = true;
        assertEquals(2, track.position);
        assertEquals("a", track.title);
        assertFalse(track.playTwice);
        // The origin type is carried over into the copy.
        assertEquals(SourceType.MediaLibrary, copy.originType);
    }

    @Test
    public void libraryTracksAreAddressedByIdFileTracksByPath() {
        Track track = libraryTrack(5, 0);
        assertEquals("content://media/external/audio/media/5", track.getUri().toString());
        // Without a known path the URI stands in, so the path comparators can resolve it.
        assertEquals("content://media/external/audio/media/5", track.getFilePath());
        track.filePath = "/music/a.mp3";
        assertEquals("/music/a.mp3", track.getFilePath());

        // A direct-file track has no id-based URI. It gets a URI only once a path is set, and that
        // URI is a file URI of the path.
        Track file = new Track(SourceType.DirectFilePath);
        assertNull(file.getUri());
        file.filePath = "/music/b.mp3";
        assertEquals("file:///music/b.mp3", file.getUri().toString());
    }
}
