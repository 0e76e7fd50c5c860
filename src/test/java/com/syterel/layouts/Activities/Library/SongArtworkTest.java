package com.syterel.layouts.Activities.Library;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import app.library.ui.adapters.ItemListAdapter;
import app.ui.update.BasePage;

import host.AndroidSystem;
import host.PlayingVisualizer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The Songs tab's covers over a folder where a song's media id is the id of another album: One
 * and Two (album Plain, no cover) in folder "a", Three (album Covered, a red cover) in folder "b".
 * The provider numbers them in that order, so Two's media id, 2, is Covered's album id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class })
public class SongArtworkTest {

    @BeforeClass
    public static void tagMusicFolder() throws Exception {
        File folder = Files.createTempDirectory("artwork").toFile();
        LibraryScreensTest.song(folder, "a", "One", "Ann", "Plain", "Rock", null);
        LibraryScreensTest.song(folder, "a", "Two", "Ann", "Plain", "Rock", null);
        LibraryScreensTest.song(folder, "b", "Three", "Bob", "Covered", "Jazz", LibraryScreensTest.redCover());
        System.setProperty("music", folder.getPath());
    }

    @AfterClass
    public static void restoreMusicFolder() {
        LibraryScreensTest.restoreMusicFolder();
    }

    @Before
    public void freshLibrary() {
        new LibraryScreensTest().freshLibrary();
    }

    @Test
    public void eachSongShowsItsOwnAlbumsCover() {
        BasePage songs = LibraryScreensTest.page(LibraryScreensTest.open(ActivityAllContent.class, null), 2);
        ItemListAdapter adapter = (ItemListAdapter) songs.pageList.getAdapter();

        assertEquals(Color.RED, ((BitmapDrawable) LibraryScreensTest.artwork(songs, "Three")).getBitmap().getPixel(0, 0));
        assertEquals(adapter.placeholder, LibraryScreensTest.artwork(songs, "Two"));
        assertEquals(adapter.placeholder, LibraryScreensTest.artwork(songs, "One"));
    }
}
