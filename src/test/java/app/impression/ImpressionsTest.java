/*
 * Robolectric tests for impression cards, the pager that holds them, the list rows for cassettes,
 * meters and packages, and a swipe gesture. Cards come from an ImpressionFactory sized 1000 by 600
 * and are drawn into TextCanvas, which records their strings so the texts can be compared without
 * looking at pixels. Row previews load on AsyncTasks that run inline on the test thread, so a test
 * idles the main looper before checking what a row shows.
 */
package app.impression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.cassette.model.CassetteModel;
import app.cassette.model.TapeType;
import app.core.player.model.VuMeterModel;
import app.core.player.packages.AvailablePackage;
import app.impression.pager.ImpressionsAdapter;
import app.impression.view.PlaylistImpressionView;
import app.impression.view.TrackImpressionView;
import app.model.Track;
import app.player.impression.view.factory.ImpressionFactory;
import app.player.impression.view.model.ImpressionItem;
import app.player.impression.widget.view.ImpressionView;
import app.playlist.SongList;
import app.types.SourceType;
import app.ui.adapters.AvailablePackageAdapter;
import app.ui.adapters.CassetteInfoAdapter;
import app.ui.adapters.CassetteTaskRegistry;
import app.ui.adapters.VuMeterInfoAdapter;

import com.syterel.compactcassetteplayer.hgmod.R;
import com.syterel.layouts.Layouts.GestureDetectionFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImpressionsTest {
    Context context;

    @Before
    public void setUp() {
        // The theme wrapper gives inflated layouts the app's style attributes.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The preview tasks run on the calling thread and post their result to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * A track whose title, artist and album all carry its position, so drawn text can be matched
     * to one track; the duration is 61000 ms.
     */
    static Track track(int position) {
        Track track = new Track(SourceType.MediaLibrary);
        track.position = position;
        track.title = "Title " + position;
        track.artist = "Artist " + position;
        track.album = "Album " + position;
        track.duration = 61000;
        return track;
    }

    // Records the text a card draws.
    static class TextCanvas extends Canvas {
        /**
         * Strings in the order they are drawn.
         */
        List<String> texts = new ArrayList<>();
        /**
         * The backing bitmap has the card's 1000 by 600 size.
         */
        TextCanvas() { super(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)); }
        /**
         * Each drawText and drawTextRun form is overridden, because which one a view calls depends
         * on how it holds its text; only the drawn range is recorded, and nothing is painted onto
         * the bitmap.
         */
        @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) { texts.add(text.substring(start, end)); }
        @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { texts.add(text.subSequence(start, end).toString()); }
        @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) { texts.add(new String(text, index, count)); }
        @Override public void drawTextRun(CharSequence text, int start, int end, int cs, int ce, float x, float y, boolean rtl, Paint paint) { texts.add(text.subSequence(start, end).toString()); }
        @Override public void drawTextRun(char[] text, int index, int count, int cs, int cc, float x, float y, boolean rtl, Paint paint) { texts.add(new String(text, index, count)); }
    }

    @Test
    public void trackCardDrawsTheTrack() {
        // An item with only a track set makes the factory build the track card.
        ImpressionItem item = new ImpressionItem();
        item.track = track(3);
        View view = new ImpressionFactory(1000, 600).create(context, item);
        TextCanvas canvas = new TextCanvas();
        view.draw(canvas);
        // Joined with "|" so a failure message shows everything drawn; contains matches any part
        // of it.
        String drawn = String.join("|", canvas.texts);
        for (String text : new String[] {"Track", "Title 3", "Artist 3", "Album 3"})
            assertTrue(drawn, drawn.contains(text));
    }

    @Test
    public void playlistCardShowsTenTracksFromTheCurrentOneAndCountsTheRest() {
        // 25 tracks, with index 20 as the current one.
        SongList entries = new SongList();
        for (int i = 0; i < 25; i++)
            entries.add(track(i));
        ImpressionItem item = new ImpressionItem();
        item.entries = entries;
        item.track = entries.get(20);
        ImpressionView view = (ImpressionView) new ImpressionFactory(1000, 600).create(context, item);
        // Only 5 tracks follow the current one, so the 5 before it fill the window.
        SongList visible = ((PlaylistImpressionView) view.impression).visibleEntries;
        // The window must end at the last entry, 24, so it starts at 24 - 9 = 15 and holds 10
        // tracks.
        assertEquals(10, visible.size());
        assertSame(entries.get(15), visible.get(0));
        assertSame(entries.get(24), visible.get(9));
        TextCanvas canvas = new TextCanvas();
        view.draw(canvas);
        assertTrue(canvas.texts.toString(), canvas.texts.contains("Title 20"));
        // 25 tracks less the 10 shown gives "and 15 others".
        assertTrue(canvas.texts.toString(), canvas.texts.contains("and 15 others"));
    }

    @Test
    public void pagerPagesHoldTheirImpressionViewAndReuseADestroyedPage() {
        SongList entries = new SongList();
        entries.add(track(0));
        ImpressionItem trackItem = new ImpressionItem();
        trackItem.track = entries.get(0);
        ImpressionItem playlistItem = new ImpressionItem();
        playlistItem.track = entries.get(0);
        playlistItem.entries = entries;
        // Position 0 is a track item and position 1 a playlist item, which share the same track.
        ImpressionsAdapter adapter = new ImpressionsAdapter(context, new ImpressionFactory(1000, 600), new ArrayList<>(Arrays.asList(trackItem, playlistItem)));
        // A plain FrameLayout is the container that the adapter adds its pages to.
        FrameLayout pager = new FrameLayout(context);

        // The page view is both added to the container and returned as the key, which is why
        // isViewFromObject(page, page) holds.
        ViewGroup page = (ViewGroup) adapter.instantiateItem(pager, 0);
        ViewGroup container = page.findViewById(R.id.impression_container);
        ImpressionView first = (ImpressionView) container.getChildAt(0);
        assertTrue(first.impression instanceof TrackImpressionView);
        assertTrue(adapter.isViewFromObject(page, page));

        // Destroying position 0 takes the page out of the container and clears the impression of
        // the card it held.
        adapter.destroyItem(pager, 0, page);
        assertEquals(0, pager.getChildCount());
        assertNull(first.impression);
        // The destroyed page comes back for the next position with only its new view in it.
        assertSame(page, adapter.instantiateItem(pager, 1));
        assertEquals(1, container.getChildCount());
        assertTrue(((ImpressionView) container.getChildAt(0)).impression instanceof PlaylistImpressionView);
        // Reusing the page leaves the adapter holding one page, not two.
        assertEquals(1, adapter.views.size());
    }

    @Test
    public void cassetteRowShowsTypeDescriptionAndPreview() {
        CassetteModel cassette = new CassetteModel();
        cassette.name = "C90";
        cassette.tapeType = TapeType.TypeIV;
        cassette.details = "Metal";
        cassette.suffix = 2;
        FrameLayout parent = new FrameLayout(context);
        View row = new CassetteInfoAdapter(context, 0, new ArrayList<>(Arrays.asList(cassette))).getView(0, null, parent);

        assertEquals("C90", ((TextView) row.findViewById(R.id.labelName)).getText().toString());
        // The type label is the tape type's name followed by the details in parentheses.
        assertEquals("Type IV (Metal)", ((TextView) row.findViewById(R.id.labelType)).getText().toString());
        // The description joins the details and the suffix, "Metal" and 2 here.
        assertEquals("Metal, 2", ((TextView) row.findViewById(R.id.labelDescription)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.label_new).getVisibility());
        // The preview task already ran inline; idling the main looper delivers the result it
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The placeholder gives way to the cassette's art, and the finished task leaves the registry.
        Bitmap art = BitmapFactory.decodeResource(context.getResources(), R.drawable.cs_cassette);
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Only the width is compared, which is enough to tell the cassette art apart from the
        // placeholder.
        assertEquals(art.getWidth(), shown.getWidth());
        assertTrue(CassetteTaskRegistry.tasks.isEmpty());
    }

    @Test
    public void meterAndPackageRowsShowTheirTextsAndImages() {
        // Existing strings and a drawable supply the meter's name, description and preview, so the
        // expected texts are "Track" and "Playlist".
        VuMeterModel meter = new VuMeterModel();
        meter.nameRes = R.string.impression_title_track;
        meter.descriptionRes = R.string.impression_title_playlist;
        meter.previewRes = R.drawable.cs_cassette;
        FrameLayout parent = new FrameLayout(context);
        View row = new VuMeterInfoAdapter(context, 0, new ArrayList<>(Arrays.asList(meter))).getView(0, null, parent);
        // Delivers the posted preview before the image is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Track", ((TextView) row.findViewById(R.id.labelName)).getText().toString());
        assertEquals("Playlist", ((TextView) row.findViewById(R.id.labelDescription)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        // A package row gets its label and icon from resource ids.
        AvailablePackage available = new AvailablePackage();
        available.labelRes = R.string.impression_title_track;
        available.iconRes = R.drawable.cs_cassette;
        row = new AvailablePackageAdapter(context, 0, new ArrayList<>(Arrays.asList(available))).getView(0, null, parent);
        assertEquals("Track", ((TextView) row.findViewById(R.id.labelName)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.image)).getDrawable() != null);
    }

    /**
     * Down time and event time are both now, with no meta keys pressed.
     */
    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void downwardSwipeIsTakenToOpenTheNotificationPanel() {
        GestureDetectionFrameLayout layout = new GestureDetectionFrameLayout(context);
        // Density 1: a swipe must go more than 50 px down, more down than sideways.
        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // From (10,10) to (30,100) the finger moves 90 px down and 20 px sideways, so the layout
        // takes the gesture.
        assertTrue(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 30, 100)));
        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 100));
        // The same distance upward, from (10,100) to (30,10), is not a downward swipe and is
        // passed on.
        assertFalse(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 30, 10)));
    }
}
