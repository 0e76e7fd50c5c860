package lib.player.app.activity;

import app.lib.base.events.LocaleChangeListener;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.mediaservice.HeadsetReceivers.WiredHeadsetReceiver;

/**
 * Rebuilds the main screen's pages when the locale changes, so their texts follow it.
 */
public class TabListener implements WiredHeadsetReceiver.LocaleListener, LocaleChangeListener {

	public final ShowcaseActivity activity;

	public TabListener(ShowcaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocaleChanged() {
		activity.refreshTabContents();
	}
}
