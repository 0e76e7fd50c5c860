/*
 * Runnable posted by scheduleStart that turns the view's visualizer on through enableVisualizer.
 */
package vumeter;

public class VisualizerStarter implements Runnable
{
	public final VuMeterView view;

	public VisualizerStarter(VuMeterView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		VuMeterView.enableVisualizer(this.view);
	}
}
