/*
 * Reads the playlist file at the MediaRef path one line at a time and returns the lines that pass
 * a subclass hook and a URL check. Each line is trimmed, passed to transformLine, and kept only if
 * the result is non-empty and UrlFilter accepts it. On a read error the error is logged and the
 * lines accepted up to that point are returned.
 */
package app.fileloader;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.Logger;
import app.media.model.MediaRef;
import app.playlist2.PlaylistResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class LineFileLoader implements PlaylistResolver {

	@Override
	public List<String> resolveEntries(Context context, MediaRef mediaRef) {
		String playlistPath = mediaRef.path;
		List<String> out = new ArrayList<>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(playlistPath));
			BufferedReader in = new BufferedReader(new InputStreamReader(fis));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				line = transformLine(line);
				// TextUtils.isEmpty is true for null, so a null from transformLine is dropped
				// before isAllowedUrl runs. Any line containing http: or https: is rejected unless
				// UrlFilter.allowHttp is set.
				if (!TextUtils.isEmpty(line) && UrlFilter.isAllowedUrl(line)) {
					out.add(line);
				}
			}
		} catch (FileNotFoundException e) {
			Logger.logException(LineFileLoader.class.getSimpleName(), e);
		} catch (IOException e) {
			Logger.logException(LineFileLoader.class.getSimpleName(), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {

				}
			}
		}

		return out;
	}

	public abstract String transformLine(String line);

}
