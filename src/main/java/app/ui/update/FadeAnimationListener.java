/*
 * Listens to an animation and, when it ends, sets the owner page's done view to GONE; start and
 * repeat are ignored.
 */
package app.ui.update;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the page's done view once its fade-out has finished.
 */
public class FadeAnimationListener implements Animation.AnimationListener {
	
	public final UpdatablePage owner;
	
	public FadeAnimationListener(UpdatablePage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) { }
	
	@Override
	public void onAnimationRepeat(Animation animation) { }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The view is looked up from the owner only at the end, and a null result is skipped.
		View doneView = UpdatablePage.getDoneView(owner);
		if (doneView != null)
			doneView.setVisibility(View.GONE);
	}
}
