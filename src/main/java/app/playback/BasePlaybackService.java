package app.playback;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import app.core.common.Logger;
import app.model.Track;
import app.music.player.settings.PlaybackStore;
import app.music.player.settings.UserSettings;
import app.player.PlaybackManager;
import app.player.notify.ForegroundController;
import app.player.state.AudioFocusState;
import app.player.state.PlaybackState;
import app.player.support.AudioFocusListener;
import app.player.support.CappedIntList;
import app.player.support.FocusCallback;
import app.player.support.MediaButtonHelper;
import app.player.support.RemoteControlClientCompat;
import app.player.support.PollingMediaPlayer;
import app.player.support.RemoteControlReflection;
import lib.util.ServiceLocator;
import app.service.PlayerService;
import app.ui.helpers.PlayerUtils;

import com.syterel.mediaservice.HeadsetReceivers.WiredHeadsetReceiver;

import java.util.LinkedList;

/**
 * Base of the playback service. It owns the shared media player, audio focus, volume and ducking,
 * remote controls and state broadcasts. Subclasses supply the play, pause, seek and stop
 * transitions.
 */
public abstract class BasePlaybackService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, FocusCallback, PlayerService {

    // <editor-fold defaultstate="collapsed" desc="Members">

    // App media player
    public static PollingMediaPlayer player;

    /**
     * Static, so it outlives a service instance; onCreate does not clear it, and restoreLastTrack
     * does nothing while it is set.
     */
    public static Track currentTrack;
    // The track restoreLastTrack chose while a saved position waits for its preparation
    public Track restoredTrack;
    // Intents that was sent to service before playlist was loaded
    public static LinkedList<Intent> pendingIntents;
    public static final String logTag = "BasePlaybackService";

    // Pushes notification and foreground state
    public ForegroundController notificationHelper;
    // Suppresses state broadcasts while set
    public boolean stateLocked;
    // Current playback state
    public PlaybackState state;
    // Previous state
    public PlaybackState previousState;
    // OS audio focus helper
    public AudioFocusListener audioFocusListener;
    // Indicates whether app is allowed to play music
    public AudioFocusState focusState = AudioFocusState.NoFocusNoDuck;
    // Remote controls management
    public RemoteControlClientCompat remoteControl;
    // Wired headset listener
    public ComponentName receiverName;
    // System audio manager
    public AudioManager audioManager;
    // Player volume
    public float volume;

    /**
     * Static but replaced by every onCreate.
     */
    public static CappedIntList shuffleHistory;

    // Is shuffle was enabled by user
    public boolean shuffleEnabled;

    // State requested for the track being prepared
    public static PlaybackState lastState;
    // Times the current track was replayed on completion
    public int retryCount = 0;

    // Set once the playlist is loaded
    public boolean playlistLoaded = false;

    /**
     * True while setDucking holds the volume at 0; savedVolume keeps the level to restore.
     */
    public boolean ducked = false;
    public float savedVolume = 0;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Static Methods">

    public static void advanceAfterCompletion(BasePlaybackService service) {
        Track track;

        // A completion outside Playing is ignored, so nothing advances.
        if (service.state == PlaybackState.Playing) {
            track = currentTrack;
            if (track != null) {
                // A track marked for repeat is played once more before moving on
                if (track.playTwice && service.retryCount == 0) {
                    ++service.retryCount;
                    service.state = PlaybackState.Paused;
                    service.onSeekRequested(0);
                    service.onStopRequested();
                    return;
                }
                service.retryCount = 0;
            }

            // When no next playable track is found, the current one stays and pausePlayback takes
            // over, which in this class calls onPlayPause(false).
            track = PlayerUtils.getNextPlayableOf(currentTrack);
            if (track != null) {
                currentTrack = track;
                service.startPlayback(currentTrack, PlaybackState.Playing);
            } else {
                service.pausePlayback();
            }
        }
    }

    // </editor-fold>

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients reach the service only through start intents.
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc="Audio focus listener">

    public void requestAudioFocus() {
        // A denied request leaves focusState unchanged, so the next call asks again.
        if (focusState != AudioFocusState.Focused && audioFocusListener != null) {
            boolean result = audioFocusListener.audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (result) {
                focusState = AudioFocusState.Focused;
            }
        }
    }

    public void abandonFocus() {
        // Only focus that was gained is abandoned; a failed abandon keeps the state Focused.
        if (focusState == AudioFocusState.Focused && audioFocusListener != null) {
            boolean result = audioFocusListener.audioManager.abandonAudioFocus(audioFocusListener)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (result) {
                focusState = AudioFocusState.NoFocusNoDuck;
            }
        }
    }

    @Override
    public void onFocusGained() {
        focusState = AudioFocusState.Focused;

        // Resumes only if playback was meant to be running; a user pause stays paused.
        if (state == PlaybackState.Playing) {
            updatePlayback();
        }
    }

    @Override
    public void onFocusLost(boolean canDuck) {
        try {
            if (canDuck) {
                focusState = AudioFocusState.NoFocusCanDuck;
            } else {
                focusState = AudioFocusState.NoFocusNoDuck;
            }

            // Pausing here on focus loss leaves state unchanged, so a later focus gain can resume.
            if (player != null && player.isPlaying()) {
                updatePlayback();
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    /**
     * Updates playback depending on focus state.
     */
    public final void updatePlayback() {
        // Pause on NoFocusNoDuck state
        if (focusState == AudioFocusState.NoFocusNoDuck) {
            // Expects player to be non-null; callers check it or reach this only while Playing.
            if (player.isPlaying())
                player.pause();
            return;
        }

        float volume;
        if (focusState == AudioFocusState.NoFocusCanDuck) {
            // An absolute 0.1, not a fraction of the user volume; a lower (or muted) volume stays.
            volume = Math.min(0.1f, this.volume);
        } else {
            volume = this.volume;
        }

        player.setVolume(volume, volume);

        // Restart the track when the saved position is at its very end
        int pos = PlaybackStore.getTrackPosition();
        // For example, with duration 180000 a saved position of 179995 restarts the track and
        // 179989 does not.
        if (currentTrack != null && pos >= (currentTrack.duration - 10L)) {
            onSeekRequested(0);
        }

        if (!player.isPlaying())
            player.start();
    }

    // </editor-fold>

    public abstract void onPlaybackStart();

    public void pausePlayback() {
        onPlayPause(false);
    }

    public void applyVolume(float volume) {
        this.volume = volume;
        // The level is stored even without focus; updatePlayback applies it once focus returns.
        if (focusState == AudioFocusState.Focused && player != null) {
            player.setVolume(this.volume, this.volume);
        }
    }

    public void setDucking(boolean ducking) {
        if (ducking) {
            // Repeated calls with the same value do nothing, so savedVolume is captured once per
            // duck.
            if (!ducked) {
                ducked = true;
                // Saved before applyVolume(0) overwrites volume, which reads 0 while ducked.
                savedVolume = volume;
                applyVolume(0);
            }
        } else {
            if (ducked) {
                applyVolume(savedVolume);
                ducked = false;
            }
        }
    }

    public void broadcastSessionId() {
        if (player != null) {
            int sessionId = player.getAudioSessionId();
            Intent intent = PlayerUtils.createIntent("broadcasting.SERVICE_SESSION_ID");
            intent.putExtra("KEY_SERVICE_SESSION_ID", sessionId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public void broadcastTrackInfo() {
        PlayerUtils.sendServiceState(this, state);
        // The state is always sent; track info and position only while Playing or Paused with a
        // track set.
        if (state == PlaybackState.Playing || state == PlaybackState.Paused) {
            Track track = currentTrack;
            if (track == null) {
                return;
            }

            Intent intent = PlayerUtils.createIntent("broadcasting.TRACK_INFO");
            intent.putExtra("KEY_TRACK_INFO", track);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            PlayerUtils.sendTrackPosition(this, player.getCurrentPosition());
        }
    }

    public void broadcastPosition() {
        if (state == PlaybackState.Playing || state == PlaybackState.Paused) {
            PlayerUtils.sendTrackPosition(this, player.getCurrentPosition());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Remote Controlling">

    /**
     * Setup notifications and remote controlling
     */
    public final void setUpRemoteControl(Track track) {
        try {
            if (UserSettings.isNotificationControls() && track != null) {
                MediaButtonHelper.registerMediaButtonReceiver(audioManager, receiverName);

                // The client is built and registered once; later calls only update its state,
                // flags and metadata.
                if (remoteControl == null) {
                    Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    mediaButtonIntent.setComponent(receiverName);
                    // The system fills the pressed key into it, so it stays mutable (said from
                    // Android 12 on).
                    remoteControl = new RemoteControlClientCompat(PendingIntent.getBroadcast(this, 0, mediaButtonIntent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
                    // The client is registered through reflection where the platform supports it
                    if (RemoteControlReflection.supported) {
                        try {
                            RemoteControlReflection.registerMethod.invoke(audioManager, remoteControl.remoteClient);
                        } catch (Exception e) {
                            Logger.logError("RemoteControlHelper", e.getMessage(), e);
                        }
                    }
                }
                remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

                int flags = RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                        | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                        | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_STOP;
                remoteControl.setTransportControlFlags(flags);

                RemoteControlClientCompat.MetadataEditor builder = remoteControl.editMetadata(true);
                builder.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, track.artist);
                builder.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, track.title);
                builder.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, track.duration);
                builder.apply();
            } else if (remoteControl != null) {
                // Unregistered and dropped so that a later call with controls on builds and
                // registers a new client.
                remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
                if (RemoteControlReflection.supported)
                    audioManager.unregisterRemoteControlClient(remoteControl.remoteClient);
                audioManager.unregisterMediaButtonEventReceiver(receiverName);
                remoteControl = null;
            }
        } catch (Exception e) {
            Logger.logError(logTag, "Exception was thrown on setUpRemoteControlling", e);
        }
    }

    // </editor-fold>

    public abstract void onTrackFinished();

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The completion broadcast goes out at once. new Handler() binds to the calling thread's
        // looper, so the advance runs on that thread 1000 ms later.
        PlayerUtils.broadcastAction(this, "broadcasting.TRACK_COMPLETED");

        // Moves on to the next track after a short delay
        new Handler().postDelayed(new TrackCompletionTask(this), 1000);
    }

    @Override
    public void onCreate() {
        Logger.trace();

        super.onCreate();

        try {
            // Both start as NotAssigned, which togglePlayback handles like Paused or Stopped.
            state = previousState = PlaybackState.NotAssigned;
            // The playlist page finds the service under PlayerService while it lives.
            ServiceLocator.register(this);

            notificationHelper = new ForegroundController();
            if (!notificationHelper.foreground) {
                notificationHelper.start(this, state, currentTrack);
            }

            shuffleEnabled = UserSettings.isShuffle();
            boolean continuous_playback = UserSettings.isContinuous();
            volume = ServiceLocator.toVolume(UserSettings.getVolume());

            // Replaces the static queue, so intents queued under an earlier instance are dropped.
            pendingIntents = new LinkedList<>();

            shuffleHistory = new CappedIntList();

            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

            boolean volumeMute = UserSettings.isVolumeMute();
            if (volumeMute) {
                // Mute reuses ducking: volume drops to 0 and the loaded level is kept in
                // savedVolume.
                setDucking(true);
            }

            // Until this exists, requestAudioFocus and abandonFocus do nothing.
            audioFocusListener = new AudioFocusListener(this.getApplicationContext(), this);

            // Media button events go to the wired headset receiver
            receiverName = new ComponentName(this, WiredHeadsetReceiver.class);

            // With the queue already loaded, start intents are dispatched at once instead of
            // queued.
            playlistLoaded = PlaybackManager.queue != null;
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    /**
     * Restores state of player.
     */
    public void restoreTrack(int orderId, long musicId) {
        // currentTrack is replaced even when the music id differs; only then is preparation
        // skipped.
        currentTrack = PlayerUtils.getTrack(orderId);
        // Prepare track for playing, but it won't be launched until user request
        if (currentTrack != null && currentTrack.musicId == musicId) {
            startPlayback(currentTrack, PlaybackState.Paused);
        }
    }

    /**
     * Restores the last saved track and its position.
     */
    public void restoreLastTrack() {
        // Runs only once the queue exists and no track has been chosen yet.
        if (PlaybackManager.queue == null || currentTrack != null) {
            return;
        }

        int orderId = PlaybackStore.getTrackOrderId();
        long musicId = PlaybackStore.getTrackMusicId();
        // -1 means nothing saved; unlike restoreTrack, the saved music id is not compared with the
        // track found.
        if (orderId != -1 && musicId != -1) {
            currentTrack = PlayerUtils.getTrack(orderId);
            if (currentTrack != null) {
                int pos = PlaybackStore.getTrackPosition();
                if (pos > 0) {
                    // No player is prepared yet: onPrepared seeks once this track is.
                    restoredTrack = currentTrack;
                }
            }
        }
    }

    public PlaybackState getState() {
        return state;
    }

    public void skipToNext() {
        if (state == PlaybackState.Waiting) {
            // The state checks below see whatever state pausePlayback left.
            pausePlayback();
        }

        if (state == PlaybackState.Playing || state == PlaybackState.Paused) {
            // With none before it, the current track stays.
            Track track = PlayerUtils.getPreviousPlayable(PlayerUtils.getPlayerPosition(currentTrack), 0);

            if (track != null) {
                currentTrack = track;
                // Focus is asked for before the track is prepared in the current state.
                requestAudioFocus();
                startPlayback(currentTrack, state);
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Playback Methods">

    public abstract void onRepeatChanged(boolean value);
    public abstract void onDeviceStateChanged(int audioSessionId);

    /**
     * Creates the media player or resets the existing one.
     */
    public void prepareMediaPlayer() {
        // Wake mode, listeners and the session broadcast are set up only when the player is first
        // created; later calls just reset it.
        if (player == null) {
            player = new PollingMediaPlayer();

            // A partial wake lock keeps the CPU running while playing with the screen off; it
            // needs the WAKE_LOCK permission.
            player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);

            onDeviceStateChanged(player.getAudioSessionId());

            broadcastSessionId();
        } else {
            player.reset();
        }
    }

    public abstract boolean onSeekRequested(int pos);
    public abstract void onStopRequested();

    public void togglePlayback() {
        // Picks up the saved track first, so a toggle right after start acts on it.
        restoreLastTrack();

        if (state == PlaybackState.Paused || state == PlaybackState.Stopped ||
                state == PlaybackState.NotAssigned) {
            onStopRequested();
        } else {
            pausePlayback();
        }
    }

    public abstract void onPlayRequested();

    public abstract void onPlayPause(boolean value);

    public abstract void onPlaybackStopped(boolean byError);

    public abstract void onTrackFailed(PlaybackState lastState, Track track);

    // <editor-fold defaultstate="collapsed" desc="Set Playback Methods">

    public void setState(PlaybackState state) {
        // previousState is updated even when stateLocked suppresses the broadcast.
        previousState = this.state;
        this.state = state;
        if (!stateLocked) {
            PlayerUtils.sendServiceState(this, this.state);
        }
    }

    /**
     * Prepares the track, notifications and remote controls.
     */
    public boolean startPlayback(Track track, PlaybackState lastState) {
        if (track != null) {
            // The shuffle order moves to the chosen or played track, so NEXT steps on from it.
            PlaybackManager.queueState.order.position = PlaybackManager.queueState.order.indices.indexOf(track.position);
            try {
                // Set first; it is checked below to decide whether onPlayRequested runs before
                // preparation starts.
                BasePlaybackService.lastState = lastState;

                // Assigned directly, not through setState, so nothing is broadcast and
                // previousState is kept.
                state = PlaybackState.Stopped;
                onPlaybackStopped(false);
                prepareMediaPlayer();

                MediaPlayer mediaPlayer = player;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }

                // A false result and a thrown exception both end in marking the track broken and
                // calling onTrackFailed.
                boolean prepared = PlayerUtils.setPlayerSource(getApplicationContext(), player, track);
                if (prepared) {
                    state = PlaybackState.Preparing;
                    notificationHelper.start(this, state, currentTrack);
                    setUpRemoteControl(track);

                    if (BasePlaybackService.lastState == PlaybackState.Playing)
                        onPlayRequested();

                    // Returns at once; true only means preparation started, and onPrepared follows
                    // later.
                    player.prepareAsync();
                    return true;
                }
                // Couldn't set the source, mark the track as broken
                track.broken = true;
                onTrackFailed(lastState, track);
            } catch (Exception e) {
                if (track.getUri() == null) {
                    Logger.logException(logTag, e);
                } else {
                    Logger.logError(logTag, "Exception caused playing song " + track.title +
                            ", musicId = " + track.musicId + ", uri = " +
                            track.getUri().toString(), e);
                }
                track.broken = true;
                onTrackFailed(lastState, track);
            }
        }

        return false;
    }

    // </editor-fold>

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            Logger.logMessage(logTag, "Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));

            // Broadcasts Stopped and records the previous state.
            setState(PlaybackState.Stopped);

            onPlaybackStopped(true);
            abandonFocus();
        } catch (Exception e) {
            Logger.logError(logTag, "Exception was thrown on onError", e);
        }

        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    public abstract void onPlayerReset();
    public abstract void onPlayerReady();

    public abstract void onPlayerPrepared();

    /**
     * Processes intents queued before the playlist was ready.
     */
    public abstract void processPendingIntents();

    // </editor-fold>

}
