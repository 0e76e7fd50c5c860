package lib.player.media.managers;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.cassette.player.events.PlayerEventsReceiver;
import app.core.notification.factory.NotificationFactory;
import app.player.intents.IntentActions;
import app.player.control.PlayerCommander;

import com.syterel.compactcassetteplayer.App;
import com.syterel.compactcassetteplayer.MediaPlayer.MediaPlayerService;
import com.syterel.compactcassetteplayer.Widgets.Widget41;
import com.syterel.compactcassetteplayer.Widgets.Widget52;

import lib.util.ServiceLocator;

/**
 * Owns the connection to the playback service: the one PlayerCommander every screen looks up.
 */
public class ConnectionManager {

	public PlayerCommander commander;

	public ConnectionManager() {
		commander = new PlayerCommander(App.getAppContext(), MediaPlayerService.class);
		ServiceLocator.register(commander);
		// The service's foreground notification is built by what is registered as NotificationProvider
		ServiceLocator.register(new NotificationFactory());

		// The service answers with local broadcasts; its state and force-exit are taken for the app
		IntentFilter filter = new IntentFilter(IntentActions.qualify("broadcasting.SERVICE_STATE"));
		filter.addAction(IntentActions.qualify("broadcasting.FORCE_EXIT"));
		LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(new PlayerEventsReceiver(), filter);

		// Local broadcasts never reach the widgets' manifest entries, so the providers are registered
		// here for the broadcasts they redraw on
		IntentFilter widgetFilter = new IntentFilter(IntentActions.qualify("broadcasting.INVALIDATE_WIDGET"));
		widgetFilter.addAction(IntentActions.qualify("broadcasting.SERVICE_STATE"));
		widgetFilter.addAction(IntentActions.qualify("broadcasting.TRACK_INFO"));
		LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(new Widget41(), widgetFilter);
		LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(new Widget52(), widgetFilter);
	}

	public void release() {
		commander.dispose();
	}
}
