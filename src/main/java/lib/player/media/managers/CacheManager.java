package lib.player.media.managers;

import app.artwork.ArtworkLoader;

import com.syterel.compactcassetteplayer.App;

/**
 * Owns the artwork caches for the life of the application.
 */
public class CacheManager {

	public CacheManager() {
		ArtworkLoader.initialize(App.getAppContext());
	}

	public void release() {
		ArtworkLoader.largeCache.dispose();
		ArtworkLoader.mediumCache.dispose();
		ArtworkLoader.smallCache.dispose();
	}
}
