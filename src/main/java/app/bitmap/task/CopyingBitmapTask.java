/*
 * Loads a track's artwork like the other tasks, but when copyResult is set it also publishes an
 * immutable copy of the bitmap put in the view through ServiceLocator, or null when the
 * placeholder is shown. Publishing happens only after the view is updated, and only if the load
 * succeeded and the view is still reachable.
 */
package app.bitmap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.model.Track;
import app.media.util.result.Result;
import app.artwork.ArtworkLoader;
import app.cache.CacheSize;

public class CopyingBitmapTask extends BaseBitmapTask<Track> {
    /**
     * Off by default; it must be set before the task finishes for applyBitmap to publish anything.
     */
    public boolean copyResult = false;

    // Constructor of `CopyingBitmapTask`.
    public CopyingBitmapTask(Context context, ImageView view,
                              Drawable placeholder, CacheSize cacheSize) {
        super(context, view, placeholder, cacheSize);
    }

    @Override
    public Result<Bitmap> doInBackground(Track[] infos) {
        try {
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

    // Hands over a copy of the shown bitmap (or null) when copying is enabled.
    public final void applyBitmap(Bitmap artwork) {
        if (this.copyResult) {
            Bitmap result = null;

            // A recycled bitmap cannot be copied, so it is published as null, the same as no
            // artwork.
            if (artwork != null && !artwork.isRecycled()) {
                // The copy keeps the source config and is immutable, and it has its own pixels,
                // separate from the bitmap shown in the view.
                result = artwork.copy(artwork.getConfig(), false);
            }

            ServiceLocator.publish(result);
        }
    }

    @Override
    public void onPostExecute(final Result<Bitmap> result) {
        try {
            if (result.error == null) {
                Bitmap artwork = result.value;
                ImageView imageView = ServiceLocator.dereference(this.viewRef);

                if (imageView != null) {
                    imageView.setImageBitmap(null);

                    if (artwork != null) {
                        imageView.setImageBitmap(artwork);
                        applyBitmap(artwork);
                    } else {
                        imageView.setImageDrawable(this.placeholder);
                        applyBitmap(null);
                    }
                }
            } else {
                Logger.log(CopyingBitmapTask.class.getSimpleName(), result.error);
            }
        } catch (Exception e) {
            Logger.log(CopyingBitmapTask.class.getSimpleName(), e);
        }
    }
}
