/*
 * AsyncTask base for artwork loads: subclasses supply doInBackground, while this class records the
 * target view's size and keeps the context and view only through weak references. onPostExecute
 * runs on the main thread and shows the loaded bitmap or the placeholder, or logs an error result
 * instead.
 */
package app.bitmap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.media.util.result.Result;
import app.cache.CacheSize;

import java.lang.ref.WeakReference;

// Loads a bitmap in the background and shows it in a weakly held image view, falling back to the
// placeholder when no bitmap was loaded.
public abstract class BaseBitmapTask<Params> extends AsyncTask<Params, Void, Result<Bitmap>> {
    public WeakReference<Context> contextRef;
    public WeakReference<ImageView> viewRef;
    public Drawable placeholder;
    public int viewHeight;
    public int viewWidth;
    public CacheSize cacheSize;

    // Constructor of `BaseBitmapTask`.
    public BaseBitmapTask(Context context, ImageView view, Drawable placeholder,
                          CacheSize cacheSize) {
        super();

        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);

        // Width and height are read once, here; a null view leaves both at 0, and a view that has
        // not been laid out yet also reports 0.
        if (view != null) {
            this.viewWidth = view.getWidth();
            this.viewHeight = view.getHeight();
        }

        this.placeholder = placeholder;
        this.cacheSize = cacheSize;
    }

    @Override
    public void onPostExecute(final Result<Bitmap> result) {
        try {
            // A successful result with a null bitmap still shows the placeholder; an error result
            // leaves the view untouched.
            if (result.error == null) {
                Bitmap artwork = result.value;
                ImageView imageView = ServiceLocator.dereference(this.viewRef);

                // The view may have been released while loading, in which case nothing is set.
                if (imageView != null) {
                    imageView.setImageBitmap(null);

                    if (artwork != null) {
                        imageView.setImageBitmap(artwork);
                    } else {
                        imageView.setImageDrawable(this.placeholder);
                    }
                }
            } else {
                Logger.log(BaseBitmapTask.class.getSimpleName(), result.error);
            }
        } catch (Exception e) {
            Logger.log(BaseBitmapTask.class.getSimpleName(), e);
        }
    }
}
