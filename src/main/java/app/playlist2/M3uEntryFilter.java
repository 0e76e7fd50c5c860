/*
 * Passes each non-empty line through unchanged and turns a null or empty line into an empty
 * string.
 */
package app.playlist2;

import android.text.TextUtils;

import app.fileloader.LineFileLoader;

public class M3uEntryFilter extends LineFileLoader {

    @Override
    public String transformLine(String line) {
        // Lines starting with '#' are skipped.
        return TextUtils.isEmpty(line) || line.startsWith("#") ? "" : line;
    }
}
