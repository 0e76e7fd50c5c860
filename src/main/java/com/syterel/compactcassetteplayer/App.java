package com.syterel.compactcassetteplayer;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.syterel.compactcassetteplayer.hgmod.R;

import lib.player.app.data.DataManager;
import lib.util.ServiceLocator;
import lib.player.app.scan.MediaScanTask;
import app.playlist.ui.PlaylistSelectionFragment;
import lib.player.base.lifecycle.SongsLoadedListener;
import app.core.common.Logger;
import app.common.Cache;
import app.common.ui.ToastGate;
import app.services.ComponentHolder;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.mediastore.util.MediaUtils;
import app.model.Track;
import app.playback.BassBoostEffect;
import app.playback.EqualizerEffect;
import app.player.PlaybackManager;
import app.playlist.SongList;
import app.music.player.settings.PlaybackStore;
import lib.player.media.managers.CacheManager;
import lib.player.media.managers.ConnectionManager;
import app.tracking.MediaStoreWatcher;
import app.tracking.RefreshState;
import app.tracking.StateListener;
import app.tracking.StatusService;
import app.bitmap.task.RefreshTask;
import app.ui.helpers.PlayerUtils;
import app.ui.settings.SettingsPageImpl;
import app.audio.core.services.ExternalLinks;
import app.ui.showcase.IntentFileImporter;
import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

import java.util.ArrayList;

/**
 * Application singleton that owns the connection, cache and data managers and follows MediaStore
 * play states as a StateListener.
 */
public class App extends Application implements Cache, StateListener, SongsLoadedListener, ToastGate,
		ComponentHolder {

	public static App instance;

	public ConnectionManager connection;
	public CacheManager cacheManager;
	public DataManager manager;
	// Equalizer and bass boost on the player's audio session
	public EqualizerEffect primaryEffect = new EqualizerEffect();
	public BassBoostEffect secondaryEffect = new BassBoostEffect();

	/**
	 * Each manager is null-checked because initServices may have failed partway. instance is
	 * cleared last, so getAppContext fails only after this point.
	 */
	@Override
	public void dispose() {

		try {

			StatusService service = ServiceLocator.get(StatusService.class);

			if (service != null) {
				ArrayList<StateListener> listeners = ((MediaStoreWatcher) service).listeners.items;
				if (listeners != null)
					listeners.remove(this);
			}

			if (connection != null)
				connection.release();
			if (cacheManager != null)
				cacheManager.release();
			if (manager != null)
				manager.dispose();

			AppHolder.clearShowcaseActivity();

			instance = null;

		} catch (Exception e) {
			Logger.log(App.class.getSimpleName(), e);
		}

	}

	/**
	 * Throws NullPointerException before onCreate sets instance or after dispose clears it.
	 */
	public static Context getAppContext() {

		return App.instance.getApplicationContext();
	}

	public ConnectionManager getConnectionManager() {
		return connection;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public DataManager getManager() {
		return manager;
	}

	public EqualizerEffect getPrimaryEffect() {
		return primaryEffect;
	}

	public BassBoostEffect getSecondaryEffect() {
		return secondaryEffect;
	}

	public final void initServices() {

		try {

			this.connection = new ConnectionManager();
			this.cacheManager = new CacheManager();
			this.manager = new DataManager();

			// Needs instance to be set already, because it takes the context from getAppContext.
			AppHolder.openStores(App.getAppContext());

			scanMedia();

			ServiceLocator.register(this);

			// What the settings pages and the main activity find: the object that applies the
			// settings, and the one that opens the outside links.
			ServiceLocator.register(new SettingsPageImpl());
			ServiceLocator.register(new ExternalLinks());

		} catch (Exception e) {
			Logger.log(App.class.getSimpleName(), e);
		}

	}

	/**
	 * Runs initServices once: the managers are created only while none exists.
	 */
	public void ensureInitialized() {
		if (manager == null)
			initServices();
	}

	public void scanMedia() {
		try {
			if (hasStoragePermission()) {
				scanTask = new MediaScanTask(App.getAppContext(), this);
				scanTask.execute();
				registerWatcher();
			}
		} catch (Exception e) {
			Logger.log(App.class.getSimpleName(), e);
		}
	}

	public boolean hasStoragePermission() {
		// READ_EXTERNAL_STORAGE is enforced only from API 16, so older devices count as granted.
		return Build.VERSION.SDK_INT < 16
				|| android.support.v4.content.ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public void registerWatcher() {
		// Reuses the registered watcher, so only one MediaStoreWatcher is ever created.
		StatusService service = ServiceLocator.get(StatusService.class);
		if (service == null) {
			service = new MediaStoreWatcher(getContentResolver(),
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			ServiceLocator.register(service);
		}
		((MediaStoreWatcher) service).listeners.register(this);
	}

	@Override
	public void onTerminate() {

		dispose();

		super.onTerminate();
	}

	@Override
	public void onCreate() {

		try {

			Logger.init();

			super.onCreate();

			// Must be set before initServices, which reaches the context through getAppContext.
			App.instance = this;

			// The label that replaceUnknown gives missing or <unknown> tags, before the scan reads any.
			MediaUtils.loadUnknownLabel(this, R.string.unknown);

			initServices();

		} catch (Exception e) {
			Logger.log(App.class.getSimpleName(), e);
		}
	}

	@Override
	public void onStateChanged(RefreshState state) {

		try {

			// Prepared starts a refresh, and Done registers this again with the locator. Other
			// states are ignored.
			if (state == RefreshState.Prepared)
				new RefreshTask().execute();
			else if (state == RefreshState.Done)
				ServiceLocator.register(this);

		} catch (Exception e) {
			Logger.log(App.class.getSimpleName(), e);
		}
	}

	public MediaScanTask scanTask;

	@Override
	public void onSongsLoaded(SongList songs) {
		try {

			// The scan has finished, so cancelScan has nothing left to cancel.
			scanTask = null;

			// A null or empty scan result falls back to the first three MediaStore music tracks.
			if (songs == null || songs.size() == 0)
				loadDefaultPlaylist();
			else {
				PlaybackManager.setQueue(songs);
				PlaybackManager.notifyListeners();
			}

			PlayerUtils.notifyServiceMessage("PLAYLIST_LOADED");

			PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);

			// The files handed to the main screen at its start are added to the loaded queue.
			ShowcaseActivity activity = ServiceLocator.get(ShowcaseActivity.class);
			if (activity != null)
				IntentFileImporter.importFromIntent(activity, activity.getIntent());

		} catch (Exception e) {
			Logger.log(App.class.getSimpleName(), e);
		}
	}

	public void loadDefaultPlaylist() {

		ContentService service = ServiceLocator.get(ContentService.class);

		// Without a content service nothing is queued and no track id is stored.
		if (service == null)
			return;

		ContentResolver resolver = ((MediaStoreSource) service).resolver;

		String where = "is_music != 0 ";
		String sortOrder = MediaStore.Audio.Media.DEFAULT_SORT_ORDER;
		// ContentResolver.query has no limit argument, so the limit is appended to the sort order,
		// giving "<default order> LIMIT 3".
		int limit = 3;

		SongList songs = new SongList();
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, where, null,
				sortOrder + " LIMIT " + String.valueOf(limit));

		if (cursor != null) {
			songs.loadFromCursor(cursor);
			cursor.close();
		}

		ServiceLocator.prepareSongs(App.getAppContext(), songs);

		PlaybackManager.addSongs(songs, true);

		if (songs.size() > 0) {

			Track song = songs.get(0);

			PlaybackStore.setTrackMusicId(song.musicId);

			int musicId = (int) song.musicId;

			// Overwrites the value stored just above with the same id, cut to an int.
			PlaybackStore.setTrackMusicId(musicId);

		}
	}

	public void cancelScan() {
		try {
			// cancel(true) interrupts a running scan. The field is cleared either way.
			if (scanTask != null && !scanTask.isCancelled())
				scanTask.cancel(true);

			scanTask = null;
		} catch (Exception e) {
			Logger.log(App.class.getSimpleName(), e);
		}
	}

}
