/*
 * Base page that shows library-refresh progress. On view creation it finds the process and done
 * views, registers with the MediaStoreWatcher from ServiceLocator and shows its current state.
 * onStateChanged then maps each RefreshState: Running or Prepared shows the process view. Done
 * calls setLoading(true) and shows the done view, with a HideDoneRunnable posted three seconds
 * later. Any other state hides both views. onDetach removes the page from the watcher's listener
 * list.
 */
package app.ui.update;

import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.resources.Ids;

import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.tracking.MediaStoreWatcher;
import app.tracking.RefreshState;
import app.tracking.StateListener;
import app.tracking.StatusService;

import java.util.ArrayList;

public abstract class UpdatablePage extends UpdatableFragmentBase implements StateListener {
	
	protected static final String TAG = "UpdatablePageBase";
	
	public View processView;
	public View doneView;
	public Animation fadeAnimation;
	
	@Override
	public void onDetach() {
		try {
    		// The service registered for StatusService is cast to MediaStoreWatcher to reach its
    		// listener list.
    		MediaStoreWatcher watcher = (MediaStoreWatcher)ServiceLocator.getService(StatusService.class);
    		if (watcher != null) {
    			ArrayList<StateListener> listeners = watcher.listeners.items;
    			if (listeners != null) listeners.remove(this);
    		}
		} catch (Exception ex) { Logger.error(TAG, ex); }
		
		// Kept outside the try block, so super.onDetach runs even when removing the listener
		// fails.
		super.onDetach();
	}
	
	@Override
	public void onStateChanged(RefreshState state) {
		try {
			// Only Done reloads the page's data. States such as errors just hide both indicators.
			if (state != RefreshState.Running && state != RefreshState.Prepared) {
				if (state == RefreshState.Done) {
					setLoading(true);
					updateViews(false, true);
				} else {
					updateViews(false, false);
				}
			} else {
				updateViews(true, false);
			}
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	@Override
	public abstract void setLoading(boolean loading);
	
	public void updateViews(final boolean processing, boolean done) {
		try {
			if (processView != null)
				processView.setVisibility(processing ? View.VISIBLE : View.GONE);
			
			if (doneView != null) {
				// The animation is created once and reused. It fades from opaque to transparent
				// over 500 ms (SECOND_IN_MILLIS / 2).
				if (fadeAnimation == null) {
					fadeAnimation = new AlphaAnimation(1f, 0f);
					fadeAnimation.setDuration(DateUtils.SECOND_IN_MILLIS / 2);
					fadeAnimation.setAnimationListener(new FadeAnimationListener(this));
				}
				doneView.setVisibility(done ? View.VISIBLE : View.GONE);
				if (done) {
					// Posted to doneView, so the runnable runs on that view's thread 3000 ms
					// later.
					doneView.postDelayed(new HideDoneRunnable(this), DateUtils.SECOND_IN_MILLIS * 3);
				}
			}
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	@Override
	public void onViewCreated(View view) {
		super.onViewCreated(view);
		
		try {
			processView = view.findViewById(Ids.library_update_process);
			doneView = view.findViewById(Ids.library_update_done);
			
			MediaStoreWatcher watcher = (MediaStoreWatcher)ServiceLocator.getService(StatusService.class);
			if (watcher != null) {
				watcher.listeners.register(this);
				// Shows whether a refresh is already underway without waiting for the next state
				// change. No done indicator is shown here.
				updateViews(watcher.getState() == RefreshState.Running || watcher.getState() == RefreshState.Prepared, false);
			} else {
				updateViews(false, false);
			}
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	/**
	 * Returns the page's done view. It is null until onViewCreated finds it.
	 */
	public static View getDoneView(UpdatablePage owner) {
		return owner.doneView;
	}
	
	/**
	 * Returns the fade animation. It stays null until updateViews first runs with a non-null
	 * doneView.
	 */
	public static Animation getAnimation(UpdatablePage owner) {
		return owner.fadeAnimation;
	}
	
}
