package lib.player.app.data;

import android.content.Context;

import app.mediastore.MediaStoreSource;
import app.player.PlaybackManager;

import com.syterel.compactcassetteplayer.App;

import lib.util.ServiceLocator;

/**
 * Owns the data layer: the media library source and the shared queue.
 */
public class DataManager {

	public MediaStoreSource source;

	public DataManager() {
		Context context = App.getAppContext();

		source = new MediaStoreSource(context);
		ServiceLocator.register(source);

		PlaybackManager.initialize(context);
	}

	public void dispose() {
		source.dispose();
		PlaybackManager.autoSaver.dispose();
	}
}
