/*
 * Drives the playback service end to end inside Robolectric, starting from the main screen so that
 * the app's own start builds the queue and registers the PlayerCommander. Each test sends
 * commands, broadcasts or notification taps, then idles the main looper so the service's posted
 * work runs. It then checks shared static state: BasePlaybackService's current track and player,
 * the service's state, PlayerEvents, PlaybackStore and UserSettings. service() reaches the live
 * service through the AndroidSystem shadow's map, which is keyed by class name. Tests that change
 * repeat or shuffle set them back at their end, and startApp sets them again before each test.
 */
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
import android.app.Notification;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import app.cassette.player.events.PlayerEvents;
import app.model.Track;
import app.music.player.settings.PlaybackStore;
import app.music.player.settings.UserSettings;
import app.player.PlaybackManager;
import app.player.control.PlayerCommander;
import app.player.state.PlaybackState;
import app.shuffle.ShuffleOrder;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the playback service, driven as the app drives it: commands through the registered
 * PlayerCommander (after the privacy policy is accepted in the main screen), headset events as
 * system broadcasts, over the queue the start scanned from the stub music folder (three tracks of
 * 3 to 13 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class, TagRetriever.class })
public class PlaybackServiceTest {
    // Holds the file copied in for the open-by-intent test; JUnit deletes the folder after each
    // test.
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    Application app;
    PlayerCommander commander;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        Start.settle();
        activity.findViewById(R.id.privacyPolicyLink).performClick();
        // Fetched only after the policy link is clicked, so the tests drive the commander that is
        // registered once the policy is accepted.
        commander = ServiceLocator.get(PlayerCommander.class);
        // The queue is walked in order and wraps at its end (the defaults), whatever an earlier
        // test left in the settings.
        UserSettings.setShuffle(false);
        UserSettings.setContinuous(true);
    }

    // Runs the main-looper tasks that fall due within the given time on Robolectric's clock. This
    // lets delayed posts, playback progress and completion happen without real waiting.
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static MediaPlayerService service() {
        // get() on the ServiceController returns the service instance. A stop followed by a new
        // start gives a different instance, so tests call this again after each start instead of
        // keeping an old one.
        return (MediaPlayerService) AndroidSystem.services.get(MediaPlayerService.class.getName()).get();
    }

    /** What the player opens for the media store's row of this title. */
    public static DataSource file(String title) {
        Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Queries only _id for the row with this title, then builds the content URI from that id.
        // The resulting DataSource matches what the player opens, so a test can refer to that
        // media in Robolectric's player. The title must be present, because the first row is read
        // directly.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(media, new String[] { "_id" }, "title=?", new String[] { title }, null)) {
            row.moveToFirst();
            return DataSource.toDataSource(RuntimeEnvironment.getApplication(), ContentUris.withAppendedId(media, row.getLong(0)));
        }
    }

    /** Chooses a queue entry and plays it, as the playlist page does. */
    void play(int index) {
        // Choosing only selects the entry and PLAY starts it; the 100 ms idle lets the service
        // prepare and start before the assertions run.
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
        // A playing service runs in the foreground with a notification.
        assertNotNull(shadowOf(service()).getLastForegroundNotification());
    }

    @Test
    public void anAudioFileOutsideTheLibraryOpenedByIntentPlaysWithItsTagTitleAndDuration() throws Exception {
        File file = new File(dir.getRoot(), "copy.wav");
        // The file is copied into a folder outside the scanned stub folder, so the track cannot
        // come from the library and its title and duration must come from the file's own tags.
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
        // Playing for 1.5 s gives a position the clock has surely passed, which the later check of
        // at least 1500 relies on.
        idle(1500);
        commander.sendAction("PAUSE");
        idle(100);

        assertEquals(PlaybackState.Paused, service().state);
        assertFalse(BasePlaybackService.player.isPlaying());
        // Pause stores the player's position, so the stored value and the player's position agree
        // exactly.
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
        // 1500 ms lies within the first ten seconds, so the service seeks to 0 rather than 1500
        // and also stores 0.
        commander.seekTo(1500);
        idle(10);

        assertEquals(0, PlaybackStore.getTrackPosition());
        // The check is under 100 rather than exactly 0, because the player keeps running during
        // the 10 ms idle after the seek.
        assertTrue(BasePlaybackService.player.getCurrentPosition() < 100);
        assertTrue(BasePlaybackService.player.isPlaying());
    }

    @Test
    public void rewindPlaysItsSoundUntilPlayIsPressed() {
        play(0);
        commander.sendAction("REWIND");
        idle(20);

        // While rewinding, the track's player is paused and the separate rewindPlayer plays the
        // rewind sound; PLAY reverses both.
        assertEquals(PlaybackState.Rewinding, service().state);
        assertFalse(BasePlaybackService.player.isPlaying());
        assertTrue(MediaPlayerService.rewindPlayer.isPlaying());

        commander.sendAction("PLAY");
        idle(20);
        assertEquals(PlaybackState.Playing, service().state);
        assertTrue(BasePlaybackService.player.isPlaying());
        assertFalse(MediaPlayerService.rewindPlayer.isPlaying());

        // The sound goes with the service.
        MediaPlayer sound = MediaPlayerService.rewindPlayer;
        // The reference is taken before STOP so the old player object can be checked afterwards;
        // END means it was released.
        commander.sendAction("STOP");
        idle(100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void theSavedTrackAndPositionComeBackAfterARestart() {
        play(0);
        // 12000 ms lies past the first ten seconds, so this position is kept when it is restored
        // rather than reset to the start.
        commander.seekTo(12000);
        idle(100);
        commander.sendAction("STOP");
        idle(100);

        // After a stop, TOGGLE_PLAYBACK starts the service again, which must reload the saved
        // track and position.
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

        // The player is static and is null after a stop, so no player exists until playback starts
        // again.
        assertNull(BasePlaybackService.player);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(PlaybackState.Stopped, PlayerEvents.state);
    }

    @Test
    public void theSystemEndsTheStoppedServiceAndTheNextStartCreatesItWithItsNotification() {
        play(0);
        // Held only to compare identity: after STOP and a new start, service() must return a
        // different instance.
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
        // A single HEADSETHOOK key-down turns playing into paused.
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
    public void bluetoothAudioConnectingKeepsPlayingAndDisconnectingPauses() {
        play(0);
        Intent audio = new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        // Both broadcasts are copies of one base intent with only the state extra changed.
        // Connecting must leave playback running, and disconnecting must pause it.
        app.sendBroadcast(new Intent(audio).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED));
        idle(100);
        assertEquals(PlaybackState.Playing, service().state);

        app.sendBroadcast(new Intent(audio).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED));
        idle(100);
        assertEquals(PlaybackState.Paused, service().state);
    }

    @Test
    public void aNotificationLowersTheVolumeButNeverRaisesIt() {
        play(0);
        // The focus listener is called directly; a duck lowers the player's volume to 0.1.
        service().audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, shadowOf(BasePlaybackService.player).getLeftVolume(), 0.001f);

        // At 0.05 the volume is already below the duck level, so a second duck must leave it at
        // 0.05 rather than raise it to 0.1.
        commander.setVolume(0.05f);
        idle(100);
        service().audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.05f, shadowOf(BasePlaybackService.player).getLeftVolume(), 0.001f);
    }

    @Test
    public void becomingNoisyPauses() {
        play(0);
        // Sent as the system broadcast that announces audio is about to become noisy, such as when
        // headphones are unplugged.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);

        assertEquals(PlaybackState.Paused, service().state);
        assertFalse(BasePlaybackService.player.isPlaying());
    }

    @Test
    public void theLastTrackStaysCurrentWhenNothingFollows() {
        UserSettings.setContinuous(false);
        Track last = PlaybackManager.queue.get(PlaybackManager.queue.size() - 1);
        // play takes a queue index, and the last track's position supplies it.
        play(last.position);
        // With repeat off, NEXT on the last track has nowhere to go, so the same track stays
        // current.
        commander.sendAction("NEXT");
        // The track plays to its end.
        idle(last.duration + 1200);

        assertSame(last, BasePlaybackService.currentTrack);
        assertEquals(PlaybackState.Paused, service().state);
        // The paused service's notification still names the last track.
        assertEquals(last.title, shadowOf(service()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        commander.sendAction("PLAY");
        idle(100);
        // Played again: the service seeks back to the start and starts the player. Robolectric's
        // player, started before its seek completes, ends at once, so the position shows it.
        assertSame(last, BasePlaybackService.currentTrack);
        assertEquals(PlaybackState.Playing, service().state);
        assertEquals(0, BasePlaybackService.player.getCurrentPosition());
        UserSettings.setContinuous(true);
    }

    @Test
    public void theRepeatCommandIsStored() {
        // The setting is changed through the commander rather than UserSettings directly, and the
        // idle lets the service store it.
        commander.setContinuous(false);
        idle(100);

        assertFalse(UserSettings.isContinuous());
        UserSettings.setContinuous(true);
    }

    @Test
    public void shuffleMovesOnFromTheChosenTrack() {
        UserSettings.setShuffle(true);
        // The track a NEXT from the shuffle order's own place would give
        ShuffleOrder order = PlaybackManager.queueState.order;
        // Picks the entry after the shuffle order's current place, which is what NEXT would give
        // if the service ignored the choice. Landing elsewhere therefore shows that NEXT counts
        // from the chosen track. For example, with 3 entries at position 2, (2 + 1) % 3 wraps to
        // index 0 of the order.
        int chosen = order.indices.get((order.position + 1) % order.indices.size());
        play(chosen);
        commander.sendAction("NEXT");
        idle(100);

        assertNotSame(PlaybackManager.queue.get(chosen), BasePlaybackService.currentTrack);
        UserSettings.setShuffle(false);
    }

    /** Taps a button of the service's notification: 0 previous, 1 play or pause, 2 next. */
    void tapNotification(int button) throws Exception {
        // Fires the button's PendingIntent, as the system does when the button is tapped.
        shadowOf(service()).getLastForegroundNotification().actions[button].actionIntent.send();
        idle(100);
    }

    @Test
    public void notificationButtonsPausePlayAndSkip() throws Exception {
        play(0);
        // Button 1 is tapped twice to pause and then resume; button 2 then skips to queue entry 1.
        tapNotification(1);
        assertEquals(PlaybackState.Paused, service().state);
        tapNotification(1);
        assertEquals(PlaybackState.Playing, service().state);
        tapNotification(2);
        assertSame(PlaybackManager.queue.get(1), BasePlaybackService.currentTrack);
    }

    @Test
    public void mediaKeysThroughTheRemoteControlReachTheService() throws Exception {
        play(0);
        // A phone makes a new receiver for each press, as below; those Robolectric keeps (one made
        // with the application, before this test's commander) are taken out.
        for (ShadowApplication.Wrapper registered : new ArrayList<>(shadowOf(app).getRegisteredReceivers()))
            if (registered.broadcastReceiver instanceof WiredHeadsetReceiver)
                registered.context.unregisterReceiver(registered.broadcastReceiver);
        // The system fills the pressed key into the client's media-button intent.
        service().remoteControl.remoteClient.getRcMediaIntent().send(app, 0, new Intent()
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        // The media-button intent went out as a broadcast, and the latest one is handed to a fresh
        // receiver, as a phone would do.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        new WiredHeadsetReceiver().onReceive(app, sent.get(sent.size() - 1));
        idle(100);

        assertSame(PlaybackManager.queue.get(1), BasePlaybackService.currentTrack);
    }

    @Test
    public void previousOnTheFirstTrackKeepsItWhenNothingComesBefore() {
        UserSettings.setContinuous(false);
        play(0);
        // With repeat off, PREV on the first track keeps it current instead of wrapping to the
        // last track.
        commander.sendAction("PREV");
        idle(100);

        assertSame(PlaybackManager.queue.get(0), BasePlaybackService.currentTrack);
        UserSettings.setContinuous(true);
    }
}
