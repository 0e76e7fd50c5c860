/*
 * Builds MediaRef objects from a content Uri or a path string, and tests by extension whether a
 * ref names audio. fromPath parses content strings as provider Uris with a display name, and turns
 * anything else into a file Uri resolved against the working directory.
 */
package app.media.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.media.names.MediaNames;

import java.io.File;

public class MediaRefFactory {			
	/**
	 * These are matched as suffixes of the trimmed, lowercased path, so each entry must be
	 * lowercase and include its dot.
	 */
	public static String[] AUDIO_EXTENSIONS = {".mp3", ".flac", ".ogg", ".wav", ".wma", ".aac", ".m3u", ".m3u8", ".pls", ".asx", ".xspf", ".3gp", ".mp4", ".m4a", ".mkv", ".ts",
												//Ringtones
								  				".mid", ".xmf", ".mxmf", ".rtttl", ".rtx", ".ota", ".imy"};
    
    
    /* from Uri */
    public static MediaRef fromUri(Context context, Uri uri) {
    	String title = MediaNames.getDisplayName(context, uri);
    	return new MediaRef(uri, title);
    }
    
    /* from Uri, with the file behind it as path; the path stays null when the provider has no file */
    public static MediaRef resolve(Context context, Uri uri) {
    	return new MediaRef(uri, MediaNames.resolvePath(context, uri));
    }
	
	/* from String */
	public static MediaRef fromPath(Context context, String workingPath, String filePath) {
        MediaRef mediaRef;

        // A string with this prefix is parsed as a Uri, and its path becomes the provider's
        // display name rather than a file path.
        if (filePath.startsWith("content")) {
            mediaRef = new MediaRef(Uri.parse(filePath));
            mediaRef.path = MediaNames.getDisplayName(context, mediaRef.uri);
        }
        else {
            // on linux, windows separators are not directory separators so change all \ to /
            String external = filePath.replace("\\", "/");

            File f = new File(external);
            // Relative paths are joined to workingPath; for example, music\a.mp3 with workingPath
            // /sdcard becomes /sdcard/music/a.mp3.
            if (!f.isAbsolute())
                f = new File(workingPath, external);

            String absolutePath = f.getPath();
            Uri uri = Uri.fromFile(f);
            mediaRef = new MediaRef(uri, absolutePath);
        }

        return mediaRef;
    }
    
    public static boolean isAudioFile(MediaRef mediaRef) {
    	boolean result = false;
    	
		// A null ref or an empty path reports false without scanning the list.
		if (mediaRef == null || TextUtils.isEmpty(mediaRef.path))
			return result;

		String localPath = mediaRef.path;
		localPath = localPath.trim().toLowerCase();

        for (String extension : AUDIO_EXTENSIONS) {
            if (localPath.endsWith(extension)) {
                result = true;
                break;
            }
        }

		return result;
    }
    
}
