/*
 * Loads one artist's artwork off the main thread, sized to the view dimensions captured at
 * construction, and returns it or the failure as a Result.
 */
package app.bitmap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import lib.util.ServiceLocator;
import app.model.Artist;
import app.media.util.result.Result;
import app.artwork.ArtworkLoader;
import app.cache.CacheSize;

public class ArtistBitmapTask extends BaseBitmapTask<Artist> {
    // Constructor of `ArtistBitmapTask`.
    public ArtistBitmapTask(Context context, ImageView view,
                            Drawable placeholder, CacheSize cacheSize) {
        super(context, view, placeholder, cacheSize);
    }

    @Override
    public Result<Bitmap> doInBackground(Artist[] infos) {
        try {
            if (ServiceLocator.dereference(this.contextRef) == null) {
                throw new NullPointerException();
            }

            // Only infos[0] is read; an empty array throws and, like the context check above,
            // becomes an error result that is logged rather than shown.
            Bitmap artwork = ArtworkLoader.loadArtwork(infos[0],
                this.viewWidth, this.viewHeight, this.cacheSize);
            return new Result<>(artwork);
        } catch (Exception e) {
            return new Result<>(e);
        }
    }
}
