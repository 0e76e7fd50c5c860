/*
 * Supplies ItemListAdapter with what a song row shows: the title, then the artist and the duration
 * in the subtitle, and artwork that a CopyingBitmapTask loads into the row's ImageView with the
 * adapter's placeholder and the large cache size.
 */
package app.music.ui.adapters;

import android.content.Context;
import android.widget.ImageView;

import app.bitmap.task.CopyingBitmapTask;
import app.cache.CacheSize;
import app.library.ui.adapters.ItemListAdapter;
import app.model.Track;
import app.ui.helpers.PlayerUtils;

import java.util.List;

/**
 * Song rows: the title over the artist and the duration.
 */
public class SongAdapter extends ItemListAdapter<Track> {
	
	public SongAdapter(Context context, int resource, List<Track> songs, String pageName) {
		super(context, resource, songs, pageName);
	}
	
	@Override
	public String getTitle(Track track) {
		return track.title;
	}
	
	@Override
	public String getSubtitle(Track track) {
		// The duration is passed in milliseconds, as Track holds it; the two parts are joined by
		// two spaces, and a null artist becomes the text "null" through string concatenation.
		return track.artist + "  " + PlayerUtils.formatDuration(track.duration);
	}
	
	@Override
	public void loadArtwork(Track track, ImageView view) {
		new CopyingBitmapTask(getContext(), view, placeholder, CacheSize.Large).execute(track);
	}
}
