/*
 * Android view that measures output audio with a Visualizer bound to the current audio session,
 * keeping left and right levels that getValueProvider hands out. Construction reads styled
 * attributes and the stored skin, applies the ballistics mode and registers with the preference
 * and session registries. A session change releases the visualizer and recreates it disabled.
 * startCapture sets enabled and posts VisualizerStarter 50 ms later; that installs a
 * CaptureListener at the mode's capture rate and turns the visualizer on, and the listener writes
 * levels through the static accessors. freeze and stopCapture reset levels to -127 and detach;
 * dispose unregisters and releases.
 */
package vumeter;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import app.player.audio.engine.session.SessionListener;
import app.player.audio.engine.session.SessionRegistry;
import app.core.common.Logger;
import app.music.common.listeners.ListenerRegistry;
import app.player.main.R;
import app.player.ui.fragments.player.PlayerFragment;
import app.player.main.model.BallisticsMode;
import app.player.core.types.MeterSkin;
import app.player.ui.prefs.PreferenceStore;
import app.ui.helpers.PlayerUtils;

public abstract class VuMeterView extends View implements VuMeterControl, PreferenceStore.MeterSettingsListener,
	SessionListener
{
	public static final String TAG = "VuMeterView";

	/**
	 * Marker type that only gives the static registry its element type.
	 */
	public static interface ListenerCallback
	{
		// Interface only
	}

	public static class CallbackRegistry extends ListenerRegistry<VuMeterView.ListenerCallback>
	{
	}

	/**
	 * One registry shared by all meter views; refreshAvailability sends the permission result to
	 * each item, cast to PlayerFragment.
	 */
	public static CallbackRegistry registry = new CallbackRegistry();

	public Random random = new Random();
	/**
	 * Capture frame counter; CaptureListener resets it at 2 and advances it through nextFrame.
	 */
	public int frameCount = 0;
	/**
	 * All six level bytes rest at -127, the value reset restores; targets and prev values are
	 * written per capture, and the two levels are what getValueProvider returns.
	 */
	public byte leftLevel = -127;
	public byte rightLevel = -127;
	public byte prevLeft = -127;
	public byte prevRight = -127;
	public byte leftTarget = -127;
	public byte rightTarget = -127;
	public MeterSkin type;
	/**
	 * Set to the largest size Visualizer allows when the visualizer is created.
	 */
	public int captureSize;
	/**
	 * -1 means no session; createVisualizer does nothing until a real id arrives.
	 */
	public int sessionId = -1;
	public Visualizer visualizer;
	/**
	 * enabled means capture was requested and freezed means it is paused; CaptureListener drops
	 * frames unless enabled and not freezed.
	 */
	public boolean enabled;
	public boolean freezed;
	/**
	 * In milliHertz, set by setBallisticsMode; 0 for modes without capture.
	 */
	public int captureRate;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper; updater is posted and
	 * removed through it.
	 */
	public Handler handler = new Handler();
	public final Runnable updater = new LevelUpdater(this);
	/**
	 * Milliseconds from a capture frame until updater runs: half the capture period.
	 */
	public int updateInterval;
	public BallisticsMode ballisticsMode;
	/**
	 * Last record-audio permission result; startCapture refuses while it is false.
	 */
	public boolean canCapture;

	public VuMeterView(Context context)
	{
		super(context);
		this.readAttributes(null, 0);
	}

	public VuMeterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.readAttributes(attrs, 0);
	}

	public VuMeterView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.readAttributes(attrs, defStyle);
	}

	/**
	 * These static accessors are how CaptureListener, LevelUpdater and VisualizerStarter reach the
	 * view's fields; each setter returns the value it stored.
	 */
	public static byte setLeftTarget(VuMeterView view, byte value)
	{
		view.leftTarget = value;
		return value;
	}

	public static int setFrameCount(VuMeterView view, int value)
	{
		view.frameCount = value;
		return value;
	}

	public static byte setPrevLeft(VuMeterView view, byte value)
	{
		view.prevLeft = value;
		return value;
	}

	public static byte setRightTarget(VuMeterView view, byte value)
	{
		view.rightTarget = value;
		return value;
	}

	public static byte setPrevRight(VuMeterView view, byte value)
	{
		view.prevRight = value;
		return value;
	}

	/**
	 * Does nothing without a visualizer or when it is already on. Otherwise it installs a
	 * CaptureListener that asks for both waveform and FFT callbacks at captureRate, then enables.
	 * In Disable mode no listener is installed but the visualizer is still turned on, and an
	 * IllegalStateException from setup is logged before enabling as well.
	 */
	public static void enableVisualizer(VuMeterView view)
	{
		if (view.visualizer == null)
		{
			return;
		}

		if (!view.getVisualizerEnabled())
		{
			try
			{
				if (view.ballisticsMode != BallisticsMode.Disable)
				{
					// Get the current maximum capture rate in
					// milliHertz.
					Visualizer.getMaxCaptureRate();

					if (view.visualizer != null)
					{
						view.visualizer.setDataCaptureListener(
							new CaptureListener(view), view.captureRate, true, true);
					}
				}
			}
			catch (IllegalStateException ex)
			{
				Logger.error(TAG, "Exception was thrown on Visualizer.setDataCaptureListener", ex);
			}
			view.setVisualizerEnabled(true);
		}
	}

	public static byte getLeftTarget(VuMeterView view)
	{
		return view.leftTarget;
	}

	public static byte getPrevLeft(VuMeterView view)
	{
		return view.prevLeft;
	}

	public static byte getRightTarget(VuMeterView view)
	{
		return view.rightTarget;
	}

	public static Handler getHandler(VuMeterView view)
	{
		return view.handler;
	}

	public static byte getPrevRight(VuMeterView view)
	{
		return view.prevRight;
	}

	public static boolean isEnabledState(VuMeterView view)
	{
		return view.enabled;
	}

	public static boolean isFreezedState(VuMeterView view)
	{
		return view.freezed;
	}

	public static int getFrameCount(VuMeterView view)
	{
		return view.frameCount;
	}

	public static int nextFrame(VuMeterView view)
	{
		// Returns the count from before the increment.
		return view.frameCount++;
	}

	public static Random getRandom(VuMeterView view)
	{
		return view.random;
	}

	public static Runnable getUpdater(VuMeterView view)
	{
		return view.updater;
	}

	/**
	 * Reports false when there is no visualizer or when reading its state throws.
	 */
	private boolean getVisualizerEnabled()
	{
		boolean result = false;
		try
		{
			if (this.visualizer != null)
			{
				result = this.visualizer.getEnabled();
			}
		}
		catch (IllegalStateException ex)
		{
			Logger.error(TAG, "Exception was thrown on reading of Visualizer enabling state", ex);
		}
		return result;
	}

	/**
	 * Sets the state, then rechecks and retries; any exception is logged and swallowed.
	 */
	private void setVisualizerEnabled(boolean value)
	{
		try
		{
			if (this.visualizer != null)
			{
				this.visualizer.setEnabled(value);
				this.setVisualizerEnabledXiaomiFix(value);
			}
		}
		catch (Exception ex)
		{
			Logger.error(TAG, ex);
		}
	}

	/**
	 * Up to three retries 50 ms apart while the reported state still differs, so the calling
	 * thread can block for about 150 ms.
	 */
	private void setVisualizerEnabledXiaomiFix(boolean value)
	{
		try
		{
			for (int i = 0; i < 3 && !(this.visualizer.getEnabled() == value); i++)
			{
				Thread.sleep(50);
				this.visualizer.setEnabled(value);
			}
		}
		catch (IllegalStateException | InterruptedException ex)
		{
			Logger.error(TAG, ex);
		}
	}


	/**
	 * Nulling the field makes later null checks skip until createVisualizer builds a new one;
	 * setSessionId and applyBallisticsMode call this first because createVisualizer does not
	 * release on its own.
	 */
	public final void release()
	{
		if (this.visualizer != null)
		{
			this.visualizer.release();
			this.visualizer = null;
		}
	}

	public final void readAttributes(AttributeSet attrs, int defStyleAttr)
	{
		// Any exception is logged, and the registrations and permission check after it are then
		// skipped.
		try
		{
			TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.VUMeterView, defStyleAttr, 0);

			try
			{
				int t;
				// In the layout editor the skin ordinal comes from styled attribute index 1, with
				// LedADL400 for an out-of-range value.
				if (isInEditMode())
				{
					t = a.getInt(1, 0);
					this.type = t >= 0 && t < MeterSkin.values().length ? MeterSkin.values()[t] : MeterSkin.LedADL400;
				}
				else
				{
					// The stored skin is read once into PreferenceStore statics shared by every
					// view; an out-of-range stored ordinal falls back to the default skin.
					if (!PreferenceStore.skinLoaded)
					{
						// Load VU meter skin.
						t = PreferenceStore.prefs.getInt("ActiveVUMeter",
							PreferenceStore.defaultSkin.ordinal());
						PreferenceStore.activeSkin = t >= 0 && t < MeterSkin.values().length ? MeterSkin.values()[t] : PreferenceStore.defaultSkin;
						PreferenceStore.skinLoaded = true;
					}

					this.type = PreferenceStore.activeSkin;
				}

				this.enabled = a.getBoolean(0, false);
				this.freezed = false;
			}
			finally
			{
				// Recycled in finally so the TypedArray is returned even if reading throws.
				a.recycle();
			}

			if (!isInEditMode())
			{
				// BallisticsMode
				this.setBallisticsMode(PreferenceStore.getBallisticsMode());
			}

			// Registers for meter-setting and session callbacks; dispose removes both.
			PreferenceStore.meterRegistry.register(this);
			SessionRegistry.register(this);

			this.refreshAvailability(true);
		}
		catch (Exception ex)
		{
			Logger.error(TAG, ex);
		}
	}

	@Override
	public void applyBallisticsMode(BallisticsMode ballisticsMode)
	{
		try
		{
			// Taken before release so capture restarts with the new rate only if it was running,
			// with or without ballistics.
			boolean prev = this.visualizer != null && this.enabled && !this.freezed;

			// Release followed by createVisualizer leaves a disabled visualizer with no listener,
			// so capture resumes only through scheduleStart, which installs the listener at the
			// new rate.
			this.release();
			this.setBallisticsMode(ballisticsMode);
			this.createVisualizer();

			if (prev)
			{
				this.scheduleStart();
			}
		}
		catch (Exception ex)
		{
			Logger.error(TAG, ex);
		}
	}

	/**
	 * Checks record-audio permission on every call, stores it and pushes it to each registered
	 * item; returns the stored result.
	 */
	public final boolean refreshAvailability(final boolean notify)
	{
		this.canCapture = PlayerUtils.hasRecordAudioPermission(this.getContext());

		ListenerRegistry listenerRegistry = registry;
		boolean canCapture = this.canCapture;
		ArrayList listeners = listenerRegistry.items;
		if (listeners != null)
		{
			for (PlayerFragment listener : (ArrayList<PlayerFragment>) listeners)
			{
				listener.setCanCapture(canCapture);
			}
		}

		return this.canCapture;
	}

	/**
	 * Needs permission and a session id other than -1. Any Throwable from construction leaves
	 * visualizer null. The new instance is switched off and set to the largest capture size before
	 * anything enables it.
	 */
	public final void createVisualizer()
	{
		if (!this.refreshAvailability(false) || this.sessionId == -1)
		{
			return;
		}

		synchronized (this)
		{
			try
			{
				// Create the Visualizer object and attach it to our media
				// player.
				this.visualizer = new Visualizer(sessionId);
			}
			catch (Throwable ex)
			{
				this.visualizer = null;
				Logger.error(TAG, "Failed to create visualizer.", ex);
				return;
			}

			try
			{
				this.visualizer.setEnabled(false);
			}
			catch (Throwable ex)
			{
				Logger.error(TAG, "Failed to disable visualizer.", ex);
			}

			// Index 1 of getCaptureSizeRange is the maximum.
			this.captureSize = Visualizer.getCaptureSizeRange()[1];
			this.visualizer.setCaptureSize(captureSize);
		}
	}

	public final void setBallisticsMode(BallisticsMode value)
	{
		// Example: 10000 mHz is 10 Hz, a 100 ms period, so updateInterval is 50 ms; 8000 gives 62,
		// 12000 gives 41 and 14000 gives 35 after truncation.
		this.ballisticsMode = value;
		// Capture rate in milliHertz by mode ordinal; the first mode disables capture
		switch (this.ballisticsMode.ordinal())
		{
			case 1:
				this.captureRate = 8000;
				break;
			case 2:
				this.captureRate = 10000;
				break;
			case 3:
				this.captureRate = 12000;
				break;
			case 4:
				this.captureRate = 14000;
				break;
			// Ordinal 0 and any ordinal beyond 4 land here; a rate of 0 also makes updateInterval
			// 0.
			default:
				this.captureRate = 0;
				break;
		}
		if (this.captureRate != 0)
		{
			this.updateInterval = (int)(1 / ((double)this.captureRate / 1000) * 1000 / 2);
		}
		else
		{
			this.updateInterval = 0;
		}
	}

	/**
	 * The 50 ms delay runs on a Handler bound to the calling thread's Looper, so the caller's
	 * thread must have one.
	 */
	public final void scheduleStart()
	{
		// Starts the visualizer after a short delay.
		new Handler().postDelayed(new VisualizerStarter(this), 50);
	}

	// SessionListener
	@Override
	public void onSessionChanged(int id)
	{
		// Recreates the visualizer for the new session; it comes back disabled and enabled is
		// unchanged, so nothing here posts a start.
		this.setSessionId(id);
	}

	// VuMeterView
	public final void reset()
	{
		if (this.visualizer != null && this.getVisualizerEnabled())
		{
			this.setVisualizerEnabled(false);
			this.detachVisualizer();
		}

		this.leftTarget = -127;
		this.rightTarget = -127;
		this.prevLeft = -127;
		this.prevRight = -127;
		this.leftLevel = -127;
		this.rightLevel = -127;

		this.invalidate();
	}

	// Cache
	@Override
	public void dispose()
	{
		try
		{
			if (PreferenceStore.meterRegistry.items != null)
			{
				PreferenceStore.meterRegistry.items.remove(this);
			}

			if (SessionRegistry.listeners != null)
			{
				SessionRegistry.listeners.remove(this);
			}

			if (this.visualizer != null)
			{
				this.visualizer.setDataCaptureListener(null, 0, false, false);
			}

			if (this.handler != null)
			{
				this.handler.removeCallbacks(this.updater);
			}

			this.release();
		}
		catch (Exception ex)
		{
			Logger.error(TAG, ex);
		}
	}

	/**
	 * Clears the capture listener and removes a queued updater so no LevelUpdater runs after
	 * detaching.
	 */
	public final void detachVisualizer()
	{
		if (this.visualizer != null)
		{
			this.visualizer.setDataCaptureListener(null, 0, false, false);
		}

		if (this.handler != null)
		{
			this.handler.removeCallbacks(this.updater);
		}
	}

	// .properties
	public boolean getIsEnabled()
	{
		return this.enabled;
	}

	public boolean getIsFreezed()
	{
		return this.freezed;
	}

	public int getSessionId()
	{
		return this.sessionId;
	}

	public MeterSkin getType()
	{
		return this.type;
	}

	/**
	 * Builds a fresh snapshot on each call; ScaledVuMeterView overrides this to apply player
	 * volume.
	 */
	public ValueProvider getValueProvider()
	{
		return new ChannelValues(this.leftLevel, this.rightLevel);
	}

	public Visualizer getVisualizer()
	{
		return this.visualizer;
	}

	// VuMeterControl
	@Override
	public void unfreeze()
	{
		// The guard makes repeated calls no-ops; unfreezing restarts capture after 50 ms if it
		// was started.
		if (this.freezed)
		{
			this.freezed = false;
			if (this.enabled)
			{
				this.scheduleStart();
			}
		}
	}

	@Override
	public void freeze()
	{
		// freezed is set before reset, so a capture callback arriving meanwhile returns early.
		if (!this.freezed)
		{
			this.freezed = true;
			this.reset();
		}
	}

	@Override
	public void startCapture()
	{
		// No-op without permission or a visualizer; enabled then stays false. A frozen meter
		// starts capturing when it is unfrozen.
		if (!this.enabled && this.canCapture && this.visualizer != null)
		{
			this.enabled = true;
			if (!this.freezed)
			{
				this.scheduleStart();
			}
		}
	}

	@Override
	public void stopCapture()
	{
		// enabled is cleared first, so unlike after freeze, unfreeze will not restart capture;
		// startCapture must be called again.
		if (this.enabled)
		{
			this.enabled = false;
			this.reset();
		}
	}

	// .properties
	public void setIsEnabled(boolean value)
	{
		this.enabled = value;
	}

	/**
	 * Releases, then recreates for the new id; -1 leaves no visualizer, and failures are logged.
	 */
	public void setSessionId(int value)
	{
		try
		{
			this.sessionId = value;
			this.release();
			this.createVisualizer();
		}
		catch (Exception ex)
		{
			Logger.error(TAG, ex);
		}
	}

	@Override
	public void setType(MeterSkin value)
	{
		// Redraws so the new skin shows.
		this.type = value;
		this.invalidate();
	}

	public void setVisualizer(Visualizer visualizer)
	{
		// Replaces the reference only: no listener, no enabling and no release of the previous
		// instance.
		this.visualizer = visualizer;
	}
}
