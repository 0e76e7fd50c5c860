/*
 * Drives the library screens in Robolectric over a temporary music folder that is tagged once per
 * class with jaudiotagger and handed to the app through the "music" system property. Before each
 * test, AsyncTasks are made to run on the calling thread and the PlayerUtils caches are cleared,
 * so every screen reads the folder again. The static helpers open a screen, select a tab and idle
 * the main looper, then read a page's row titles or a row's artwork, or click a row and open the
 * screen it starts. SongArtworkTest reuses these helpers. The tests check the tab contents,
 * drilling into an item, covers, search, selection into the playback queue, reloading after a
 * library change, and playback of chosen tracks.
 */
package com.syterel.layouts.Activities.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import app.core.library.activities.base.LibraryItemListener;
import app.core.player.fragments.extra.LastPageFragment;
import app.library.ui.adapters.ItemListAdapter;
import app.model.Track;
import app.playback.BasePlaybackService;
import app.playback.PlaybackServiceTest;
import app.player.PlaybackManager;
import app.player.control.PlayerCommander;
import app.playlist.SongList;
import app.playlist.ui.PlaylistPageTest;
import app.quickaction.PopupDelegate;
import app.resources.Ids;
import app.tracking.MediaStoreWatcher;
import app.tracking.StatusService;
import app.ui.helpers.PlayerUtils;
import app.ui.update.BasePage;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.App;
import com.syterel.compactcassetteplayer.hgmod.R;

import host.AndroidSystem;
import host.PlayingVisualizer;
import host.Start;
import lib.util.ServiceLocator;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * The library screens over a music folder of three tagged songs: Alpha and Beta (Ann, album
 * First, Rock) in folder "rock", Gamma (Bob, album Second, Jazz) in folder "jazz"; and Zeta, an
 * untagged file in folder "tape" (the provider names its album after the folder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class })
public class LibraryScreensTest {

    @BeforeClass
    public static void tagMusicFolder() throws Exception {
        // Turns jaudiotagger's logging off for the tag reads and writes that follow.
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        // A new directory on each run matters because Files.copy without REPLACE_EXISTING throws
        // if the target file already exists.
        File folder = Files.createTempDirectory("library").toFile();
        // Album First carries a red cover in its files.
        song(folder, "rock", "Alpha", "Ann", "First", "Rock", redCover());
        song(folder, "rock", "Beta", "Ann", "First", "Rock", redCover());
        song(folder, "jazz", "Gamma", "Bob", "Second", "Jazz", null);
        // Zeta is a copy of the same stub with its tag deleted, so the provider has no title,
        // artist or album for it; the tests expect the folder name "tape" and the label "Unknown"
        // in their place.
        File untagged = new File(folder, "tape/Zeta.wav");
        untagged.getParentFile().mkdirs();
        Files.copy(new File("stubs/music/morning_tape.wav").toPath(), untagged.toPath());
        AudioFileIO.delete(AudioFileIO.read(untagged));
        // restoreMusicFolder clears this property after the class has run.
        System.setProperty("music", folder.getPath());
    }

    // Encodes a 4×4 image filled with 0xff0000 as PNG bytes. TYPE_INT_RGB has no alpha channel, so
    // the decoded pixel is opaque and compares equal to Color.RED.
    static byte[] redCover() throws Exception {
        BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[16];
        // 16 pixels, one per cell of the 4×4 image, written row by row with a scan width of 4.
        Arrays.fill(pixels, 0xff0000);
        red.setRGB(0, 0, 4, 4, pixels, 0, 4);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        return png.toByteArray();
    }

    @AfterClass
    public static void restoreMusicFolder() {
        System.clearProperty("music");
    }

    // Copies the stub WAV to folder/dir/title.wav, then writes the title, artist, album and genre
    // fields and optional PNG artwork into it. mkdirs creates the subfolder the first time and
    // does nothing for a second song in the same folder. Titles must be unique within a folder,
    // because the copy fails on an existing file.
    static void song(File folder, String dir, String title, String artist, String album, String genre, byte[] cover) throws Exception {
        File file = new File(folder, dir + "/" + title + ".wav");
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/music/morning_tape.wav").toPath(), file.toPath());
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        // With a null cover the file carries no artwork, which is the placeholder case in the
        // cover tests.
        if (cover != null) {
            Artwork artwork = ArtworkFactory.getNew();
            artwork.setBinaryData(cover);
            artwork.setMimeType("image/png");
            tag.setField(artwork);
        }
        // Writes the tag into the file on disk; until then the fields exist only in memory.
        audio.commit();
    }

    @Before
    public void freshLibrary() {
        // The tasks run on the calling thread; the caches of an earlier test are dropped.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PlayerUtils.setMediaCache(null);
        PlayerUtils.setAlbums(null);
        PlayerUtils.setArtists(null);
        PlayerUtils.setGenres(null);
        PlayerUtils.setFolders(null);
    }

    // setup() takes the activity through create, start and resume and makes it visible, so its
    // pager and pages exist before a test reads them.
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Selecting the tab and then idling the main looper lets the pager attach that page's fragment
    // and lets its posted load run. Only after that is the adapter's item at the same index
    // filled.
    static BasePage page(LibraryItemListener screen, int tab) {
        screen.pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return (BasePage) screen.adapter.getItem(tab);
    }

    // The titles are sorted so that assertions do not depend on the adapter's order; repeated
    // titles are kept.
    @SuppressWarnings("unchecked")
    static List<String> titles(BasePage page) {
        ListAdapter adapter = page.pageList.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(((ItemListAdapter) adapter).getTitle(adapter.getItem(i)));
        Collections.sort(titles);
        return titles;
    }

    /** clicks the row with this title and opens the screen the page starts */
    static LibraryItemListener openRow(LibraryItemListener screen, int tab, String title) throws Exception {
        // Selects the tab before clicking, because the click must reach a page whose list is
        // loaded.
        BasePage page = page(screen, tab);
        ListAdapter adapter = page.pageList.getAdapter();
        // Every row with a matching title is clicked, with no break, so a repeated title would
        // start several screens; only the first started intent is used below.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((ItemListAdapter) adapter).getTitle(adapter.getItem(i))))
                page.pageList.performItemClick(null, i, 0);
        }
        // If no row matched, no activity was started and the intent is null, so at least one row
        // must carry the title.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The screen is opened with the started intent itself, so it gets that intent's extras.
        // asSubclass throws if the started class is not a LibraryItemListener.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(LibraryItemListener.class), intent);
    }

    @Test
    public void eachTabListsTheMusicFolder() {
        ActivityAllContent screen = open(ActivityAllContent.class, null);

        // The tab order follows from the expected titles: 0 artists, 1 albums, 2 songs, 3 folders,
        // 4 genres. Zeta gives "Unknown" as its artist and "tape" as its album.
        assertEquals(Arrays.asList("Ann", "Bob", "Unknown"), titles(page(screen, 0)));
        assertEquals(Arrays.asList("First", "Second", "tape"), titles(page(screen, 1)));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Zeta"), titles(page(screen, 2)));
        assertEquals(Arrays.asList("jazz", "rock", "tape"), titles(page(screen, 3)));
        // Only two genres are listed, because untagged Zeta adds none.
        assertEquals(Arrays.asList("Jazz", "Rock"), titles(page(screen, 4)));
    }

    @Test
    public void openingAnItemListsItsSongs() throws Exception {
        ActivityAllContent screen = open(ActivityAllContent.class, null);

        // On an artist screen, tab 0 lists albums and tab 1 lists songs; on a genre screen, tab 0
        // lists artists and tab 2 lists songs.
        LibraryItemListener artist = openRow(screen, 0, "Bob");
        assertEquals(Arrays.asList("Second"), titles(page(artist, 0)));
        assertEquals(Arrays.asList("Gamma"), titles(page(artist, 1)));
        // Album and folder screens list their songs on tab 0; both First and "rock" hold Alpha and
        // Beta.
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(page(openRow(screen, 1, "First"), 0)));
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(page(openRow(screen, 3, "rock"), 0)));
        LibraryItemListener genre = openRow(screen, 4, "Jazz");
        assertEquals(Arrays.asList("Bob"), titles(page(genre, 0)));
        assertEquals(Arrays.asList("Gamma"), titles(page(genre, 2)));
    }

    @Test
    public void albumRowsShowTheCoverOfTheirFiles() {
        BasePage albums = page(open(ActivityAllContent.class, null), 1);

        assertEquals(Color.RED, ((BitmapDrawable) artwork(albums, "First")).getBitmap().getPixel(0, 0));
        // Second has no artwork, so its row keeps the adapter's own placeholder drawable.
        assertEquals(((ItemListAdapter) albums.pageList.getAdapter()).placeholder, artwork(albums, "Second"));
    }

    /** the artwork the row of the item with this title shows once its task has run */
    static Drawable artwork(BasePage page, String title) {
        ListAdapter adapter = page.pageList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((ItemListAdapter) adapter).getTitle(adapter.getItem(i)))) {
                // getView with no view to recycle builds a new row. Idling afterwards lets the
                // row's artwork task post its result before the drawable is read. The method
                // returns null when no row has the title.
                View row = adapter.getView(i, null, page.pageList);
                shadowOf(Looper.getMainLooper()).idle();
                return ((ImageView) row.findViewById(Ids.image)).getDrawable();
            }
        }
        return null;
    }

    @Test
    public void artistAndFolderRowsStayFilledWhenTheScreenComesBack() {
        // The controller is kept, not just the activity, so the test can drive pause and resume.
        ActivityController<ActivityAllContent> screen = Robolectric.buildActivity(ActivityAllContent.class).setup();
        for (int tab : new int[] { 0, 3 }) {
            BasePage page = page(screen.get(), tab);
            // Another screen comes on top and goes again.
            screen.pause().resume();

            // The first row must still have three child views after the resume. The loop checks
            // this for the artists tab (0) and the folders tab (3).
            assertEquals("tab " + tab, 3, ((ViewGroup) page.pageList.getChildAt(0)).getChildCount());
        }
    }

    @Test
    public void searchNarrowsTheList() {
        BasePage songs = page(open(ActivityAllContent.class, null), 2);

        // The uppercase query still yields Gamma, so the filter ignores case; the empty query then
        // restores all four songs.
        songs.searchView.criteriaView.setText("GAM");
        assertEquals(Arrays.asList("Gamma"), titles(songs));
        songs.searchView.criteriaView.setText("");
        assertEquals(4, songs.pageList.getAdapter().getCount());
    }

    @Test
    public void addingASelectionPutsItsTracksInTheQueue() {
        BasePage songs = page(open(ActivityAllContent.class, null), 2);
        // PlaybackManager's queue is static and outlives a test, so it is emptied first.
        PlaybackManager.clearPlaylist();

        // In selection mode, row clicks check rows. Positions 0 and 2 of the Alpha, Beta, Gamma,
        // Zeta list are Alpha and Gamma, which is the queue order expected.
        songs.getView().findViewById(Ids.library_selection).performClick();
        songs.pageList.performItemClick(null, 0, 0);
        songs.pageList.performItemClick(null, 2, 0);
        songs.getView().findViewById(Ids.btn_select_add).performClick();
        assertEquals(Arrays.asList("Alpha", "Gamma"), queue());

        // The add used the checks up: Play with nothing checked leaves the playlist as it is.
        songs.getView().findViewById(Ids.btn_select_play).performClick();
        assertEquals(Arrays.asList("Alpha", "Gamma"), queue());

        // Play replaces the playlist with the newly checked songs.
        songs.pageList.performItemClick(null, 1, 0);
        songs.getView().findViewById(Ids.btn_select_play).performClick();
        assertEquals(Arrays.asList("Beta"), queue());
    }

    @Test
    public void aLibraryChangeShowsTheUpdateAndReloadsThePages() {
        // The locator outlives a test: a watcher of an earlier test's provider is replaced.
        ServiceLocator.unregister(ServiceLocator.get(StatusService.class));
        App.instance.registerWatcher();
        // A stale song list: the page shows it until the library has been read again.
        PlayerUtils.setMediaCache(new SongList());
        ActivityAllContent screen = open(ActivityAllContent.class, null);
        BasePage songs = page(screen, 2);
        assertEquals(0, songs.pageList.getAdapter().getCount());

        // A change on the external audio URI reaches the newly registered watcher. Idling delivers
        // it, and the page then shows its progress view.
        screen.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, songs.processView.getVisibility());

        // Ten quiet seconds settle the change and the refresh reloads the lists. The watcher times
        // the quiet by the wall clock, so the change is made ten seconds old.
        ((MediaStoreWatcher) ServiceLocator.get(StatusService.class)).lastStartTime -= 10001;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, songs.processView.getVisibility());
        assertEquals(View.VISIBLE, songs.doneView.getVisibility());
        // The reload replaces the stale empty list with the folder's four songs.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Zeta"), titles(songs));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anUntaggedFileShowsTheUnknownLabel() {
        ActivityAllContent screen = open(ActivityAllContent.class, null);

        // The untagged Zeta gives the artists tab an "Unknown" row.
        assertTrue(titles(page(screen, 0)).contains("Unknown"));
        ItemListAdapter albums = (ItemListAdapter) page(screen, 1).pageList.getAdapter();
        // Only the "tape" album row is checked: its subtitle must show "Unknown".
        for (int i = 0; i < albums.getCount(); i++)
            if ("tape".equals(albums.getTitle(albums.getItem(i))))
                assertEquals("Unknown", albums.getSubtitle(albums.getItem(i)));
    }

    @Test
    public void songsChosenAfterTheirArtworkPlayTheirOwnFiles() throws Exception {
        // The library is reached here as in the app: from page 2 of the main screen, through the
        // playlist page's add button and item 1 of its popup.
        ShowcaseActivity main = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.privacyPolicyLink).performClick();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        Start.settle();
        LastPageFragment playlist = ServiceLocator.get(LastPageFragment.class);
        PlaylistPageTest.click(playlist.addButton);
        PlaylistPageTest.pick(((PopupDelegate) playlist.popupMenu).popup, 1);
        // The library is opened with the intent the main screen started, so it runs in the mode
        // that popup choice set.
        ActivityAllContent library = open(ActivityAllContent.class, shadowOf(main).getNextStartedActivity());
        // The Songs tab's rows of Alpha, Beta and Gamma are shown, and so have loaded their artwork.
        BasePage songs = page(library, 2);
        // A last visible position of 2 or more means rows 0 to 2 were laid out, so their artwork
        // loads ran before the selection.
        assertTrue(songs.pageList.getLastVisiblePosition() >= 2);

        songs.getView().findViewById(Ids.library_selection).performClick();
        // Positions 1 and 2 are Beta and Gamma, and Play makes them the whole queue.
        songs.pageList.performItemClick(null, 1, 0);
        songs.pageList.performItemClick(null, 2, 0);
        songs.getView().findViewById(Ids.btn_select_play).performClick();
        assertEquals(Arrays.asList("Beta", "Gamma"), queue());

        PlayerCommander commander = ServiceLocator.get(PlayerCommander.class);
        // Each track is chosen and played in turn; after 100 ms of idling, the shadowed player's
        // data source must be that title's file, with the title as the failure message.
        for (Track track : PlaybackManager.queue) {
            commander.chooseTrack(track);
            commander.sendAction("PLAY");
            PlaybackServiceTest.idle(100);
            assertEquals(track.title, PlaybackServiceTest.file(track.title), shadowOf(BasePlaybackService.player).getDataSource());
        }
    }

    // Unlike titles, this keeps the queue's own order, because order is part of what the queue
    // assertions check.
    static List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (Track track : PlaybackManager.queue)
            titles.add(track.title);
        return titles;
    }
}
