/*
 * Fetches artwork for one genre in doInBackground and returns it wrapped in a Result; display and
 * placeholder fallback happen in the inherited onPostExecute.
 */
package app.bitmap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import lib.util.ServiceLocator;
import app.model.Genre;
import app.media.util.result.Result;
import app.artwork.ArtworkLoader;
import app.cache.CacheSize;

public class GenreBitmapTask extends BaseBitmapTask<Genre> {
    // Constructor of `GenreBitmapTask`.
    public GenreBitmapTask(Context context, ImageView view,
                              Drawable placeholder, CacheSize cacheSize) {
        super(context, view, placeholder, cacheSize);
    }

    @Override
    public Result<Bitmap> doInBackground(Genre[] infos) {
        try {
            if (ServiceLocator.dereference(this.contextRef) == null) {
                throw new NullPointerException();
            }

            Bitmap artwork = ArtworkLoader.loadArtwork(infos[0],
                this.viewWidth, this.viewHeight, this.cacheSize);
            return new Result<>(artwork);
        } catch (Exception e) {
            // Every failure, including a missing context or an empty infos array, becomes an error
            // Result, which onPostExecute logs without touching the view.
            return new Result<>(e);
        }
    }
}
