package app.media.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.media.model.info.MetadataReader;
import app.media.model.info.SongInfoLogger;
import app.media.names.MediaNames;
import app.model.Track;
import app.mediastore.MediaStoreSource;
import app.playlist.SongList;
import app.services.Playlist;
import lib.util.ServiceLocator;
import app.ui.helpers.PlayerUtils;

import java.util.ArrayList;

public abstract class MediaResolver implements MediaSource {
	/**
	 * These are single bits, so adding them (as the initializer does) gives the same result as
	 * OR-ing them.
	 */
	public static int SEARCH_BY_ID = 0x0001;
	public static int SEARCH_BY_PATH = 0x0002;
	public static int COMPOSE  = 0x0004;
	
	public int enabledFlags;
	
	{
		// 1 + 2 + 4 = 0x0007, which enables all three resolve stages by default.
		enabledFlags = SEARCH_BY_ID + SEARCH_BY_PATH + COMPOSE;
	}
	
	//~ resolve(s) --------------------------------------------------------------------------------------------------------------
	public Track resolve(Context context, MediaRef mediaRef) {
		// The stages run in order: by numeric id from a content Uri, then by path, then composed
		// from file metadata. Each stage runs only if its flag is set and the earlier stages found
		// nothing, and null is returned if all of them fail.
		Track track = null;
		
		/* try to find track by MediaId */
		if (mediaRef.uri != null) {
			// get track id (media store id)
			final String lastSegment = mediaRef.uri.getLastPathSegment();
			
			if ("content".equalsIgnoreCase(mediaRef.uri.getScheme())) {
				// This accepts an optional leading '-' followed by digits, and a lone "-" counts
				// as not numeric.
				boolean isStringNumeric = !lastSegment.isEmpty();
				
				if (!lastSegment.isEmpty()) {
					// Check if all digit
					for (int i = 0; i < lastSegment.length(); i++) {
						if ((i == 0) && (lastSegment.charAt(0) == '-')) {
							if (lastSegment.length() == 1)
								isStringNumeric = false;
						}
						else if (Character.digit(lastSegment.charAt(i), 10 /* radix */) < 0) {
							isStringNumeric = false;
							break;
						}
					}
				}
				
				if (isStringNumeric && (enabledFlags & SEARCH_BY_ID) != 0) {
					// by id in sources (stateless)
					int trackId = Integer.parseInt(lastSegment);
					// The id is looked up first in this resolver's songs, then in
					// PlayerUtils.mediaCache, then in the MediaStore service if it is registered.
					track = ServiceLocator.findTrack(trackId, loadSongs());
					
					if (track == null) {
						// a resolver is expected to be a Playlist
						Playlist playlist = (Playlist) this;
						track = ServiceLocator.findTrack(trackId, PlayerUtils.mediaCache);
					}
					
					if (track == null) {
						Playlist playlist = (Playlist) this;
						MediaStoreSource store = ServiceLocator.getService(MediaStoreSource.class);
						if (store != null)
							track = store.getSong(trackId);
						else
							track = null;
					}
					
					SongInfoLogger.logSongInfo(track, "By MusicID");
				}
			}
			
			// This writes the display name into the caller's MediaRef so the path stage has a
			// value to compare.
			if (track == null && TextUtils.isEmpty(mediaRef.path)) {
				mediaRef.path = MediaNames.getDisplayName(context, mediaRef.uri);
			}
		}
		
		/* try to find track by MediaPath */
		if (track == null && (enabledFlags & SEARCH_BY_PATH) != 0) {
			// This may be a display name set above rather than a real file path.
			final String filePath = mediaRef.path;
			
			// by filePath in sources (stateless)
			track = null;
			
			ArrayList<Track> sources = loadSongs();
			if (sources != null) {
				for (Track song : sources) {
					String localPath = "";
					
					try {
						localPath = song.filePath;
						if (TextUtils.isEmpty(localPath)) {
							// get path via id
							localPath = MediaNames.resolvePath(context, song.getUri(), false);
							// The resolved path is cached on the song so later resolves skip the
							// lookup. If the lookup throws, that song is only compared against "".
							song.filePath = localPath;
						}
					}
					catch (Exception ex) {
						localPath = "";
					}
					
					// Paths are compared case-insensitively; a ref with no path matches none.
					if (filePath != null && filePath.equalsIgnoreCase(localPath)) {
						track = song;
						break;
					}
				}
			}
			
			/*
			 * try to search MediaStore
			 */
			if (track == null) {
				Playlist playlist = (Playlist) this;
				MediaStoreSource store = ServiceLocator.getService(MediaStoreSource.class);
				if (store != null) {
					// Read from media store
					ContentResolver resolver = store.resolver;
					
					// get all columns
					if (!TextUtils.isEmpty(filePath)) {
						// The query matches DATA exactly and keeps music rows only; the first row
						// found is taken.
						SongList mediaList = new SongList();
						
						// search by filePath criteria
						Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 ",
																			new String[] {	String.valueOf(filePath)	}, MediaStore.Audio.Media.TITLE_KEY);
						
						// load songs into list to get TRACK special conversion
						if (cursor != null) {
							mediaList.loadFromCursor(cursor);
							cursor.close();
						}
						
						// get the first one or null
						track = mediaList.size() > 0 ? mediaList.get(0) : null;
					}
				}
			}
			
			// The searched path is written onto the track even when the track came from the media
			// store.
			if (track != null) {
				// save file path
				track.filePath = filePath;
			}
			
			SongInfoLogger.logSongInfo(track, "By FilePath");
		}
		
		// MediaRef not found in MediaStore, build from File metadata
		if (track == null && (enabledFlags & COMPOSE) != 0) {
			// This reads from mediaRef.path, which may hold a display name if it was set during
			// the id stage.
			track = MetadataReader.readMetadata(context, mediaRef.path);
			SongInfoLogger.logSongInfo(track, "Compose");
		}
		
		return track;
	}
	
	//~ implementers
	public abstract SongList loadSongs();
	
	/**
	 * This does nothing here, so subclasses that hold resources need to override it.
	 */
	@Override
	public void dispose() {
	}
	
}
