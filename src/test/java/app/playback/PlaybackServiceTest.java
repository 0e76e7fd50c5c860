package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import app.cassette.player.events.PlayerEvents;
import app.music.player.settings.PlaybackStore;
import app.music.player.settings.UserSettings;
import app.player.PlaybackManager;
import app.player.control.PlayerCommander;
import app.player.state.PlaybackState;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.StartTest;
import com.syterel.compactcassetteplayer.MediaPlayer.MediaPlayerService;
import com.syterel.compactcassetteplayer.hgmod.R;
import com.syterel.mediaservice.HeadsetReceivers.WiredHeadsetReceiver;

import host.AndroidSystem;
import host.PlayingVisualizer;
import host.Start;
import host.TagRetriever;

import lib.util.ServiceLocator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Each job of the playback service, driven as the app drives it: commands through the registered
 * PlayerCommander (after the privacy policy is accepted in the main screen), headset events as
 * system broadcasts, over the queue the start scanned from the stub music folder (three tracks of
 * 3 to 13 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class, TagRetriever.class })
public class PlaybackServiceTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    Application app;
    PlayerCommander commander;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        Start.settle();
        activity.findViewById(R.id.privacyPolicyLink).performClick();
        commander = ServiceLocator.get(PlayerCommander.class);
        // The queue is walked in order and wraps at its end (the defaults), whatever an earlier
        // test left in the settings.
        UserSettings.setShuffle(false);
        UserSettings.setContinuous(true);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static MediaPlayerService service() {
        return (MediaPlayerService) AndroidSystem.services.get(MediaPlayerService.class.getName()).get();
    }

    /** Chooses a queue entry and plays it, as the playlist page does. */
    void play(int index) {
        commander.chooseTrack(PlaybackManager.queue.get(index));
        commander.sendAction("PLAY");
        idle(100);
    }

    @Test
    public void playStartsTheChosenTrack() {
        play(1);

        assertSame(PlaybackManager.queue.get(1), BasePlaybackService.currentTrack);
        assertEquals(PlaybackState.Playing, service().state);
        assertTrue(BasePlaybackService.player.isPlaying());
        assertEquals(PlaybackState.Playing, PlayerEvents.state);
        assertNotNull(shadowOf(service()).getLastForegroundNotification());
    }

    @Test
    public void anAudioFileOutsideTheLibraryOpenedByIntentPlaysWithItsTagTitleAndDuration() throws Exception {
        File file = new File(dir.getRoot(), "copy.wav");
        Files.copy(new File("stubs/music/chrome_dioxide.wav").toPath(), file.toPath());
        StartTest.view(file);

        assertEquals(file.getPath(), BasePlaybackService.currentTrack.filePath);
        assertEquals("Chrome Dioxide", BasePlaybackService.currentTrack.title);
        assertEquals(13333, BasePlaybackService.currentTrack.duration);
        assertTrue(BasePlaybackService.player.isPlaying());
    }

    @Test
    public void pauseStopsThePlayerAndKeepsThePosition() {
        play(0);
        idle(1500);
        commander.sendAction("PAUSE");
        idle(100);

        assertEquals(PlaybackState.Paused, service().state);
        assertFalse(BasePlaybackService.player.isPlaying());
        assertEquals(BasePlaybackService.player.getCurrentPosition(), PlaybackStore.getTrackPosition());
        assertTrue(PlaybackStore.getTrackPosition() >= 1500);
        assertEquals(PlaybackState.Paused, PlayerEvents.state);
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueue() {
        play(0);
        commander.sendAction("NEXT");
        idle(100);
        assertSame(PlaybackManager.queue.get(1), BasePlaybackService.currentTrack);
        assertTrue(BasePlaybackService.player.isPlaying());

        commander.sendAction("PREV");
        idle(100);
        assertSame(PlaybackManager.queue.get(0), BasePlaybackService.currentTrack);
        assertEquals(PlaybackState.Playing, service().state);
    }

    @Test
    public void seekIntoTheFirstTenSecondsGoesBackToTheStart() {
        play(0);
        idle(2000);
        commander.seekTo(1500);
        idle(10);

        assertEquals(0, PlaybackStore.getTrackPosition());
        assertTrue(BasePlaybackService.player.getCurrentPosition() < 100);
        assertTrue(BasePlaybackService.player.isPlaying());
    }

    @Test
    public void rewindPlaysItsSoundUntilPlayIsPressed() {
        play(0);
        commander.sendAction("REWIND");
        idle(20);

        assertEquals(PlaybackState.Rewinding, service().state);
        assertFalse(BasePlaybackService.player.isPlaying());
        assertTrue(MediaPlayerService.rewindPlayer.isPlaying());

        commander.sendAction("PLAY");
        idle(20);
        assertEquals(PlaybackState.Playing, service().state);
        assertTrue(BasePlaybackService.player.isPlaying());
        assertFalse(MediaPlayerService.rewindPlayer.isPlaying());
    }

    @Test
    public void theSavedTrackAndPositionComeBackAfterARestart() {
        play(0);
        commander.seekTo(12000);
        idle(100);
        commander.sendAction("STOP");
        idle(100);

        commander.sendAction("TOGGLE_PLAYBACK");
        idle(100);

        assertSame(PlaybackManager.queue.get(0), BasePlaybackService.currentTrack);
        assertTrue(BasePlaybackService.player.isPlaying());
        assertTrue(BasePlaybackService.player.getCurrentPosition() >= 12000);
    }

    @Test
    public void stopReleasesThePlayerAndTheService() {
        play(0);
        MediaPlayerService service = service();
        commander.sendAction("STOP");
        idle(100);

        assertNull(BasePlaybackService.player);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(PlaybackState.Stopped, PlayerEvents.state);
    }

    @Test
    public void theSystemEndsTheStoppedServiceAndTheNextStartCreatesItWithItsNotification() {
        play(0);
        MediaPlayerService stopped = service();
        commander.sendAction("STOP");
        idle(100);
        commander.sendAction("TOGGLE_PLAYBACK");
        idle(100);

        assertNotSame(stopped, service());
        assertNotNull(shadowOf(service()).getLastForegroundNotification());
    }

    @Test
    public void completionMovesOnToTheNextTrack() {
        play(0);
        // The track plays to its end; the next one starts a second later.
        idle(PlaybackManager.queue.get(0).duration + 1200);

        assertSame(PlaybackManager.queue.get(1), BasePlaybackService.currentTrack);
        assertTrue(BasePlaybackService.player.isPlaying());
        assertEquals(PlaybackState.Playing, service().state);
    }

    @Test
    public void headsetButtonClickTogglesPlayback() {
        play(0);
        Intent click = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(app, WiredHeadsetReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // As for any receiver the manifest declares, the system makes a new one for the press.
        new WiredHeadsetReceiver().onReceive(app, click);
        // Past the window in which a second click would count
        idle(1000);

        assertEquals(PlaybackState.Paused, service().state);
        assertFalse(BasePlaybackService.player.isPlaying());
    }

    @Test
    public void becomingNoisyPauses() {
        play(0);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);

        assertEquals(PlaybackState.Paused, service().state);
        assertFalse(BasePlaybackService.player.isPlaying());
    }
}
