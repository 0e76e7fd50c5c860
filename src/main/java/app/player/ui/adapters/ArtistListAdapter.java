/*
 * Supplies ItemListAdapter with what an artist row shows: the name as title, a subtitle with the
 * artist's album and song counts, and artwork that an ArtistBitmapTask loads into the row's
 * ImageView with the adapter's placeholder and the large cache size.
 */
package app.player.ui.adapters;

import android.content.Context;
import android.widget.ImageView;

import app.bitmap.task.ArtistBitmapTask;
import app.cache.CacheSize;
import app.library.ui.adapters.ItemListAdapter;
import app.model.Artist;
import app.resources.StringResources;
import app.ui.helpers.PlayerUtils;

import java.util.List;

/**
 * Artist rows: the name over the numbers of albums and songs.
 */
public class ArtistListAdapter extends ItemListAdapter<Artist> {
	
	public ArtistListAdapter(Context context, int resource, List<Artist> artists, String pageName) {
		super(context, resource, artists, pageName);
	}
	
	@Override
	public String getTitle(Artist artist) {
		return artist.name;
	}
	
	@Override
	public String getSubtitle(Artist artist) {
		// The album count is formatted with three album strings for formatCount to choose from,
		// and the track count by formatSongCount. For 3 albums and 25 tracks, the text for 3
		// albums is followed by ", " and then the text for 25 songs.
		return PlayerUtils.formatCount(getContext(), artist.albumCount, StringResources.album, StringResources.albums, StringResources.albums_many, true)
			+ ", " + PlayerUtils.formatSongCount(getContext(), artist.trackCount, true);
	}
	
	@Override
	public void loadArtwork(Artist artist, ImageView view) {
		new ArtistBitmapTask(getContext(), view, placeholder, CacheSize.Large).execute(artist);
	}
}
