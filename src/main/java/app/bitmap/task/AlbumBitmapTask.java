/*
 * Loads one album's artwork in the background at the view size captured by the base class and
 * wraps the bitmap, or any exception, in a Result for the base class to display.
 */
package app.bitmap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import lib.util.ServiceLocator;
import app.model.Album;
import app.media.util.result.Result;
import app.artwork.ArtworkLoader;
import app.cache.CacheSize;

public class AlbumBitmapTask extends BaseBitmapTask<Album> {
    // Constructor of `AlbumBitmapTask`.
    public AlbumBitmapTask(Context context, ImageView view,
                          Drawable placeholder, CacheSize cacheSize) {
        super(context, view, placeholder, cacheSize);
    }

    @Override
    public Result<Bitmap> doInBackground(Album[] infos) {
        try {
            // If the weakly held context yields null, throwing lands in the catch, so
            // onPostExecute logs instead of displaying.
            if (ServiceLocator.dereference(this.contextRef) == null) {
                throw new NullPointerException();
            }

            Bitmap artwork = ArtworkLoader.loadArtwork(infos[0],
                this.viewWidth, this.viewHeight, this.cacheSize);
            return new Result<>(artwork);
        } catch (Exception e) {
            return new Result<>(e);
        }
    }
}
