/*
 * Exercises the player page hosted by the main screen: its views, buttons, seek bar, volume knob,
 * VU meters and cassette reels, and how they reach the playback service. openPage builds the
 * activity, accepts the privacy policy and fetches the page from ServiceLocator. newProcess clears
 * PlaybackStore's loaded flags and endService destroys the service, so each test starts like a
 * fresh process. Taps go through the views themselves, and run idles the main looper so posted
 * work and playback progress happen. Some checks read or set fields of the page, the meter and the
 * reel view directly.
 */
package app.player.ui.fragments.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.cassette.model.CassetteModel;
import app.cassette.model.SourceType;
import app.music.player.settings.PlaybackStore;
import app.music.player.settings.UserSettings;
import app.musicbar.MusicBar;
import app.musicbar.MusicSeekBar;
import app.playback.BasePlaybackService;
import app.player.PlaybackManager;
import app.player.core.types.Channel;
import app.player.core.types.MeterSkin;
import app.player.main.model.BallisticsMode;
import app.player.state.PlaybackState;
import app.ui.vumeter.LedVuMeter;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.MediaPlayer.MediaPlayerService;
import com.syterel.compactcassetteplayer.hgmod.R;

import host.AndroidSystem;
import host.PlayingVisualizer;
import host.Start;

import lib.util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import vumeter.CaptureListener;

/**
 * The player page as the main screen hosts it, over the queue the start scanned from the stub
 * music folder (tracks of 3 to 13 s), after the privacy policy is accepted through its link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class })
public class PlayerPageTest {

    Activity activity;
    PlayerFragment page;

    @Before
    public void openPage() throws Exception {
        activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        Start.settle();
        activity.findViewById(R.id.privacyPolicyLink).performClick();
        Start.settle();
        page = ServiceLocator.get(PlayerFragment.class);
    }

    /** Each test is a new process: the saved track and position are read from its fresh store. */
    @Before
    public void newProcess() {
        PlaybackStore.trackOrderIdLoaded = PlaybackStore.trackMusicIdLoaded = PlaybackStore.trackPositionLoaded = false;
    }

    /** The service ends with the app's process, as on a phone; its player and track are static. */
    @After
    public void endService() {
        // The service is removed from the map so that the next openPage's start creates a new one;
        // the controller is null when no test started the service.
        ServiceController<?> controller = AndroidSystem.services.remove(MediaPlayerService.class.getName());
        if (controller != null)
            controller.destroy();
    }

    void play() {
        page.getView().findViewById(R.id.btnPlay).performClick();
        // A second of play leaves time for the service to start and for levels and progress to
        // move before the checks.
        run(1000);
    }

    void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the page as the screen would, which lays the cassette and the knob out. */
    void draw() {
        View view = page.getView();
        // The bitmap has the view's own size, so the page is drawn at its laid-out size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap; the 500 ms idle lets the
        // resulting seek or volume change reach the service.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        run(500);
    }

    @Test
    public void pageShowsItsViews() {
        for (View view : new View[] { page.playerView, page.vuMeter, page.musicBar,
                page.getView().findViewById(R.id.volumeView), page.getView().findViewById(R.id.btnPlay) })
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void playFromThePageReachesTheService() {
        play();
        assertEquals(PlaybackState.Playing, page.state);
        assertTrue(BasePlaybackService.player.isPlaying());
        // The music bar keeps its own state type, separate from the page's PlaybackState.
        assertEquals(app.base.model.PlaybackState.Play, MusicBar.getState(page.musicBar));

        page.getView().findViewById(R.id.btnPause).performClick();
        run(500);
        assertEquals(PlaybackState.Paused, page.state);
    }

    @Test
    public void barTouchSeeks() {
        play();
        run(1500);
        // Near the end of the queue's 13 s head, past the ten seconds the service snaps to the start
        touch(page.musicBar, page.musicBar.getWidth() * 0.9f, page.musicBar.getHeight() / 2f);
        // 90% of the 13 s first track is about 11.7 s, above the 10 s snap limit, so the position
        // stays above 10000.
        assertTrue(BasePlaybackService.player.getCurrentPosition() > 10000);
    }

    @Test
    public void knobSetsVolume() {
        play();
        View knob = page.getView().findViewById(R.id.volumeView);
        draw();
        // Straight right of the centre is 90 of the knob's 300 degrees past full left.
        touch(knob, knob.getWidth(), knob.getHeight() / 2f);
        // The stored volume is 0.8, and the service holds the same value passed through
        // ServiceLocator.toVolume, so both sides agree.
        assertEquals(0.8f, UserSettings.getVolume(), 0.01f);
        MediaPlayerService service = (MediaPlayerService) AndroidSystem.services.get(MediaPlayerService.class.getName()).get();
        assertEquals(ServiceLocator.toVolume(0.8f), service.volume, 0.001f);
    }

    @Test
    public void metersGetLevels() {
        // Before play the left level is -127; after a second of play it must be positive.
        assertEquals(-127, page.vuMeter.leftLevel);
        play();
        assertTrue(page.vuMeter.leftLevel > 0);
    }

    @Test
    public void cassetteOfARemovedPackageStillLoads() {
        CassetteModel cassette = new CassetteModel();
        cassette.sourceType = SourceType.External;
        cassette.packageName = "com.example.removed";
        // The external cassette names a package that is not installed, and drawing must still
        // finish initializing the player view.
        page.playerView.core = cassette;
        draw();
        assertTrue(page.playerView.initialized);
    }

    @Test
    public void metersComeBackWhenBallisticsAreTurnedOn() {
        play();
        page.vuMeter.applyBallisticsMode(BallisticsMode.Disable);
        run(500);
        // With ballistics disabled the level is forced down to -127, so only renewed updates after
        // switching back to Normal can make it positive again.
        page.vuMeter.leftLevel = -127;
        page.vuMeter.applyBallisticsMode(BallisticsMode.Normal);
        run(500);
        assertTrue(page.vuMeter.leftLevel > 0);
    }

    @Test
    public void loudFrameKeepsTheRightNeedleUp() {
        page.vuMeter.setIsEnabled(true);
        // The top of the random spread around the left target
        page.vuMeter.random = new Random() { @Override public int nextInt(int bound) { return bound - 1; } };
        byte[] frame = new byte[1024];
        Arrays.fill(frame, (byte) 64);
        // A frame of 1024 samples all equal to 64, with the random spread at its top, must give a
        // left target of 126 and a right target of 127.
        new CaptureListener(page.vuMeter).onWaveFormDataCapture(null, frame, 44100000);
        assertEquals(126, page.vuMeter.leftTarget);
        assertEquals(127, page.vuMeter.rightTarget);
    }

    @Test
    public void verticalSeekBarFollowsTheDragDownItsHeight() {
        MusicSeekBar bar = new MusicSeekBar(activity);
        // A 40 by 400 bar: a touch at y 300 is three quarters of the way down and gives progress
        // 75, so progress grows downward.
        bar.layout(0, 0, 40, 400);
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertEquals(75, bar.getProgress());
    }

    /** Counts the LEDs a meter draws. */
    static class LedCanvas extends Canvas {
        int leds;
        LedCanvas() { super(Bitmap.createBitmap(340, 666, Bitmap.Config.ARGB_8888)); }
        /**
         * Each LED is one bitmap draw, so counting drawBitmap calls counts the lit LEDs.
         */
        @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { leds++; }
    }

    @Test
    public void verticalLedMeterLightsOneLedForEachEightSteps() {
        LedVuMeter meter = new LedVuMeter();
        meter.configure(activity, MeterSkin.LedADL400);
        meter.setRange(340, 666, 1);
        meter.unfreeze();
        LedCanvas canvas = new LedCanvas();
        meter.drawLeds(canvas, Channel.Left, true, 104);
        // A value of 104 is thirteen steps of eight, so 13 LEDs light.
        assertEquals(13, canvas.leds);
    }

    @Test
    public void reelsTurnWhilePlaying() {
        play();
        draw();
        float angle = page.playerView.leftReelAngle;
        draw();
        // While playing, two draws in a row must show different reel angles.
        assertNotEquals(angle, page.playerView.leftReelAngle, 0.1f);

        page.getView().findViewById(R.id.btnStop).performClick();
        run(500);
        draw();
        angle = page.playerView.leftReelAngle;
        draw();
        // After a stop, two draws must show the same reel angle.
        assertEquals(angle, page.playerView.leftReelAngle, 0.1f);
    }

    @Test
    public void playAfterANewStartResumesTheSavedTrack() throws Exception {
        play();
        // Past the ten seconds within which a restored position goes back to the start
        touch(page.musicBar, page.musicBar.getWidth() * 0.8f, page.musicBar.getHeight() / 2f);
        page.getView().findViewById(R.id.btnPause).performClick();
        run(100);

        // Started again: the service has ended and a new main screen holds no track.
        endService();
        openPage();
        play();
        // The resumed track is the first queue entry that was playing before the restart, at the
        // position saved after the seek.
        assertSame(PlaybackManager.queue.get(0), BasePlaybackService.currentTrack);
        assertTrue(BasePlaybackService.player.getCurrentPosition() > 10000);
    }
}
