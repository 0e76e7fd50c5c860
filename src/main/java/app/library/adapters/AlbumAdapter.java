/*
 * Fills ItemListAdapter rows for albums: the name is the title and the artist the second line. The
 * search filter matches on the album name, since it filters by getTitle.
 */
package app.library.adapters;

import android.content.Context;
import android.widget.ImageView;

import app.bitmap.task.AlbumBitmapTask;
import app.cache.CacheSize;
import app.library.ui.adapters.ItemListAdapter;
import app.model.Album;

import java.util.List;

/**
 * Album rows: the album name over its artist.
 */
public class AlbumAdapter extends ItemListAdapter<Album> {
	
	public AlbumAdapter(Context context, int resource, List<Album> albums, String pageName) {
		super(context, resource, albums, pageName);
	}
	
	@Override
	public String getTitle(Album album) {
		return album.name;
	}
	
	@Override
	public String getSubtitle(Album album) {
		return album.artist;
	}
	
	@Override
	public void loadArtwork(Album album, ImageView view) {
		// Each load starts a new AlbumBitmapTask with the adapter's placeholder and
		// CacheSize.Large.
		new AlbumBitmapTask(getContext(), view, placeholder, CacheSize.Large).execute(album);
	}
}
