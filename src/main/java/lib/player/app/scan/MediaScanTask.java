/*
 * Runs in the background. It reads the saved queue from PlaylistDatabase and falls back to the
 * registered ContentService's full song list when that queue is empty. Any failure, or a collected
 * context, yields null.
 */
package lib.player.app.scan;

import android.content.Context;
import android.os.AsyncTask;

import app.core.common.Logger;
import app.core.common.paging.PageMode;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.playlist.SongList;
import app.playlistdb.PlaylistDatabase;
import app.types.LoadDepth;

import lib.player.base.lifecycle.SongsLoadedListener;
import lib.util.ServiceLocator;

import java.lang.ref.WeakReference;

/**
 * Loads the queue at start: the one saved last time, or else every music track of the library.
 * The result goes to the callback on the main thread.
 */
public class MediaScanTask extends AsyncTask<Void, Void, SongList> {

	public static final String TAG = "MediaScanTask";

	/**
	 * Held weakly; once it is gone, doInBackground returns null.
	 */
	public WeakReference<Context> contextRef;
	public SongsLoadedListener callback;

	public MediaScanTask(Context context, SongsLoadedListener callback) {
		this.contextRef = new WeakReference<>(context);
		this.callback = callback;
	}

	@Override
	protected SongList doInBackground(Void... params) {
		try {
			Context context = contextRef.get();
			if (context == null)
				return null;

			SongList songs = new PlaylistDatabase(context).loadTracks();
			if (songs != null && songs.size() > 0)
				return songs;

			// Without a registered service, the empty or null database result is returned as is.
			ContentService service = ServiceLocator.get(ContentService.class);
			if (service == null)
				return songs;

			// The service is cast to MediaStoreSource; any other type lands in the catch and gives
			// null.
			return ((MediaStoreSource) service).getSongs(PageMode.FullContent, 0).getSongs(LoadDepth.SHALLOW);
		} catch (Exception e) {
			Logger.log(TAG, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(SongList songs) {
		// The callback also receives null results, so it must cope with them.
		callback.onSongsLoaded(songs);
	}
}
