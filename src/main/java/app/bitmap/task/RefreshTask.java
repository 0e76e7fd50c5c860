/*
 * Rebuilds the in-memory media lists on a background thread: it empties the artwork path store and
 * the three artwork caches, then reloads songs, albums, artists, genres and folders from the media
 * store into PlayerUtils. Afterwards it reports the outcome to the status service as a refresh
 * state, or logs the error.
 */
package app.bitmap.task;

import android.os.AsyncTask;

import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.types.LoadDepth;
import app.core.common.paging.PageMode;
import app.media.util.result.Result;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.tracking.MediaStoreWatcher;
import app.tracking.RefreshState;
import app.tracking.StatusService;
import app.artwork.ArtworkLoader;
import app.ui.helpers.PlayerUtils;

public class RefreshTask extends AsyncTask<Void, Void, Result<Boolean>> {
    @Override
    public Result<Boolean> doInBackground(Void[] params) {
        try {
            ContentService contentService = ServiceLocator.get(ContentService.class);

            // Without a content service nothing is cleared or loaded, and the false value later
            // maps to RefreshState.Cancelled.
            if (contentService == null) {
                return new Result<>(false);
            }

            // The caches are cleared before the lists are reloaded, so artwork requested
            // afterwards is looked up again rather than taken from entries made before the
            // refresh.
            ArtworkLoader.artworkStore.clearArtPaths();
            ArtworkLoader.largeCache.clear();
            ArtworkLoader.mediumCache.clear();
            ArtworkLoader.smallCache.clear();

            // The cast throws if the service is not a MediaStoreSource; like any failure in the
            // loads below, this yields an error result, and lists already passed to PlayerUtils
            // stay set.
            final MediaStoreSource mediaStore = (MediaStoreSource)contentService;
            PlayerUtils.setMediaCache(mediaStore.getSongs(PageMode.FullContent, -1)
                .getSongs(LoadDepth.SHALLOW));

            PlayerUtils.setAlbums(mediaStore
                .getAlbums(PageMode.FullContent, -1, false)
                .getAlbums(LoadDepth.SHALLOW));

            PlayerUtils.setArtists(mediaStore.getArtists(PageMode.FullContent, -1, false)
                .getArtists(LoadDepth.SHALLOW));

            PlayerUtils.setGenres(mediaStore.getGenres(PageMode.FullContent, -1, false)
                .getGenres(LoadDepth.SHALLOW));

            PlayerUtils.setFolders(mediaStore.getFolders());

            return new Result<>(true);
        } catch (Exception e) {
            return new Result<>(false, e);
        }
    }

    @Override
    public void onPostExecute(final Result<Boolean> result) {
        try {
            if (result.error == null) {
                final StatusService statusService = ServiceLocator.get(StatusService.class);

                if (statusService != null) {
                    final RefreshState state = result.value ? RefreshState.Done : RefreshState.Cancelled;
                    final MediaStoreWatcher watcher = (MediaStoreWatcher)statusService;
                    watcher.setState(state);
                }
            } else {
                // On error the watcher's state is left as it was.
                Logger.log(RefreshTask.class.getSimpleName(), result.error);
            }
        } catch (Exception e) {
            Logger.log(RefreshTask.class.getSimpleName(), e);
        }
    }
}
