/*
 * Checks how MediaNames turns track URIs and paths into file paths and display names, once through
 * a content provider and once without one. setUp registers OneSongProvider under the media store's
 * authority before each test, so the content URIs that Track builds are answered by this stub
 * rather than a real library. The stub has a row only when the URI's last segment is 5. The second
 * test uses file URIs and plain paths, and the assertions expect these to resolve from the string
 * itself.
 */
package app.media.names;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.Track;
import app.types.SourceType;

/** Paths and names of content and file URIs, as the resolver and the player look them up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaNamesTest {

    /** Answers one audio row, id 5, with its file and display name. */
    public static class OneSongProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Fills only the requested columns: DATA gets the path, DISPLAY_NAME gets the name, and
         * any other column gets null, so the cursor matches whatever projection MediaNames asks
         * for. Any id but 5 yields an empty cursor, which the test expects to come back as a null
         * path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("5".equals(uri.getLastPathSegment())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? "/music/Song.mp3"
                            : projection[i].equals(OpenableColumns.DISPLAY_NAME) ? "Song.mp3" : null;
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Context context;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(OneSongProvider.class, MediaStore.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void contentUrisResolveThroughTheProvider() {
        Track track = new Track(SourceType.MediaLibrary);
        track.id = 5;
        assertEquals("/music/Song.mp3", MediaNames.resolvePath(context, track.getUri()));
        // The extra true asks for the display name instead of the path, as the expected value
        // shows.
        assertEquals("Song.mp3", MediaNames.resolvePath(context, track.getUri(), true));
        // With no path set, getFilePath falls back to the content URI string, so resolve must take
        // that string back through the provider to reach the file.
        assertEquals("/music/Song.mp3", MediaNames.resolve(context, track.getFilePath(), false));
        assertEquals("Song.mp3", MediaNames.getDisplayName(context, track.getUri()));
        // A row the provider does not have gives no path.
        assertNull(MediaNames.resolvePath(context, Uri.parse("content://media/external/audio/media/6")));
    }

    @Test
    public void fileUrisAndPlainPathsNeedNoProvider() {
        Uri uri = Uri.parse("file:///sdcard/Music/a.mp3");
        // The path comes straight from the file URI, with no provider row involved.
        assertEquals("/sdcard/Music/a.mp3", MediaNames.resolvePath(context, uri));
        assertEquals("a.mp3", MediaNames.getDisplayName(context, uri));
        assertEquals("/sdcard/Music/a.mp3", MediaNames.resolve(context, "/sdcard/Music/a.mp3", false));
        // The last argument picks the form: true gives the last path segment, false gives the full
        // path.
        assertEquals("a.mp3", MediaNames.resolve(context, "/sdcard/Music/a.mp3", true));
    }
}
