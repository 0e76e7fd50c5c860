/*
 * Turns a line such as "File1=/music/a.mp3" into "/music/a.mp3". The "file" prefix test ignores
 * case, the value keeps its original case and starts after the first '=', and any other line
 * becomes an empty string.
 */
package app.playlist2;

import android.text.TextUtils;

import app.fileloader.LineFileLoader;

public class FileUriExtractor extends LineFileLoader {

    @Override
    public String transformLine(String line) {
        String out = "";
        if (!TextUtils.isEmpty(line)) {
            out = line.toLowerCase();
            if (out.startsWith("file")) {
                // Extract file assignment value.
                int startIndex = line.indexOf('=');
                if (startIndex != -1) {
                    out = line.substring(startIndex + 1);
                } else {
                    out = "";
                }
            } else {
                out = "";
            }
        }
        return out;
    }
}
