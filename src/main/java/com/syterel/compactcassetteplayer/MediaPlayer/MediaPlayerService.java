/*
 * Drives a music playback service by moving one shared playback state among Playing, Paused,
 * Stopped, Waiting, Rewinding and NotAssigned. onCommand maps incoming action strings to the
 * handler methods. The handlers check the state, call inherited helpers such as startPlayback,
 * pausePlayback and setState, and then update the notification, the remote control client and the
 * broadcasts. The current track, shuffle history and pending intents are static fields on
 * BasePlaybackService that the whole program shares. onPrepared saves the prepared track, restores
 * a saved position and then handles queued intents. Rewinding plays a second MediaPlayer with an
 * asset sound, and every path out of that state pauses it through pauseRewind.
 */
package com.syterel.compactcassetteplayer.MediaPlayer;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.PowerManager;

import app.player.ui.prefs.PreferenceStore;
import app.core.common.Logger;
import app.model.Track;
import app.player.PlaybackManager;
import app.music.player.settings.PlaybackStore;
import app.music.player.settings.UserSettings;
import app.player.state.AudioFocusState;
import app.player.state.PlaybackState;
import app.playback.BasePlaybackService;
import app.playback.WifiLockPlayer;
import app.ui.helpers.PlayerUtils;
import lib.util.ServiceLocator;

import com.syterel.compactcassetteplayer.App;

/**
 * The fields state, previousState, focusState, volume, notificationHelper and remoteControl used
 * below are not declared in this class.
 */
public class MediaPlayerService extends WifiLockPlayer
{
	// Plays the tape rewind sound effect while rewinding
	public static MediaPlayer rewindPlayer;

	/**
	 * Runs once the main player has finished preparing a track, and settles the state that the
	 * track will play in.
	 */
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		try
		{
			// This check sits inside try/catch, so a failure to pause is only logged and the
			// bookkeeping below still runs.
			if(state == PlaybackState.Rewinding)
			{
				pausePlayback();
				
			}
		}
		catch (Exception e)
		{
			Logger.error("MediaPlayerService",e);
		}
		
		if(state == PlaybackState.Waiting)
		{
			pausePlayback();
		}
		
		// When shuffle is on, the music id of each prepared track is queued as an int in the
		// shared shuffle history.
		if(BasePlaybackService.currentTrack != null && shuffleEnabled)
			BasePlaybackService.shuffleHistory.offer((int) BasePlaybackService.currentTrack.musicId);

		PlayerUtils.sendTrackInfo(this, BasePlaybackService.currentTrack);
    	PlayerUtils.sendTrackPosition(this, 0);
    	
    	// currentTrack is dereferenced here without a null check, so it must already be set by the
    	// time preparation completes.
    	PlaybackStore.setTrackMusicId(BasePlaybackService.currentTrack.musicId);
        PlaybackStore.setTrackOrderId(BasePlaybackService.currentTrack.position);
        
        retryCount = 0;
        // The state saved in lastState before preparation becomes current, and the Playing and
        // Paused branches below act on it.
        setState(BasePlaybackService.lastState);
        
        // The saved position is applied once, and only to the restored track, not to one moved on to.
        if (BasePlaybackService.currentTrack == restoredTrack)
        	onSeekRequested(PlaybackStore.getTrackPosition());
        restoredTrack = null;
        
		if (state == PlaybackState.Playing)
		{
    		notificationHelper.start(this, state, BasePlaybackService.currentTrack);
    		
            updatePlayback();
            
            if(remoteControl != null)
            {
            	remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
		}
		else if (state == PlaybackState.Paused)
		{
    		notificationHelper.start(this, state, BasePlaybackService.currentTrack);
    		
			// A track prepared into Paused gets a notification but no output, and the stop hook
			// runs with false rather than the true used for a full stop.
			onPlaybackStopped(false);
		}
		
		// Intents that were queued during preparation are handled only after the final state is
		// set.
		processPendingIntents();
    }
	
	@Override
	public void onDestroy()
    {
		// The whole teardown shares one try, so the first step that throws is logged and every
		// later step is skipped.
		try
		{
			setState(PlaybackState.Stopped);
			
			onPlaybackStopped(true);
			
			abandonFocus();
			
			if(BasePlaybackService.shuffleHistory != null)
			{
				BasePlaybackService.shuffleHistory.clear();
				// The shared collections are emptied and then set to null rather than kept.
				BasePlaybackService.shuffleHistory = null;
			}
			
			if(BasePlaybackService.pendingIntents != null)
			{
				BasePlaybackService.pendingIntents.clear();
				BasePlaybackService.pendingIntents = null;
			}
			
			// The rewind sound goes with the service; the next one prepares it again.
			if(rewindPlayer != null)
			{
				rewindPlayer.release();
				rewindPlayer = null;
			}
			
			BasePlaybackService.currentTrack = null;
			ServiceLocator.unregister(this);
			this.receiverName = null;
			this.audioManager = null;
		}
		catch (Exception e)
		{
			Logger.error(BasePlaybackService.logTag, e);
		}
    }
	
	@Override
	public void onCommand(Intent intent, String action)
    {
    	// A null action or an unmatched string leaves the service untouched.
    	if(action != null)
    	{
    		if(action.equals("REWIND"))
    			rewind();
    		
    		else if(action.equals("GET_STATE"))
    			broadcastTrackInfo();
    		
    		else if(action.equals("GET_SESSION_ID"))
    			broadcastSessionId();
    		
    		else if(action.equals("GET_POSITION"))
    			broadcastPosition();
    		
    		else if(action.equals("SET_SHUFFLE"))
    		{
    			// A missing extra turns shuffle off. The change only affects tracks prepared after
    			// this point.
    			shuffleEnabled = intent.getBooleanExtra("KEY_SHUFFLE", false);
    			
	    		PlayerUtils.broadcastAction(this, "broadcasting.INVALIDATE_WIDGET");
    		}
    		else if(action.equals("SET_CONTINUOUS"))
    		{
    			// A missing extra sets continuous play to true.
    			UserSettings.setContinuous(intent.getBooleanExtra("KEY_CONTINUOUS", true));
    			
    			PlayerUtils.broadcastAction(this, "broadcasting.INVALIDATE_WIDGET");
    		}
    		else if(action.equals("PLAYLIST_UPDATED"))
    			onPlayerPrepared();
    		
    		else if(action.equals("CHOOSE_TRACK"))
    			restoreTrack(intent.getIntExtra("KEY_TRACK_ORDER_ID", -1), intent.getLongExtra("KEY_TRACK_MUSIC_ID", -1L));
    		
    		else if(action.equals("SEEK_TO"))
    			onSeekRequested(intent.getIntExtra("KEY_TRACK_POSITION", -1));
    		
    		else if(action.equals("PLAY"))
    		{
    			// At a new start the saved track is picked up first, as a toggle or a skip does.
    			restoreLastTrack();
    			// onStopRequested is the method that starts or resumes playback.
    			onStopRequested();
    		}
    		
    		else if(action.equals("TOGGLE_PLAYBACK"))
    			togglePlayback();
    		
    		else if(action.equals("PAUSE"))
    			onPlayPause(false);
    		
    		else if(action.equals("PAUSE_SILENT"))
    			onPlayPause(true);
    		
    		else if(action.equals("STOP"))
    			onRepeatChanged(true);
    		
    		else if(action.equals("PREV"))
    			onPlaybackStart();
    		
    		else if(action.equals("NEXT"))
    			onTrackFinished();
    			
    		else if(action.equals("SET_VOLUME"))
    			applyVolume(intent.getFloatExtra("KEY_VOLUME", 1.0F));
    		
    		else if(action.equals("SET_VOLUME_MUTE"))
    			setDucking(intent.getBooleanExtra("KEY_VOLUME_MUTE", false));
    		
    		else if(action.equals("PAUSE_BECOMING_NOISY"))
    			onPlayerReady();
    		
    		else if(action.equals("HEADSET_PLUGGED"))
    		{
    			// Plugging in a headset resumes playback only from Paused.
    			if(state != PlaybackState.Paused)
    				return;
    			
    			onStopRequested();
    		}
    		else if(action.equals("EXIT"))
    		{
    			onRepeatChanged(true); 
    			
    			PlayerUtils.broadcastAction(this, "broadcasting.FORCE_EXIT");
    		}
    		else if(action.equals("RESEND_NOTIFICATION"))
    		{
    			if(notificationHelper != null && BasePlaybackService.currentTrack != null)
    			{
    				notificationHelper.start(this, state, BasePlaybackService.currentTrack);
    			}
    		}
    		else if(action.equals("REQUEST_AUDIO_FOCUS"))
    		{
    			// Runs only when the state is Playing without focus. It pauses silently and then
    			// resumes through onStopRequested, which requests focus again.
    			if(state != PlaybackState.Playing)
    				return;
    			
    			if(focusState == AudioFocusState.Focused)
    				return;
    			
    			onPlayPause(true);
    			onStopRequested();
    		}
    	}
    }
	
	@Override
    public void onPlayerReset()
    {
    	try
		{
			// If resetting the first effect throws, the second is not reset. The error is only
			// logged.
			App.instance.getPrimaryEffect().reset();
	    	App.instance.getSecondaryEffect().reset();
		}
		catch (Exception e)
		{
			Logger.error("MediaPlayerService", e);
		}
    }
	
	@Override
    public void onPlaybackStart()
    {
		// pausePlayback runs first, and whatever state it leaves decides the branch below.
		if (state == PlaybackState.Rewinding)
			pausePlayback();
		
		if(state == PlaybackState.Waiting)
		{
			pausePlayback();
		}
		
		if (state == PlaybackState.Playing || state == PlaybackState.Paused)
		{
			// More than ten seconds in: restart the current track
			if (BasePlaybackService.player.getCurrentPosition() > 10000)
			{
				BasePlaybackService.player.seekTo(0);
				
				PlayerUtils.sendTrackPosition(this, BasePlaybackService.player.getCurrentPosition());
				PlayerUtils.sendServiceState(this, state);
			}
			else
			{
				skipToNext();
			}
		}
    }
	
	@Override
    public boolean onSeekRequested(int position)
    {		
        boolean isRewinding = (state == PlaybackState.Rewinding);
		
        // For example, 9500 becomes 0 and -1 becomes 0, while 15000 is kept.
        if (position < 10000)
        	position = 0;
        
        // In any other state nothing is moved, and false tells the caller that the seek was
        // ignored.
        boolean handled = (state == PlaybackState.Playing || state == PlaybackState.Paused || state == PlaybackState.Waiting || isRewinding);
        
        if (handled)
        {
        	BasePlaybackService.player.seekTo(position);
        	PlayerUtils.sendTrackPosition(this, BasePlaybackService.player.getCurrentPosition());
        }
        
        return handled;
    }
	
	@Override
    public void onPlayPause(boolean silentStop)
    {
		// Leaving Rewinding stops the rewind sound and returns to Paused only if that was the
		// previous state; otherwise it goes to Stopped.
		if (state == PlaybackState.Rewinding)
		{
			pauseRewind();
			
			if (previousState == PlaybackState.Paused)
			{
				setState(PlaybackState.Paused);
			}
			else
			{
				setState(PlaybackState.Stopped);
			}
		}
		
		// Waiting is checked after the Rewinding branch, and Waiting has no sound to stop.
		if (state == PlaybackState.Waiting)
		{
			if (previousState == PlaybackState.Paused)
			{
				setState(PlaybackState.Paused);
			}
			else
			{
				setState(PlaybackState.Stopped);
			}
		}
		else if (state == PlaybackState.Playing)
		{	
			// The position is saved before pausing, so a later restore can seek back to it.
			PlaybackStore.setTrackPosition(BasePlaybackService.player.getCurrentPosition());
			
			// stateLocked carries silentStop into this one setState call and is cleared right
			// after it.
			stateLocked = silentStop;
			setState(PlaybackState.Paused);
			stateLocked = false;
	        
			BasePlaybackService.player.pause();
			
			notificationHelper.start(this, state, BasePlaybackService.currentTrack);
			
			onPlaybackStopped(false);
			
			if(remoteControl != null)
			{
				remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
			}
		}
    }
	
	@Override
    public void onRepeatChanged(boolean stopPlayer)
    {
		// With stopPlayer false, a stop still runs from Playing, Waiting, Paused or Rewinding, but
		// not from Stopped or NotAssigned.
		boolean forceStop = stopPlayer || (state == PlaybackState.Rewinding);
		
		if (state == PlaybackState.Playing || state == PlaybackState.Waiting || state == PlaybackState.Paused || forceStop)
    	{
			// Only the Playing and Paused states have their player position saved.
			if (state == PlaybackState.Playing || state == PlaybackState.Paused)
			{				
				PlaybackStore.setTrackPosition(BasePlaybackService.player.getCurrentPosition());
			}
			
			setState(PlaybackState.Stopped);
				
			onPlaybackStopped(true);
				
			abandonFocus();
				
			notificationHelper.stop(this);
			
			stopSelf();
				
			// Set directly rather than through setState, after stopSelf. This makes a later
			// onStopRequested take the fresh-start branch.
			state = PlaybackState.NotAssigned;
			
			if(remoteControl != null)
			{
				remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
				// The client is dropped here, so the next resume from Paused builds a new one.
				remoteControl = null;
			}
    	}
    }
	
	@Override
    public void onStopRequested()
    {
    	// Rewinding and Waiting fall back to previousState directly, without going through
    	// setState, before the start or resume decision below.
    	if (state == PlaybackState.Rewinding)
    	{
    		pauseRewind();
    		state = previousState;
    	}
    	
    	if(state == PlaybackState.Waiting)
    	{
    		state = previousState;
    	}
    	
    	// From Stopped or NotAssigned, the whole current track is prepared again. From Paused, the
    	// prepared player simply resumes.
    	if (state == PlaybackState.Stopped || state == PlaybackState.NotAssigned)
    	{		
			requestAudioFocus();
			
			onPlayRequested();
			
			startPlayback(BasePlaybackService.currentTrack, PlaybackState.Playing);
		}
		else if (state == PlaybackState.Paused)
		{
			requestAudioFocus();
			
			onPlayRequested();
			setState(PlaybackState.Playing);
			
			notificationHelper.start(this, state, BasePlaybackService.currentTrack);
			
			updatePlayback();
			
			if(remoteControl != null)
			{
				remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			}
			else
			{
				setUpRemoteControl(BasePlaybackService.currentTrack);
			}
		}
    }
	
	/**
	 * An empty hook that is called just before each start or resume.
	 */
	@Override
    public void onPlayRequested()
    {
		
    }
	
	@Override
    public void onTrackFinished()
    {
		if (state == PlaybackState.Rewinding)
			pausePlayback();
		
		// The saved track is restored before the next one is chosen, so the next track follows it.
		restoreLastTrack();
		
		if(state == PlaybackState.Waiting)
		{
			pausePlayback();
		}
		
        if (state == PlaybackState.Playing || state == PlaybackState.Paused || state == PlaybackState.NotAssigned)
        {
        	Track next = PlayerUtils.getNextPlayableOf(BasePlaybackService.currentTrack);
            
        	// If no playable track follows, nothing changes. Otherwise the current state, which
        	// may be NotAssigned, is passed as the target of startPlayback.
        	if (next != null)
            {    			
            	BasePlaybackService.currentTrack = next;
            	requestAudioFocus();
        		
            	startPlayback(BasePlaybackService.currentTrack, state);
            }
        }
    }
	
	/**
	 * Triggered by PLAYLIST_UPDATED. It restarts playback from the first entry in the queue.
	 */
	@Override
    public void onPlayerPrepared()
    {
		try
		{
			if (state == PlaybackState.Rewinding)
			{		
				pauseRewind();
				
				state = previousState;
			}
		}
		catch (Exception e)
		{
			Logger.error("MediaPlayerService", e);
		}
		
		if (state == PlaybackState.Playing || state == PlaybackState.Waiting)
			pausePlayback();
		
		if (state == PlaybackState.Paused || state == PlaybackState.Stopped || state == PlaybackState.NotAssigned)
		{
			// A null or empty queue, or a null first entry, leaves the state as it is.
			if(PlaybackManager.queue != null && PlaybackManager.queue.size() > 0)
			{
				Track track = PlaybackManager.queue.get(0);
				
				if(track != null)
				{
					BasePlaybackService.currentTrack = track;
					
					requestAudioFocus();
					
					startPlayback(BasePlaybackService.currentTrack, PlaybackState.Playing);
				}
			}
		}
	}
	
	@Override
    public void onPlayerReady()
    {
		// The first two checks read the state through getState, while the third reads the field
		// directly.
		if (getState() == PlaybackState.Playing || getState() == PlaybackState.Waiting || state == PlaybackState.Rewinding)
    		pausePlayback();
    }
	
	@Override
	public void onCreate()
	{	
		super.onCreate();
	}
	
	/**
	 * Both effects are reattached to the new audio session id. A failure is logged.
	 */
	@Override
	public void onDeviceStateChanged(int audioSessionId)
	{
		try
		{
			App.instance.getPrimaryEffect().update(audioSessionId);
			App.instance.getSecondaryEffect().update(audioSessionId);
		}
		catch (Exception e)
		{
			Logger.error("MediaPlayerService", e);
		}
	}
	
	/**
	 * Creates and prepares the sound on the first call. Later calls only rewind it to the start so
	 * it can play again.
	 */
	public void prepareRewindSound()
	{		
		if(rewindPlayer == null)
        {
			rewindPlayer = new MediaPlayer();

			// A partial wake lock keeps the CPU running while the sound plays.
			rewindPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			
			try
	        {
            	AssetFileDescriptor afd;
            	
                afd = getAssets().openFd("sounds/rewind_sound_fx_low.mp3");
                
                rewindPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                
                // The descriptor can be closed as soon as setDataSource returns.
                afd.close();
                
                rewindPlayer.prepare();
	        } 
	        catch (Exception e) 
	        {
	        	Logger.error("MediaPlayerService", e);
	        }
        }
		else
		{
			rewindPlayer.seekTo(0);
		}
	}
	
	public void pauseRewind()
	{
		if(rewindPlayer != null)
		{
			rewindPlayer.pause();
		}
	}
	
	public void rewind()
	{
		// Main playback is paused first, so the music and the rewind sound never play together.
		if (getState() == PlaybackState.Playing || getState() == PlaybackState.Rewinding)
			pausePlayback();
		
		if(PreferenceStore.isRewindSoundFx())
		{
			requestAudioFocus();
	        
	     	prepareRewindSound();
	        	
	        // The sound plays at half the service volume. For example, a volume of 0.8 gives 0.4
	        // on each channel.
	        rewindPlayer.setVolume(volume * 0.5f, volume * 0.5f);
	        rewindPlayer.start();
		}
        
        // The state becomes Rewinding even when the sound preference is off.
        setState(PlaybackState.Rewinding);
	}
}
