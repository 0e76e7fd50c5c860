/*
 * Posted after each capture frame, this copies the previous values, which CaptureListener has just
 * set to the targets, into the shown levels and redraws.
 */
package vumeter;

import app.core.common.Logger;

public class LevelUpdater implements Runnable
{
	public final VuMeterView view;

	public LevelUpdater(VuMeterView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		try
		{
			this.view.leftLevel = VuMeterView.getPrevLeft(this.view);
			this.view.rightLevel = VuMeterView.getPrevRight(this.view);
			this.view.invalidate();
		}
		catch (Exception ex)
		{
			Logger.error(VuMeterView.TAG, ex);
		}
	}
}
