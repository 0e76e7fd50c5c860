/*
 * Shows the library's artists as a list page. onCreateView inflates the layout and reads the track
 * id and page mode from the arguments. onViewCreated or loadItems then start LoadArtistsTask,
 * which builds an ArtistListAdapter off the main thread, installs it, and reapplies the search
 * filter and saved scroll. In FullContent mode the artist list is kept in PlayerUtils, so later
 * loads reuse it instead of querying again. Clicking a row opens the artist's content screen, and
 * the playlist methods start background tasks that fetch each artist's songs and hand them to
 * PlaybackManager.
 */
package app.library.folders;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.playlist.SongList;
import app.mediastore.ContentService;
import app.types.LoadDepth;
import app.core.common.paging.PageMode;
import app.model.Artist;
import app.player.PlaybackManager;
import app.music.player.settings.UserSettings;
import app.media.util.result.Result;
import app.resources.Ids;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.playlist.ui.PlaylistSelectionFragment;
import app.player.ui.adapters.ArtistListAdapter;
import app.ui.helpers.PlayerUtils;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.ui.update.BasePage;
import app.core.ui.callbacks.ListPageCallbacks;

import com.syterel.layouts.Activities.Library.ActivityArtistContent;
import com.syterel.views.Views.SearchView.SearchView;

import java.util.ArrayList;

public class PageArtists extends BasePage implements ListPageCallbacks, AdapterView.OnItemClickListener {
    public View rootView;
    public AbsListView listView;
    public View waitingView;

    /**
     * Set to FullContent in onCreateView, then replaced by the argument value whenever arguments
     * exist; if the bundle lacks the mode key this becomes null, and none of the FullContent
     * branches below are taken.
     */
    public PageMode pageMode;
    /**
     * -1 when the arguments lack the key; it is passed to the content query and is part of the
     * scroll-position key.
     */
    public int musicTrackId;
    /**
     * Written by LoadArtistsTask on its background thread and read by getCount and
     * addAllToPlaylist; stays null until the first load finishes.
     */
    public ArrayList<Artist> artists;

    public Activity activity;

    @Override
    public void onDestroyView() {
	try {
	    // List items are recycled and cleared before the base view is destroyed; a page that is
	    // only paused comes back with its rows.
	    PlayerUtils.recycleListItems(listView);
	    PlayerUtils.clearViewTree(listView);
	} catch(Exception ex) {
	    Logger.log("PageArtists", ex);
	}
	super.onDestroyView();
    }
    
    @Override
    public void onPause() {
	super.onPause();
	try {
	    // The scroll entry is keyed by page name, mode and track id, so restoreScroll in
	    // onPostExecute finds it again for the same page mode and track.
	    PlayerUtils.saveScroll(listView, "PageArtists", pageMode, musicTrackId);
	} catch(Exception ex) {
	    Logger.log("PageArtists", ex);
	}
    }

    @Override
    public int getCount() {
	// In selection mode the count comes from the inherited selectedCount field rather than from the loaded
	// list.
	if (multiSelectMode) {
	    return selectedCount;
	} else {
	    // Before the first load completes there is no list, so the count is 0.
	    return artists != null ? artists.size() : 0;
	}
    }

    public final void initViews() {
        try {
	    super.setupBaseViews(rootView);
            // The alphabetic index is shown only for the full listing, and only when the user
            // setting allows it.
            super.setAbcListing(pageMode == PageMode.FullContent && UserSettings.isAbcListing());

	    listView = (AbsListView)rootView.findViewById(Ids.list);
            listView.setOnItemClickListener(this);
            // The list and waiting views start hidden; LoadArtistsTask.onPreExecute shows the
            // waiting view while loading.
            listView.setVisibility(View.INVISIBLE);

	    waitingView = rootView.findViewById(Ids.waiting);
            waitingView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            Logger.log("PageArtists", ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.page_library, container, false);
	    try {
            // Cached because the tasks use it for the content resolver and application context,
            // and onItemClick uses it to build the intent.
            activity = getActivity();
            pageMode = PageMode.FullContent;
            
            Bundle args = getArguments();
            if(args != null) {
	            musicTrackId = args.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);
	            pageMode = (PageMode)args.getSerializable("com.syterel.library.KEY_PAGE_MODE");
	        }
	    
	        initViews();
        } catch (Exception ex) {
            Logger.log("PageArtists", ex);
        }
	    return rootView;
    }

    @Override
    public String getItemCountText(int itemCount, boolean hasFilter) {
        return PlayerUtils.formatCount(getContext(), itemCount, StringResources.artist, StringResources.artists, StringResources.artists_many, hasFilter);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // Loads only when no adapter is set yet; loadItems(true) is needed to reload.
            if(listView.getAdapter() == null) {
        // The single array element is either the shared list or null, and null makes
        // doInBackground query the content service.
        AsyncTask task = new LoadArtistsTask(activity.getContentResolver(), rootView.getContext());

        if(pageMode == PageMode.FullContent)
        { task.execute(new ArrayList[] { PlayerUtils.artists }); }
        else
        { task.execute(new ArrayList[] { null }); }
            }
        } catch(Exception ex) {
            Logger.log("PageArtists", ex);
        }
    }

    @Override
    public void loadItems(boolean force) {
	try {
	    // With force set, a FullContent page still passes the shared artist list, so the service is
	    // queried only when that list is null; other modes query again.
	    if(listView.getAdapter() == null || force) {
		AsyncTask task = new LoadArtistsTask(activity.getContentResolver(), rootView.getContext());
		if(pageMode == PageMode.FullContent)
		{ task.execute(new ArrayList[] { PlayerUtils.artists }); }
		else
		{ task.execute(new ArrayList[] { null }); }
	    }
	} catch(Exception ex) {
	    Logger.log("PageArtists", ex);
	}
    }
    
    /**
     * Runs the artist query off the main thread and returns a Result that carries either the new
     * adapter or the exception, so every outcome reaches onPostExecute on the UI thread.
     */
    private class LoadArtistsTask extends AsyncTask<ArrayList, Void, Result<ArtistListAdapter>> {
	public Context context;
        public LoadArtistsTask(ContentResolver resolver, Context context) { this.context = context; }
        
	@Override
	protected Result<ArtistListAdapter> doInBackground(ArrayList[] params) {
	    try {
		// A non-null element is the preloaded shared list and skips the query.
		ArrayList<Artist> artists = params[0];
        ContentService service = ServiceLocator.get(ContentService.class);

        // a preloaded list is used as it is; otherwise the artists are queried
        if(artists == null && service != null)
        { artists = service.getArtists(pageMode, musicTrackId, false).getArtists(LoadDepth.SHALLOW); }

		// Only the full listing is stored back as the shared artist list, so the next FullContent load
		// reuses it instead of querying again; other modes always query and never touch that list.
		if(pageMode == PageMode.FullContent)
		{ PlayerUtils.setArtists(artists); }
		
		// Assigned on the background thread before onPostExecute runs, so getCount and
		// onItemsLoaded see the new list once the adapter is installed.
		PageArtists.this.artists = artists;
		return new Result<>(new ArtistListAdapter(context, 0, artists, getPageName()));
	    } catch(Exception ex) {
		// Exceptions are wrapped rather than thrown, so onPostExecute can hide both views and log
		// the error.
		return new Result<>(ex);
	    }
	}

	@Override
	protected void onPreExecute() {
	    // Runs on the UI thread before doInBackground, so the spinner replaces the old list during
	    // every reload.
	    listView.setVisibility(View.INVISIBLE);
	    waitingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onProgressUpdate(Void[] values) { }
	
	@Override
	protected void onPostExecute(Result<ArtistListAdapter> result) {
        try {
            if(result.error == null) {
                ArtistListAdapter adapter = result.value;

    		        // persist existing filter of new adapter
	    		    if(adapter != null && !searchView.getCriteria().isEmpty()) {
	    			      adapter.getFilter().filter(searchView.getCriteria());
	    		    }

		            // The page becomes the adapter's listener, so adapter callbacks reach this
		            // page's ListPageCallbacks methods.
		            adapter.listener = PageArtists.this;
		        
		            listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);

                waitingView.setVisibility(View.INVISIBLE);
		        
		            // restore scroll position
		            PlayerUtils.restoreScroll(listView, "PageArtists", pageMode, musicTrackId);

		            // Receives the artists field, which is the same list the adapter wraps.
		            PageArtists.this.onItemsLoaded(context, artists);
            } else {
            // On failure neither the list nor the spinner is shown, and the previous adapter, if
            // any, stays attached.
            listView.setVisibility(View.INVISIBLE);
            waitingView.setVisibility(View.INVISIBLE);
		        
		        Logger.log("PageArtists", result.error);
            }
	    } catch(Exception ex) {
		    Logger.log("PageArtists", ex);
	    }
	}
    }

    @Override
    public boolean addItemToPlaylist(int position, boolean showLoading) {
	Artist artist;
	try {
	    artist = (Artist)listView.getAdapter().getItem(position);
	    if(artist != null) {
		// add all songs
		AddArtistToPlaylistTask task = new AddArtistToPlaylistTask(activity.getApplicationContext(), activity.getContentResolver());
		// With showLoading the task broadcasts PLAYLIST_UPDATED after adding; without it the
		// message bar below appears immediately, before the songs are actually added.
		task.notifyUpdate = showLoading;
		task.execute(new Artist[] {artist});

		if(!showLoading) {
		    String sMessage = String.format(getString(StringResources.artist_added), artist.name);
		    MessageBar.show(getContext(), sMessage, MessagePosition.TopAtList);
		}
		// True means the task was started, not that any songs were added.
		return true;
	    }
	} catch(Exception ex) {
	    Logger.log("PageArtists", ex);
	}
	return false;
    }
    
    /**
     * Adds every song of one artist to the playback queue on a background thread.
     */
    private class AddArtistToPlaylistTask extends AsyncTask<Artist, Void, Result<SongList>> {
        public Context context;
        public boolean notifyUpdate;
        public AddArtistToPlaylistTask(Context context, ContentResolver resolver) {
            this.context = context;
        }
        
	@Override
	protected Result<SongList> doInBackground(Artist[] params) {
	    try {
		Artist artist = params[0];
        ContentService service = ServiceLocator.get(ContentService.class);

        SongList songs = null;
        if(artist != null && service != null) {
            songs = service.getSongs(PageMode.ContentByArtist, artist.id).getSongs(LoadDepth.SHALLOW);
            ServiceLocator.prepareSongs(context, songs);
            // notifyUpdate is passed on to PlaybackManager as well as controlling the broadcast
            // below.
            PlaybackManager.addSongs(songs, notifyUpdate);

		    if(notifyUpdate) { PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED"); }
        }

		// songs stays null when the artist or the service is missing, and that still counts as
		// success.
		return new Result<>(songs);
	    } catch(Exception ex) {
		return new Result<>(ex);
	    }
	}
	
	@Override
	protected void onPostExecute(Result<SongList> result) {
	    try {
        // Only a successful add lifts the suspension for the playlist screen; on failure it stays as it
        // was.
        if(result.error == null) { PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false); }

	        if(result.error != null) {
		        Logger.log("PageArtists", result.error);
	        }
	        } catch(Exception ex) {
	        Logger.log("PageArtists", ex);
	    }
	}
    }
    
    
    @Override
    public boolean addAllToPlaylist(boolean showLoading) {
	try {
	    if(artists != null && artists.size() > 0) {
        // filterSelected narrows the loaded list to the chosen artists before anything is queued.
        ArrayList<Artist> artistsToAdd = filterSelected(artists);

		// add all Artists
		AddArtistsToPlaylistTask task = new AddArtistsToPlaylistTask(activity.getApplicationContext(), activity.getContentResolver());
		task.notifyUpdate = showLoading;
		task.execute(new ArrayList[] { artistsToAdd });
		return true;
	    }
	} catch(Exception ex) {
	    Logger.log("PageArtists", ex);
	}
	return false;
    }
    
    private class AddArtistsToPlaylistTask extends AsyncTask<ArrayList, Void, Result<Boolean>> {
        public Context context;
        public boolean notifyUpdate;
        public AddArtistsToPlaylistTask(Context context, ContentResolver resolver) {
            this.context = context;
            // Reset here, so the caller must set notifyUpdate after construction and before
            // execute, as addAllToPlaylist does.
            this.notifyUpdate = false;
        }
        
	@Override
	protected Result<Boolean> doInBackground(ArrayList[] params) {
	    try {
		// With notifyUpdate set the playlist is cleared first, so the added artists replace the
		// queue instead of being appended to it.
		if(notifyUpdate) { PlaybackManager.clearPlaylist(); }
		
		ArrayList<Artist> artistsToAdd = params[0];
		SongList songs = new SongList();
        ContentService service = ServiceLocator.get(ContentService.class);
		        
		if(artistsToAdd != null && service != null) {
		    // Iterates over a copy, so changes to the passed list during the slow per-artist
		    // queries do not affect the loop.
		    for (Artist artist : new ArrayList<>(artistsToAdd))
            { songs.addAll(service.getSongs(PageMode.ContentByArtist, artist.id).getSongs(LoadDepth.SHALLOW)); }

        ServiceLocator.prepareSongs(context, songs);
        PlaybackManager.addSongs(songs, false);
		}

		if(notifyUpdate) { PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED"); }

		// Reports true even when the service was missing and nothing was queued.
		return new Result<>(true);
	    } catch(Exception ex) {
		return new Result<>(false, ex);
	    }
	}
	
	@Override
	protected void onPostExecute(Result<Boolean> result) {
	    try {
        // As in AddArtistToPlaylistTask, only a successful run lifts the suspension for the
        // playlist selection screen.
        if(result.error == null) { PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false); }

	        if(result.error != null) {
			    Logger.log("PageArtists", result.error);
	        }
	    } catch(Exception ex) {
	        Logger.log("PageArtists", ex);
	    }
	}
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
	    try {
	        // The base class handles the click first; in selection mode this page then stops and
	        // opens nothing.
	        if(multiSelectMode) { return; }
	        
            if(parent != null && parent.getAdapter() instanceof ArtistListAdapter) {

                    final Artist item = (Artist)listView.getAdapter().getItem(position);
                    
                    Intent intent = new Intent(activity, ActivityArtistContent.class);
                    // The artist id goes under the same track-id key that this page reads from its
                    // own arguments.
                    intent.putExtra("com.syterel.library.KEY_TRACK_MUSIC_ID", item.id);
                    startActivity(intent);
		    }
	    } catch(Exception ex) {
		    Logger.log("PageArtists", ex);
	    }
    }
}
