/*
 * Decodes the first resource id given to doInBackground with BitmapFactory, using the context held
 * in contextRef, and wraps the bitmap or any exception in a Result; no placeholder is passed and
 * CacheSize.Uncached is used.
 */
package app.core.widget.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.bitmap.task.BaseBitmapTask;
import app.cache.CacheSize;
import app.media.util.result.Result;

/**
 * Decodes an image resource in the background and shows it in the view.
 */
public class ImageResourceTask extends BaseBitmapTask<Integer> {

    public ImageResourceTask(ImageView view) {
        super(view.getContext(), view, null, CacheSize.Uncached);
    }

    @Override
    public Result<Bitmap> doInBackground(Integer... resIds) {
        try {
            // Only resIds[0] is read; with no ids this throws, and the catch turns it into a
            // failed Result.
            return new Result<>(BitmapFactory.decodeResource(contextRef.get().getResources(), resIds[0]));
        } catch (Exception e) {
            return new Result<>(e);
        }
    }
}
