/*
 * Static helpers for MediaStore reads: a placeholder label for blank or unknown text, a probe that
 * tells whether a query runs, and a check for an id and type already in a list.
 */
package app.mediastore.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;

import app.core.common.Logger;
import app.common.Identifiable;
import app.common.MediaType;

import java.util.ArrayList;

public class MediaUtils {

    /**
     * Null until loadUnknownLabel runs, and replaceUnknown returns whatever it holds.
     */
    public static String unknownLabel;

    // Replace missing or <unknown> values with the placeholder label.
    public static String replaceUnknown(String item) {
        return item == null || item.trim().isEmpty() || item.equals(MediaStore.UNKNOWN_STRING) ?
                unknownLabel : item;
    }

    public static void loadUnknownLabel(Context context, int resId) {
        unknownLabel = context.getResources().getString(resId);
    }

    /**
     * Runs the query and closes the cursor. Returns true only for a non-null cursor and false on
     * SQLiteException, while other exceptions reach the caller.
     */
    public static boolean canQuery(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean result = false;
        try {
            Cursor cur = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            if (cur != null) {
                cur.close();
                result = true;
            }
        } catch (SQLiteException ex) {
            Logger.warn(MediaUtils.class.getSimpleName(), "Query verification failed due to SQLiteException.");
        }
        return result;
    }

    /**
     * Returns true at the first element of the given type whose getId equals id. An empty list
     * gives false.
     */
    public static boolean containsId(ArrayList<Identifiable> list, int id, MediaType type) {
        // Linear scan, so checking every new row against a growing list costs time proportional to
        // its size.
        for (Identifiable item : list) {
            if (item.getId() == id && item.getType() == type)
                return true;
        }
        return false;
    }
}
