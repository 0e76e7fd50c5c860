/*
 * Pairs a media Uri with an optional path string, which factories fill with a file path or display
 * name.
 */
package app.media.model;

import android.net.Uri;

public class MediaRef {
	// content://media/external/audio/media/25649
	public Uri    uri;	
	
	public String path;
	
	public MediaRef(Uri uri) {		
		this.uri = uri;
	}
	
	public MediaRef(Uri uri, String path) {		
		this.uri = uri;
		this.path = path;
	}

}
