package app.common.player.cassette.view;

import com.syterel.compactcassetteplayer.Views.Cassette.CassetteView;

/**
 * Posted once the cassette is laid out: starts the frame loop, so a tape already moving turns
 * its reels.
 */
public class DelayedAction implements Runnable
{
	public final CassetteView view;

	public DelayedAction(CassetteView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		view.handler.removeCallbacks(view.updateTask);
		view.handler.post(view.updateTask);
	}
}
