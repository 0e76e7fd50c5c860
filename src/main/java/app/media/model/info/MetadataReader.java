/*
 * Builds a Track for a file path from the file's embedded tags through MediaMetadataRetriever,
 * filling defaults where a tag is missing. Each tag is read in its own try block, so one bad field
 * is logged and skipped without losing the others. A failure to open the source yields null
 * instead.
 */
package app.media.model.info;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.core.common.Logger;
import app.types.SourceType;
import app.model.Track;

import java.util.Random;

/* Descriptívne metaInfo trackov (z tagov, ktoré sú v hlavičkách MP3 a ďalších súborov. 
 * Z hlavičiek súborov sa dajú získať rôzne informácie, napríklad autor, názov piesne, album atď.
*/
public class MetadataReader {
	public static final String TAG = "MetadataReader";
	
	public static Track readMetadata(Context context, String filePath) {
		Track track = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		
		try {
			// This throws if the path cannot be opened, and the outer catch then returns null
			// rather than a Track.
			retriever.setDataSource(filePath);
			
			track = new Track(SourceType.DirectFilePath);
			track.filePath = filePath;
			track.id       = -1;
			// The value falls in -99999..0 from a clock-seeded Random, so calls made within the
			// same millisecond get the same value.
			track.musicId  = -(new Random(System.currentTimeMillis()).nextInt(100000));
			
			// A missing title falls back to the last path segment; for example, /music/song.mp3
			// gives song.mp3.
			try {track.title     = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);          if (track.title == null) track.title = Uri.parse(filePath).getLastPathSegment();	 } catch (Exception e) {Logger.logError(TAG, e);}
			try {track.album     = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);          if (track.album == null) track.album = filePath;	 					 } catch (Exception e) {Logger.logError(TAG, e);}
			try {track.artist    = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);         if (track.artist == null) track.artist = "";		 						 } catch (Exception e) {Logger.logError(TAG, e);}
            try {String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);        track.duration = duration != null ? Long.parseLong(duration) : 0L;		 } catch (Exception e) {Logger.logError(TAG, e);}
			// A tag such as 3/12 fails Integer.parseInt, so trackNumber keeps its prior value and
			// the error is logged.
			try {String albumOrder = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER); track.trackNumber = albumOrder != null ? Integer.parseInt(albumOrder) : 0; } catch (Exception e) {Logger.logError(TAG, e);}
			try {String year     = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);           track.year = year != null ? Integer.parseInt(year) : 0;			 } catch (Exception e) {Logger.logError(TAG, e);}
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
			track = null;
		}
		finally {
			// Release runs on every path, freeing the retriever even when setDataSource throws.
			try {retriever.release();} catch (Exception e) {Logger.logError(TAG, e);}
		}
		
		return track;
	}
}
