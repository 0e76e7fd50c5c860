package app.bitmap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import app.resources.AppDimens;

/**
 * Turns a file's embedded picture into a width-by-width bitmap, or null when there is none or it
 * can't be decoded.
 */
public class EmbeddedArtDecoder {
    public static Bitmap decodeEmbeddedArt(final Context context, final String path,
        int width) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        byte[] rawImage = null;

        // Check if there is embedded art in the metadata tags.
        try {
            // Unreadable paths throw runtime exceptions here; those count as having no art.
            retriever.setDataSource(path);
            rawImage = retriever.getEmbeddedPicture();
        } catch (RuntimeException re) {
            // Nothing to do.
        } finally {
            try { retriever.release(); } catch (Exception e) { }
        }

        // File has embedded art.
        if (rawImage != null) {
            if (width == 0) {
                // A width of 0 falls back to the grid icon size.
                width = (int)context.getResources().getDimension(AppDimens.grid_item_icon_size);
            }

            // Image dimensions.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);

            int outWidth = options.outWidth;
            Bitmap temp;

            // BitmapFactory leaves outWidth at -1 when the bytes are not a decodable image.
            if (outWidth != -1) {
                int outHeight = options.outHeight;

                // Image needs to be scaled.
                if (!((outWidth <= width) && (outHeight <= width))) {
                    // Get desired sample size and configure options for scaling.
                    final int sampleSize = (int)Math.round(Math.pow(2.0,
                        Math.floor((Math.log(outWidth / width) / Math.log(2.0)))));

                    // The sample size is the largest power of two not above outWidth / width, e.g.
                    // 1000 / 300 = 3 gives 2; this pass then decodes the pixels at that reduction.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    options.inDither = true;

                    // Scale image.
                    temp = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                } else {
                    temp = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
                }
            } else {
                temp = null;
            }

            // Create final bitmap.
            if (temp != null) {
                // Creates a scaled (and already filtered) version of this bitmap.
                bitmap = Bitmap.createScaledBitmap(temp, width, width, true);

                // The scaled `Bitmap` just returned does *not* necessarily contain the same content
                // as `Bitmap` referenced by `temp`.
                if (temp != bitmap) {
                    // The output is stretched to a square; the intermediate is recycled unless
                    // createScaledBitmap handed back the same object.
                    temp.recycle();
                }
            }
        }

        return bitmap;
    }
}
