package app.lib.resources.activities.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import app.music.player.settings.UserSettings;
import app.player.ui.prefs.PreferenceStore;
import app.ui.helpers.PlayerUtils;

import lib.util.ServiceLocator;

import java.lang.ref.WeakReference;

/**
 * Base of the app's activities. It keeps each live activity in ServiceLocator.activityRefs, which
 * PlayerUtils walks, and sets the layout that getLayoutResId names.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * The root of the layout set from getLayoutResId; null when the subclass sets its own.
	 */
	public View rootView;

	public WeakReference<AppCompatActivity> selfRef;

	/**
	 * 0 means the subclass calls setContentView itself.
	 */
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selfRef = new WeakReference<AppCompatActivity>(this);
		ServiceLocator.activityRefs.add(selfRef);

		// The layout is set before the subclass's onCreate goes on, so its views can be looked up
		// there.
		int layoutResId = getLayoutResId();
		if (layoutResId != 0) {
			setContentView(layoutResId);
			rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		}
	}

	@Override
	public void onDestroy() {
		ServiceLocator.activityRefs.remove(selfRef);
		super.onDestroy();
	}

	/**
	 * Set while the window is held out of full screen for the status-bar panel; the settings'
	 * bars come back once the window has the focus again.
	 */
	public boolean forceNotFullscreen;

	public void setForceNotFullscreen(boolean force) {
		forceNotFullscreen = force;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && forceNotFullscreen) {
			forceNotFullscreen = false;
			PlayerUtils.setFullscreen(this, true);
		}
	}

	public void setupLayout() {
		applyFullscreenFlags();
		PlayerUtils.applyThemeBackground(this, rootView);
	}

	/**
	 * Full-screen mode hides the status and navigation bars until the user swipes them in; the
	 * "Hide navigation bar" setting hides that bar alone in the same way.
	 */
	public void applyFullscreenFlags() {
		View decorView = getWindow().getDecorView();
		if (PreferenceStore.isFullScreen())
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		else if (UserSettings.isHideNavigationBar())
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		else
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	public void refreshLayout() {
		rootView.requestLayout();
	}

	/**
	 * Counts the app's activities that are alive and not finishing, this one included.
	 */
	public int getBackStackCount() {
		int count = 0;
		for (WeakReference<AppCompatActivity> ref : ServiceLocator.activityRefs) {
			AppCompatActivity activity = ServiceLocator.unwrap(ref);
			if (activity != null && !activity.isFinishing())
				count++;
		}
		return count;
	}
}
