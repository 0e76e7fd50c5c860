/*
 * Checks, under Robolectric, the static ServiceLocator registry and the helpers beside it. A
 * registered object must be found by its own class, by its interfaces and by an interface of its
 * superclass, and must be gone after unregister. A page registered twice must be held once, be
 * found by its base class, and get visibility changes through PlayerUtils only while it is
 * registered. Meter levels, track lookup and sorting on a SongList, and playlist detection by file
 * name are also covered, each test starting from empty registry maps.
 */
package lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.Cache;
import app.core.ui.callbacks.ListPageCallbacks;
import app.media.model.MediaRef;
import app.model.Track;
import app.music.player.model.PlaylistSorting;
import app.playlist.SongList;
import app.types.SourceType;
import app.ui.helpers.PlayerUtils;

/** The registry's lookups and the helper rules the pages, the queue and the meters rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceLocatorTest {

    /**
     * Runnable comes only through this superclass, so a lookup by Runnable shows that inherited
     * interfaces are indexed.
     */
    static class Base implements Runnable {
        public void run() { }
    }

    static class Service extends Base implements Cache {
        public void dispose() { }
    }

    public static class BasePage extends Fragment implements ListPageCallbacks {
        /**
         * Boolean rather than boolean: it stays null until the first notification, so a delivered
         * value can be told from the default.
         */
        Boolean suspended;
        public void onVisibilityChanged(boolean suspended) { this.suspended = suspended; }
    }

    public static class Page extends BasePage { }

    /**
     * The registry maps are static and outlive a test, so without this clearing one test's
     * registrations would be found by the next.
     */
    @After
    public void clear() {
        ServiceLocator.services.clear();
        ServiceLocator.fragmentRefs.clear();
        ServiceLocator.activityRefs.clear();
    }

    @Test
    public void registeredObjectIsFoundByItsClassAndEveryInterface() {
        Service service = new Service();
        ServiceLocator.register(service);
        assertSame(service, ServiceLocator.get(Service.class));
        assertSame(service, ServiceLocator.getService(Cache.class));
        // An interface of the superclass counts too, as PlayerApi does for PlayerCommander.
        assertSame(service, ServiceLocator.find(Runnable.class));

        ServiceLocator.unregister(service);
        assertNull(ServiceLocator.get(Service.class));
        assertNull(ServiceLocator.get(Runnable.class));
    }

    @Test
    public void registeredPagesAreFoundByTheirBaseClassAndToldWhenSuspended() {
        Page page = new Page();
        ServiceLocator.register(page, ServiceLocator.PAGE_BASE);
        // The second identical registration is what lets the size check below prove that
        // duplicates are kept once.
        ServiceLocator.register(page, ServiceLocator.PAGE_BASE);
        // Found as its abstract page class, as PlayerFragment or PlaylistFragment are looked up.
        assertSame(page, ServiceLocator.getFragment(BasePage.class));
        assertEquals(1, ServiceLocator.fragmentRefs.size());
        PlayerUtils.setSuspendedForClass(Page.class, true);
        assertEquals(Boolean.TRUE, page.suspended);

        // After unregister, the false below must not reach the page, so the field keeps the TRUE
        // set before.
        ServiceLocator.unregister(page);
        PlayerUtils.setSuspendedForClass(Page.class, false);
        assertEquals(Boolean.TRUE, page.suspended);
    }

    @Test
    public void meterLevelsKeepTheirScale() {
        // The LED meter lights level / 8 segments: 100 lights 12, silence (bytes below 0) none.
        assertEquals(12, ServiceLocator.quantize(ServiceLocator.toFraction(ServiceLocator.quantize(100))) / 8);
        assertEquals(0, ServiceLocator.quantize(-127));
        // The needle spans the fraction 0..1.
        assertEquals(1f, ServiceLocator.toFraction(127), 0f);
        assertEquals(0f, ServiceLocator.toUnit(ServiceLocator.fromLevel(-5)), 0f);
    }

    /**
     * Only id, title and track number are set, which is all the lookup and both sort orders read
     * here.
     */
    private static Track track(int id, String title, int number) {
        Track track = new Track(SourceType.MediaLibrary);
        track.id = id;
        track.title = title;
        track.trackNumber = number;
        return track;
    }

    @Test
    public void tracksAreFoundByIdAndSortedByTheChosenOrder() {
        SongList songs = new SongList();
        songs.add(track(1, "b", 1));
        songs.add(track(2, "a", 2));
        // Track 2 sits at index 1, and assertSame requires that very instance, not an equal one.
        assertSame(songs.get(1), ServiceLocator.findTrack(2, songs));
        // A missing list, as an unset media cache, finds nothing.
        assertNull(ServiceLocator.findTrack(2, null));

        // The list is sorted in place: by title "a" (id 2) moves first, then by track number 1 "b"
        // (id 1) comes back first.
        ServiceLocator.sortSongs(RuntimeEnvironment.getApplication(), PlaylistSorting.ByTitle, songs);
        assertEquals("a", songs.get(0).title);
        ServiceLocator.sortSongs(RuntimeEnvironment.getApplication(), PlaylistSorting.ByTrackNumber, songs);
        assertEquals("b", songs.get(0).title);
    }

    @Test
    public void playlistFilesAreToldFromTracks() {
        // The test expects the check to ignore letter case in the extension and the trailing space
        // after it.
        assertTrue(ServiceLocator.isPlaylist(new MediaRef(Uri.EMPTY, "/music/Mix.M3U8 ")));
        assertFalse(ServiceLocator.isPlaylist(new MediaRef(Uri.EMPTY, "/music/a.mp3")));
    }
}
