/*
 * Writes the fields of a Track to the log, one line per field, each prefixed with a
 * caller-supplied label naming the lookup step that produced it.
 */
package app.media.model.info;

import app.core.common.Logger;
import app.model.Track;

public class SongInfoLogger {
	public static final String TAG = "SongInfoLogger";
	
	/**
	 * methodName is only a label; callers pass step names such as By MusicID, By FilePath or
	 * Compose.
	 */
	public static void logSongInfo(Track song, String methodName) {
		// A null track still logs one line, so a failed lookup shows which step ran.
		if (song == null)
			Logger.log(TAG, methodName + ", SongInfo = null");
		else {
			Logger.log(TAG, methodName + ", SongInfo, Id = " + song.id);
			Logger.log(TAG, methodName + ", SongInfo, MusicId = " + song.musicId);
			// originType and coverType must be non-null, or toString throws and the remaining lines
			// are not logged.
			Logger.log(TAG, methodName + ", SongInfo, Origin = " + song.originType.toString());
			Logger.log(TAG, methodName + ", SongInfo, Name = " + song.title);
			Logger.log(TAG, methodName + ", SongInfo, Album = " + song.album);
			Logger.log(TAG, methodName + ", SongInfo, Artist = " + song.artist);
			Logger.log(TAG, methodName + ", SongInfo, AlbumOrder = " + song.trackNumber);
            Logger.log(TAG, methodName + ", SongInfo, Year = " + song.year);
            Logger.log(TAG, methodName + ", SongInfo, URI = " + song.getUri());
			Logger.log(TAG, methodName + ", SongInfo, FilePath = " + song.filePath);
			Logger.log(TAG, methodName + ", SongInfo, Duration = " + song.duration);
			Logger.log(TAG, methodName + ", SongInfo, CoverType = " + song.coverType.toString());
			Logger.log(TAG, methodName + ", SongInfo, CoverId = " + song.artworkId);
		}
	}
}
