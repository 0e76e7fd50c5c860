package lib.player.media.managers;

import app.core.notification.factory.NotificationFactory;
import app.player.control.PlayerCommander;

import com.syterel.compactcassetteplayer.App;
import com.syterel.compactcassetteplayer.MediaPlayer.MediaPlayerService;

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
	}

	public void release() {
		commander.dispose();
	}
}
