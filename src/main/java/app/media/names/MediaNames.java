package app.media.names;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * Names and file paths of media given as content or file URIs.
 */
public class MediaNames {

    /**
     * The name the provider shows for a content URI, else the last path segment, so
     * "file:///sdcard/a.mp3" gives "a.mp3".
     */
    public static String getDisplayName(Context context, Uri uri) {
        String name = null;
        if ("content".equalsIgnoreCase(uri.getScheme()))
            name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        return name != null ? name : uri.getLastPathSegment();
    }

    /**
     * The file behind the URI: the path of a file URI, or the _data column of a content URI's row.
     * Null when the provider has no such row.
     */
    public static String resolvePath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme()))
            return queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        return uri.getPath();
    }

    /**
     * The file behind the URI as resolvePath finds it, or only its file name when nameOnly is set.
     */
    public static String resolvePath(Context context, Uri uri, boolean nameOnly) {
        return nameOnly(resolvePath(context, uri), nameOnly);
    }

    /**
     * As resolvePath, for a path that may also be a content URI written as text.
     */
    public static String resolve(Context context, String path, boolean nameOnly) {
        if (path != null && path.startsWith("content:"))
            return resolvePath(context, Uri.parse(path), nameOnly);
        return nameOnly(path, nameOnly);
    }

    private static String nameOnly(String path, boolean nameOnly) {
        return nameOnly && path != null ? new File(path).getName() : path;
    }

    /**
     * The first row's value of one column, or null without a row.
     */
    private static String queryColumn(Context context, Uri uri, String column) {
        String value = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                value = cursor.getString(0);
            cursor.close();
        }
        return value;
    }
}
