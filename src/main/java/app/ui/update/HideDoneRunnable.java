package app.ui.update;

import android.view.View;

/**
 * Fades the done view out a few seconds after the library refresh has finished.
 */
public class HideDoneRunnable implements Runnable {
	
	public final UpdatablePage owner;
	
	public HideDoneRunnable(UpdatablePage owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		View doneView = UpdatablePage.getDoneView(owner);
		// A later state change may already have hidden the view; then there is nothing to fade.
		if (doneView != null && doneView.getVisibility() == View.VISIBLE)
			doneView.startAnimation(UpdatablePage.getAnimation(owner));
	}
}
