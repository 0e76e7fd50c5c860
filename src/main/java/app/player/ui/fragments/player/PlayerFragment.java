package app.player.ui.fragments.player;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.syterel.compactcassetteplayer.Views.Cassette.CassetteView;
import com.syterel.compactcassetteplayer.hgmod.R;

import app.base.model.SeekDirection;
import app.core.common.Logger;
import app.core.player.ProgressObserver;
import app.core.player.SeekHandler;
import app.core.player.fragments.player.PlayerPageController;
import app.model.Track;
import app.music.player.settings.PlaybackStore;
import app.musicbar.MusicBar;
import app.player.PlaybackManager;
import app.player.audio.engine.session.SessionRegistry;
import app.player.control.PlayerCommander;
import app.player.intents.IntentActions;
import app.player.state.PlaybackState;
import app.resources2.callbacks.PositionChangeListener;
import lib.player.app.screens.player.PlayerScreen;
import lib.util.ServiceLocator;
import vumeter.ScaledVuMeterView;
import vumeter.VuMeterView;

/**
 * Page 1 of the main screen: the player. It shows the service's broadcasts on the cassette, the
 * music bar and the VU meter, and hands the transport buttons and the bar to the service through
 * PlayerCommander. It also keeps the player's state and track as last broadcast.
 */
public class PlayerFragment extends Fragment implements PlayerPageController, PlayerScreen,
        VuMeterView.ListenerCallback, MusicBar.Listener, ProgressObserver, SeekHandler, PositionChangeListener,
        View.OnClickListener {

    public static final String TAG = "FragmentPlayer";

    public int layoutId = R.layout.fragment_player;

    public CassetteView playerView;
    public ScaledVuMeterView vuMeter;
    public MusicBar musicBar;
    public View eventIndicator;
    public Animation eventAnimation;

    public PlaybackState state = PlaybackState.NotAssigned;
    public Track track;

    /**
     * Way of the rewind asked for last; the rewinding broadcast does not carry it.
     */
    public SeekDirection rewindDirection = SeekDirection.Backward;

    public boolean permissionRequested;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = IntentActions.toCommand(intent.getAction());

                if (action.equals("broadcasting.SERVICE_STATE"))
                    setState((PlaybackState) intent.getSerializableExtra("KEY_SERVICE_STATE"));
                else if (action.equals("broadcasting.TRACK_INFO"))
                    setTrack((Track) intent.getSerializableExtra("KEY_TRACK_INFO"));
                else if (action.equals("broadcasting.TRACK_POSITION")) {
                    int position = intent.getIntExtra("KEY_TRACK_POSITION", 0);
                    musicBar.setPosition(position);
                    playerView.setPosition(position);
                }
                else if (action.equals("broadcasting.SERVICE_SESSION_ID"))
                    SessionRegistry.notifySessionChanged(intent.getIntExtra("KEY_SERVICE_SESSION_ID", -1));
            }
            catch (Exception e) {
                Logger.log(TAG, e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views are made, since each VU meter reports whether it can
        // capture while it is built.
        VuMeterView.registry.register(this);
        ServiceLocator.register(this, PlayerFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playerView = (CassetteView) view.findViewById(R.id.cassetteView);
        vuMeter = (ScaledVuMeterView) view.findViewById(R.id.vuMeter);
        musicBar = (MusicBar) view.findViewById(R.id.musicBar);
        eventIndicator = view.findViewById(R.id.headset_event_body);

        // A headset event shows its icon, which then fades out.
        eventAnimation = new AlphaAnimation(1f, 0f);
        eventAnimation.setDuration(2000);
        eventAnimation.setFillAfter(true);

        musicBar.listeners.register(this);
        musicBar.setPositionChangeListener(this);

        for (int id : new int[] { R.id.btnPrevious, R.id.btnRewind, R.id.btnForward, R.id.btnNext, R.id.btnPlay,
                R.id.btnPause, R.id.btnStop })
            view.findViewById(id).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.qualify("broadcasting.SERVICE_STATE"));
        filter.addAction(IntentActions.qualify("broadcasting.TRACK_INFO"));
        filter.addAction(IntentActions.qualify("broadcasting.TRACK_POSITION"));
        filter.addAction(IntentActions.qualify("broadcasting.SERVICE_SESSION_ID"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

        // Broadcasts sent before the page existed are asked for again.
        PlayerCommander commander = ServiceLocator.get(PlayerCommander.class);
        if (commander != null) {
            commander.sendAction("GET_SESSION_ID");
            commander.sendAction("GET_STATE");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

            vuMeter.dispose();
            musicBar.stopPlayback();
            musicBar.dispose();
            playerView.dispose();
        }
        catch (Exception e) {
            Logger.log(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        VuMeterView.registry.items.remove(this);
        ServiceLocator.unregister(this);
    }

    public void setTrack(Track track) {
        this.track = track;
        playerView.setSongInfo(track);
        musicBar.setDuration(track.duration);
    }

    /**
     * Moves the bar, the reels and the meter with the player: they run while it plays or
     * rewinds and stand otherwise.
     */
    public void setState(PlaybackState state) {
        this.state = state;

        musicBar.stopPlayback();

        if (state == PlaybackState.Playing) {
            musicBar.resume();
            playerView.setPlaybackState(app.base.model.PlaybackState.Play, rewindDirection);
            vuMeter.startCapture();
        }
        else if (state == PlaybackState.Rewinding) {
            musicBar.rewind(rewindDirection);
            playerView.setPlaybackState(app.base.model.PlaybackState.Rewind, rewindDirection);
            vuMeter.stopCapture();
        }
        else {
            playerView.setPlaybackState(app.base.model.PlaybackState.Stop, rewindDirection);
            vuMeter.stopCapture();
        }
    }

    @Override
    public void onClick(View view) {
        PlayerCommander commander = ServiceLocator.get(PlayerCommander.class);
        if (commander == null)
            return;

        int id = view.getId();

        if (id == R.id.btnPlay) {
            // With no track chosen yet and none saved, the tape starts at the head of the queue;
            // a saved one is picked up by the service.
            if (track == null && PlaybackStore.getTrackOrderId() == -1 && PlaybackManager.queue != null
                    && !PlaybackManager.queue.isEmpty())
                commander.chooseTrack(PlaybackManager.queue.get(0));
            // A rewound tape plays on from where the bar has got to.
            if (state == PlaybackState.Rewinding)
                commander.seekTo((int) musicBar.getPosition());
            commander.sendAction("PLAY");
        }
        else if (id == R.id.btnPause)
            commander.sendAction("PAUSE");
        else if (id == R.id.btnStop)
            commander.sendAction("STOP");
        else if (id == R.id.btnPrevious)
            commander.sendAction("PREV");
        else if (id == R.id.btnNext)
            commander.sendAction("NEXT");
        else if (id == R.id.btnRewind || id == R.id.btnForward) {
            rewindDirection = id == R.id.btnForward ? SeekDirection.Forward : SeekDirection.Backward;
            commander.sendAction("REWIND");
        }
    }

    // SeekHandler
    @Override
    public void seekTo(MusicBar bar, int position) {
        PlayerCommander commander = ServiceLocator.get(PlayerCommander.class);
        if (commander != null)
            commander.seekTo(position);
    }

    /**
     * The rewind has reached an end of the track: the player is left there, paused.
     */
    @Override
    public void onUpdate() {
        PlayerCommander commander = ServiceLocator.get(PlayerCommander.class);
        if (commander != null) {
            commander.seekTo((int) musicBar.getPosition());
            commander.sendAction("PAUSE");
        }
    }

    /**
     * The meters read the player's output only with the record-audio permission, which is asked
     * for once.
     */
    public void setCanCapture(boolean canCapture) {
        if (!canCapture && !permissionRequested && getActivity() != null) {
            permissionRequested = true;
            requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && vuMeter != null) {
            // Builds the visualizer the missing permission held back.
            vuMeter.setSessionId(vuMeter.getSessionId());

            if (state == PlaybackState.Playing)
                vuMeter.startCapture();
        }
    }

    // PlayerPageController
    @Override
    public void onPageShown() {
        if (vuMeter != null)
            vuMeter.unfreeze();
    }

    @Override
    public void onPageHidden() {
        if (vuMeter != null)
            vuMeter.freeze();
    }

    // PlayerScreen
    @Override
    public void pause() {
        onPageHidden();
    }

    @Override
    public void resume() {
        onPageShown();
    }
}
