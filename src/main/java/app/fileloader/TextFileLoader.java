package app.fileloader;

import android.content.Context;

import app.core.common.Logger;
import app.media.model.MediaRef;
import app.playlist2.PlaylistResolver;
import app.playlist2.XspfPlaylistParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Reads the whole playlist into one string and hands it to parseText.
 */
public abstract class TextFileLoader implements PlaylistResolver {

	@Override
	public List<String> resolveEntries(Context context, MediaRef mediaRef) {
		String playlistPath = mediaRef.path;
		String content;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(playlistPath));
			BufferedReader in = new BufferedReader(new InputStreamReader(fis));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				// readLine strips line terminators and nothing is appended between lines, so the
				// text arrives with no line breaks.
				sb.append(line);
			}

			fis.close();
			content = sb.toString();
		} catch (FileNotFoundException e) {
			Logger.logException(XspfPlaylistParser.class.getSimpleName(), e);
			// parseText still runs after a failure, with empty content.
			content = "";
		} catch (IOException e) {
			Logger.logException(XspfPlaylistParser.class.getSimpleName(), e);
			content = "";
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {

				}
			}
		}

		return parseText(content);

	}

	public abstract List<String> parseText(String content);

}
