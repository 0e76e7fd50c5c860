/*
 * Checks that files handed to the app through an intent end up in the playback queue as file
 * paths. Each playlist test writes a playlist into a temporary folder, empties the queue, passes a
 * VIEW intent for the file to IntentFileImporter and reads back the queued paths in order. Across
 * the M3U, M3U8, PLS, XSPF and ASX cases, entries named relative to the playlist come back under
 * its folder, and absolute ones come back unchanged. The last test sends several clip items
 * together instead of a playlist.
 */
package app.core.player.library.importers;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.model.Track;
import app.player.PlaybackManager;
import app.ui.showcase.IntentFileImporter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A playlist file handed to the app queues the files it names, in each supported format. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFilesTest {
    /**
     * A fresh folder for each test; relative entries resolve against it, so the expected paths are
     * built from its root.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The path a relative entry should resolve to, e.g. "sub/b.mp3" becomes the root followed by
     * "/sub/b.mp3".
     */
    private String path(String name) {
        return new File(dir.getRoot(), name).getPath();
    }

    // Hands the file over as a VIEW intent does and returns the file paths then queued.
    private List<String> handOver(String name, String text) throws Exception {
        File file = new File(dir.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Emptied first, so the queue read back holds only what this import added.
        PlaybackManager.setQueue(new app.playlist.SongList());
        IntentFileImporter.importFromIntent(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        List<String> paths = new ArrayList<>();
        for (Track track : PlaybackManager.queue)
            paths.add(track.filePath);
        return paths;
    }

    @Test
    public void m3uSkipsCommentsAndWebEntriesAndReportsUnreadableFiles() throws Exception {
        // The shadow retriever throws for gone.mp3, so reading that file fails while the other
        // entries read normally.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path("gone.mp3")),
                new IllegalArgumentException());
        // Of the six lines, #EXTM3U and #EXTINF are comments, the http line is a web entry and
        // gone.mp3 cannot be read, so two files remain in their file order.
        assertEquals(Arrays.asList(path("a.mp3"), path("sub/b.mp3")), handOver("list.m3u",
                "#EXTM3U\n#EXTINF:61,A\na.mp3\nhttp://host/c.mp3\ngone.mp3\nsub/b.mp3\n"));
        // The toast uses a custom view, so its text is read from that view's toast_message field.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(app.views.R.id.toast_message);
        assertEquals("Cannot resolve file: gone.mp3", message.getText().toString());
    }

    @Test
    public void m3u8() throws Exception {
        // The space in "/music/a b.mp3" must not split the entry; the whole line is one path.
        assertEquals(Arrays.asList("/music/a b.mp3", path("b.mp3")),
                handOver("list.m3u8", "#EXTM3U\n/music/a b.mp3\nb.mp3\n"));
    }

    @Test
    public void pls() throws Exception {
        // Only the File keys give entries, numbered in order; the Title and NumberOfEntries lines
        // add nothing.
        assertEquals(Arrays.asList(path("a.mp3"), "/music/b.mp3"), handOver("list.pls",
                "[playlist]\nFile1=a.mp3\nTitle1=A\nFile2=/music/b.mp3\nNumberOfEntries=2\n"));
    }

    @Test
    public void xspf() throws Exception {
        assertEquals(Arrays.asList(path("a.mp3"), "/music/b.mp3"), handOver("list.xspf",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\">\n"
                + "  <trackList>\n    <track><location>a.mp3</location></track>\n"
                + "    <track><location>/music/b.mp3</location></track>\n  </trackList>\n</playlist>\n"));
    }

    @Test
    public void asx() throws Exception {
        assertEquals(Arrays.asList(path("a.mp3"), "/music/b.mp3"), handOver("list.asx",
                "<asx version=\"3.0\">\n  <entry><title>A</title><ref href=\"a.mp3\"/></entry>\n"
                + "  <entry><ref href=\"/music/b.mp3\"/></entry>\n</asx>\n"));
        // Written on one line, with an empty ref first
        assertEquals(Arrays.asList(path("a.mp3")), handOver("line.asx",
                "<asx version=\"3.0\"><entry><ref href=\"\"/></entry><entry><ref href=\"a.mp3\"/></entry></asx>"));
    }

    @Test
    public void filesHandedOverTogetherSkipAClipItemWithoutAFile() throws Exception {
        File file = new File(dir.getRoot(), "a.mp3");
        Files.write(file.toPath(), new byte[0]);
        PlaybackManager.setQueue(new app.playlist.SongList());
        // The first clip item carries only text and no URI, so it names no file.
        ClipData clip = ClipData.newPlainText("note", "not a file");
        clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setClipData(clip);
        IntentFileImporter.importFromIntent(RuntimeEnvironment.getApplication(), send);

        // The file is first in the queue, so the text item added nothing ahead of it.
        assertEquals(file.getPath(), PlaybackManager.queue.get(0).filePath);
    }
}
