/*
 * Background artwork load for a single folder; the returned Result carries either the bitmap,
 * possibly null, or the exception, and the base class decides what the view shows.
 */
package app.bitmap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import lib.util.ServiceLocator;
import app.media.entity.FolderInfo;
import app.media.util.result.Result;
import app.artwork.ArtworkLoader;
import app.cache.CacheSize;

public class FolderBitmapTask extends BaseBitmapTask<FolderInfo> {
    // Constructor of `FolderBitmapTask`.
    public FolderBitmapTask(Context context, ImageView view,
                              Drawable placeholder, CacheSize cacheSize) {
        super(context, view, placeholder, cacheSize);
    }

    @Override
    public Result<Bitmap> doInBackground(FolderInfo[] infos) {
        try {
            // A null context aborts the load through the catch block, so neither a bitmap nor the
            // placeholder reaches the view.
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
