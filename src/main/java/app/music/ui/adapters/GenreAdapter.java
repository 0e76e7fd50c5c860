/*
 * Supplies ItemListAdapter with what a genre row shows: the genre's name as title, an empty
 * subtitle, and artwork that a GenreBitmapTask loads into the row's ImageView, with the adapter's
 * placeholder and the large cache size.
 */
package app.music.ui.adapters;

import android.content.Context;
import android.widget.ImageView;

import app.bitmap.task.GenreBitmapTask;
import app.cache.CacheSize;
import app.library.ui.adapters.ItemListAdapter;
import app.model.Genre;

import java.util.List;

/**
 * Genre rows: the genre name.
 */
public class GenreAdapter extends ItemListAdapter<Genre> {
	
	public GenreAdapter(Context context, int resource, List<Genre> genres, String pageName) {
		super(context, resource, genres, pageName);
	}
	
	@Override
	public String getTitle(Genre genre) {
		return genre.name;
	}
	
	@Override
	public String getSubtitle(Genre genre) {
		return "";
	}
	
	@Override
	public void loadArtwork(Genre genre, ImageView view) {
		// A new task is started on each call, with the genre as its only argument.
		new GenreBitmapTask(getContext(), view, placeholder, CacheSize.Large).execute(genre);
	}
}
