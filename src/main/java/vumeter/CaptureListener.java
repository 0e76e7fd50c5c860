/*
 * Computes meter levels from each waveform capture: the RMS of the buffer's first quarter is
 * rescaled, falls are slowed, the right channel copies the left with random jitter on some frames,
 * and each shown level is averaged with the previous one. Afterwards the view redraws and
 * LevelUpdater is posted.
 */
package vumeter;

import android.media.audiofx.Visualizer;
import app.music.player.settings.UserSettings;
import app.player.main.model.BallisticsMode;

public class CaptureListener implements Visualizer.OnDataCaptureListener
{
	public final VuMeterView view;

	public CaptureListener(VuMeterView view)
	{
		this.view = view;
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate)
	{
		// Unused.
	}

	@Override
	public void onWaveFormDataCapture(Visualizer vis, byte[] data, int samplingRate)
	{
		if (data == null) return;

		if (!VuMeterView.isEnabledState(this.view) || VuMeterView.isFreezedState(this.view))
		{
			return;
		}

		int i;
		int size;
		int sum = 0;
		byte level;
		byte deltaRight;

		size = data.length;
		// Only the first quarter of the capture buffer is read.
		size = (size >> 2);
		if (size > 0)
		{
			for (i = 0; i < size; i++)
			{
				// The compound assignment casts the double square back into the int sum; each term
				// is at most 16384.
				sum += Math.pow(data[i], 2d);
			}

			if (UserSettings.isVolumeMute())
			{
				sum = 0;
			}

			// Integer mean, then square root, masked to 0..127; mute gives 0, which skips the
			// rescale below.
			level = (byte)((int)Math.sqrt(sum / size) & 0x7f);

			VuMeterView.setLeftTarget(this.view, level);
			if (VuMeterView.getLeftTarget(this.view) > 0)
			{
				// Example: an RMS of 100 becomes (127 - 100) * 2 = 54.
				level = (byte)(((127 - VuMeterView.getLeftTarget(this.view)) * 2) & 0x7f);
				VuMeterView.setLeftTarget(this.view, level);
			}

			if (VuMeterView.getLeftTarget(this.view) < VuMeterView.getPrevLeft(this.view))
			{
				// Falls are cut by a quarter: prev 80 and target 40 give delta -10 and a new
				// target of 50.
				deltaRight = (byte)((VuMeterView.getLeftTarget(this.view) - VuMeterView.getPrevLeft(this.view)) / 4);
				deltaRight = (byte)(VuMeterView.getLeftTarget(this.view) - deltaRight);
				VuMeterView.setLeftTarget(this.view, deltaRight);
			}

			VuMeterView.setRightTarget(this.view, VuMeterView.getLeftTarget(this.view));

			// With nextFrame below, the count runs 0, 1, 2 and then 1, 2 after each reset, so
			// jitter hits the first two frames and then every other one.
			if (VuMeterView.getFrameCount(this.view) >= 2) // skip some frames
			{
				VuMeterView.setFrameCount(this.view, 0);
			}
			else
			{
				// nextInt needs a positive bound. Target 80 gives a spread of 20, so right lands
				// in 70..89; it is capped at 127, the top of the byte.
				deltaRight = (byte)(VuMeterView.getLeftTarget(this.view) >> 2);
				if (deltaRight > 0)
				{
					VuMeterView.setRightTarget(this.view, (byte)Math.min(VuMeterView.getRandom(this.view).nextInt(deltaRight)
						+ VuMeterView.getLeftTarget(this.view) - (deltaRight >> 1), 127));
				}
			}
			deltaRight = VuMeterView.getPrevLeft(this.view);
			// The shift binds after the addition, so this is the mean of target and previous: 50
			// and 80 show 65.
			this.view.leftLevel = (byte)(VuMeterView.getLeftTarget(this.view) + deltaRight >> 1);
			VuMeterView.setPrevLeft(this.view, VuMeterView.getLeftTarget(this.view));

			deltaRight = VuMeterView.getPrevRight(this.view);
			this.view.rightLevel = (byte)(VuMeterView.getRightTarget(this.view) + deltaRight >> 1);
			VuMeterView.setPrevRight(this.view, VuMeterView.getRightTarget(this.view));

			this.view.invalidate();

			if (!VuMeterView.isFreezedState(this.view) && VuMeterView.isEnabledState(this.view))
			{
				if (this.view.ballisticsMode != BallisticsMode.Disable)
				{
					// LevelUpdater then shows the target itself, updateInterval (half the capture
					// period) later.
					VuMeterView.getHandler(this.view).postDelayed(VuMeterView.getUpdater(this.view), this.view.updateInterval);
				}
			}

			VuMeterView.nextFrame(this.view);
		}
	}
}
