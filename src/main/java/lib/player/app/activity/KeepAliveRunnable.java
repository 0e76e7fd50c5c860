package lib.player.app.activity;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

/**
 * Sends KEEP_ALIVE through the activity's commander, which makes the service start its
 * notification.
 */
public class KeepAliveRunnable implements Runnable {

	public final ShowcaseActivity activity;

	public KeepAliveRunnable(ShowcaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ShowcaseActivity.getCommander(activity).sendAction("KEEP_ALIVE");
	}
}
