package app.core.player.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import app.bitmap.task.BaseBitmapTask;
import app.cache.CacheSize;
import app.cassette.bitmap.BitmapLoader;
import app.cassette.model.CassetteModel;
import app.media.util.result.Result;
import app.ui.adapters.CassetteTaskRegistry;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Decodes a cassette's art in the background for its row in the cassette grid. Each task stays in
 * CassetteTaskRegistry until it ends, so all pending previews can be cancelled at once.
 */
public class CassettePreviewTask extends BaseBitmapTask<CassetteModel> {

    public CassettePreviewTask(Context context, ImageView view) {
        super(context, view, ContextCompat.getDrawable(context, R.drawable.cs_empty_preview_place), CacheSize.Uncached);
        CassetteTaskRegistry.register(this);
    }

    @Override
    public Result<Bitmap> doInBackground(CassetteModel... cassettes) {
        try {
            Context context = contextRef.get();
            // A closed screen leaves nothing to load for; the placeholder stays.
            if (context == null)
                return new Result<>((Bitmap) null);
            return new Result<>(BitmapLoader.loadBitmap(context, cassettes[0], cassettes[0].cassetteImageId));
        } catch (Exception e) {
            return new Result<>(e);
        }
    }

    @Override
    public void onPostExecute(Result<Bitmap> result) {
        super.onPostExecute(result);
        CassetteTaskRegistry.unregister(this);
    }

    @Override
    public void onCancelled() {
        CassetteTaskRegistry.unregister(this);
    }
}
