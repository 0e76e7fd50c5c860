package app.cassette.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.cassette.model.CassetteModel;
import app.cassette.model.SourceType;
import app.core.common.Logger;
import app.ui.helpers.PlayerUtils;

/**
 * Decodes a cassette's art from the app's resources, or from its package for an External
 * cassette. Gives null when the art cannot be read.
 */
public class BitmapLoader {
    public static final String TAG = "BitmapLoader";

    public static Bitmap loadBitmap(Context context, CassetteModel cassette, int resId) {
        try {
            return BitmapFactory.decodeResource(getResources(context, cassette), resId);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    public static Bitmap loadScaledBitmap(Context context, CassetteModel cassette, int resId, int width, int height) {
        // scaleBitmap recycles the source and gives null for a null source.
        return PlayerUtils.scaleBitmap(loadBitmap(context, cassette, resId), width, height);
    }

    public static Resources getResources(Context context, CassetteModel cassette) throws Exception {
        if (cassette.sourceType == SourceType.External)
            return context.getPackageManager().getResourcesForApplication(cassette.packageName);
        return context.getResources();
    }
}
