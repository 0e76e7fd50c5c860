/*
 * Shows a list of songs: the whole library, the songs for a track id and page mode, or those found
 * under a folder path. onCreateView reads mode, id and folder path from the arguments and
 * initViews hides the list and waiting views. onViewCreated or loadItems starts SongLoadTask,
 * seeded with the shared PlayerUtils.mediaCache in FullContent mode and with null otherwise, so
 * other modes always query the content service. Its onPostExecute sets a SongAdapter, restores the
 * scroll saved in onPause and calls onItemsLoaded. Songs are added to the playlist directly on the
 * calling thread, and clicks go to the activity when it implements LibraryItemListener.
 */
package app.library.folders;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import lib.util.ServiceLocator;
import app.core.ui.callbacks.ListPageCallbacks;
import app.core.common.Logger;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.playlist.LibraryList;
import app.playlist.SongList;
import app.model.Track;
import app.player.PlaybackManager;
import app.media.util.result.Result;
import app.music.player.settings.UserSettings;
import app.types.LoadDepth;
import app.core.common.paging.PageMode;
import app.music.player.model.TileMode;
import app.resources.Ids;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.core.library.activities.base.LibraryItemListener;
import app.music.ui.adapters.SongAdapter;
import app.playlist.ui.PlaylistSelectionFragment;
import app.ui.helpers.PlayerUtils;
import app.ui.update.BasePage;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;

import java.util.ArrayList;

/**
 * List page of songs; SongLoadTask reaches its fields through the static accessors at the end of
 * the class.
 */
public class PageSongs extends BasePage
	implements ListPageCallbacks, AdapterView.OnItemClickListener
{
	public AbsListView listView;
	public View waitingView;
	/**
	 * Null until SongLoadTask stores its result; addAllToPlaylist and getCount read it.
	 */
	public SongList songs;
	public PageMode pageMode;
	public int trackId;
	/**
	 * Used only in ContentByFolder mode as the search path; "" when the key is missing, null when
	 * there are no arguments.
	 */
	public String folderPath;
	public Activity activity;
	public View rootView;
	
	/** releases the list view */
	@Override
	public void onDestroyView()
	{
		try
		{
			// Items are recycled before the list view is released. A failure is logged and does
			// not skip super.onDestroyView().
			PlayerUtils.recycleListItems(listView);
			PlayerUtils.clearViewTree(listView);
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
		
		super.onDestroyView();
	}
	
	/** stores the scroll position of the list */
	@Override
	public void onPause()
	{
		super.onPause();
		
		try
		{
			PlayerUtils.saveScroll(listView, "PageSongs", pageMode, trackId);
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                    BASE CLASS IMPLEMENTATIONS
// ### --------------------------------------------------------------
	
	/** gets the name of the page */
	@Override
	public String getPageName()
	{ return "PageSongs"; }
	
	/** gets the tile mode of the page */
	@Override
	public TileMode getTileMode()
	{ return TileMode.ListView; }
	
	/** gets the number of items to count */
	@Override
	public int getCount()
	{
		// In multi-select mode the count of selected items is shown instead of the list size.
		if (multiSelectMode)
			return selectedCount;
		else
			return (songs != null) ? songs.size() : 0;
	}
	
	@Override
	public String getItemCountText(int value, boolean showTotal)
	{
		return PlayerUtils.formatSongCount(getContext(), value, showTotal);
	}
	
// ### --------------------------------------------------------------
// ###                                      FRAGMENT IMPLEMENTATIONS
// ### --------------------------------------------------------------
	
	/** Inflate the layout for this fragment */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated before the try, so a failed setup still returns the view.
		rootView = inflater.inflate(LayoutRes.page_library, container, false);
		
		try
		{
			activity = getActivity();
			
			// arguments
			pageMode = PageMode.FullContent;
			
			if (getArguments() != null)
			{
				trackId = getArguments().getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);
				pageMode = (PageMode)getArguments().getSerializable("com.syterel.library.KEY_PAGE_MODE");
				// The folder path is read in every mode, but SongLoadTask uses it only for
				// ContentByFolder.
				folderPath = getArguments().getString("com.syterel.library.KEY_FOLDER_PATH", "");
			}
			
			// initialize the views
			initViews();
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		try
		{
			// get the data and set the list adapter
			ListAdapter adapter = listView.getAdapter();
			
			// Only a list without an adapter starts a load, so a kept view is not reloaded here.
			if (adapter == null)
			{
				SongLoadTask task = new SongLoadTask(activity.getContentResolver(), rootView.getContext());
				
				// FullContent is seeded with the shared cache; every other mode passes null, so it
				// always queries the service.
				if (pageMode == PageMode.FullContent)
					task.execute(new SongList[] { PlayerUtils.mediaCache });
				else
					task.execute(new SongList[] { null });
			}
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                         PUBLIC INTERFACE (0-N)
// ### --------------------------------------------------------------

	/** reloads the songs in this list */
	@Override
	public void loadItems(boolean isRefresh)
	{
		try
		{
			// get the adapter
			ListAdapter adapter = listView.getAdapter();
			
			// A refresh in FullContent mode is still seeded with the cache, so it reloads nothing
			// while mediaCache is set.
			if (adapter == null || isRefresh == true)
			{
				SongLoadTask task = new SongLoadTask(activity.getContentResolver(), rootView.getContext());
				
				if (pageMode == PageMode.FullContent)
					task.execute(new SongList[] { PlayerUtils.mediaCache });
				else
					task.execute(new SongList[] { null });
			}
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
	}
	
	/** adds the selected song to the playlist */
	@Override
	public boolean addItemToPlaylist(int position, boolean enqueue)
	{
		try
		{
			ListAdapter adapter = listView.getAdapter();
			// With no adapter yet this throws, is logged and the method returns false.
			Object o = adapter.getItem(position);
			
			if (o != null)
			{
				// Unlike the genre page, the song is added directly on the calling thread, with no
				// background task.
				PlaybackManager.addSong((Track)o, enqueue);
				
				// PLAYLIST_UPDATED goes out only when enqueue is true, while the added-song
				// message shows only when it is false.
				if (enqueue == true)
				{
					PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
				}
				
				// The PlaylistSelectionFragment suspension is lifted right after the add, in both
				// modes.
				PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
				
				if (enqueue == false)
				{
					String msg = String.format(getString(StringResources.song_added), ((Track)o).title);
					MessageBar.show(getContext(), msg, MessagePosition.TopAtList);
				}
				
				return true;
			}
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
		
		return false;
	}

	/** adds all songs to the playlist */
	@Override
	public boolean addAllToPlaylist(boolean enqueue)
	{
		try
		{
			if (songs != null)
			{
				if (songs.size() > 0)
				{
					// Outside multi-select mode this is the page's own list, not a copy.
					ArrayList<Track> tracksToAdd = songs;
					
					// in multi select mode only the checked songs are added and unchecked
					if (multiSelectMode)
					{
						// Example: songs A, B, C with only B checked adds just B, and B's selected
						// flag is false afterwards.
						ArrayList<Track> checked = new SongList();
						
						for (Track track : tracksToAdd)
						{
							if (track.selected)
							{
								// The flag is cleared as the song is collected, so the next
								// selection starts with nothing checked.
								track.selected = false;
								checked.add(track);
							}
						}
						
						tracksToAdd = checked;
					}
					
					if (tracksToAdd != null)
					{
						ServiceLocator.prepareSongs(getContext(), tracksToAdd);
						PlaybackManager.addSongs(tracksToAdd, enqueue);
						
						if (enqueue == true)
						{
							PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
						}
						
						PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
					}
					
					// True is returned even when multi-select found no checked song and an empty
					// list was added.
					return true;
				}
			}
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
		
		return false;
	}
	
	@Override
	public void scrollToPosition(int index)
	{
		try { listView.setSelection(index); }
		catch (Exception ex) { Logger.log("PageSongs", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                                         HELPER
// ### --------------------------------------------------------------

	/** initializes the views and sets up event listeners */
	public final void initViews()
	{
		try
		{
			// call base initializations
			super.setupBaseViews(rootView);
			// ABC listing only applies to the full library when the user setting is on.
			super.setAbcListing(pageMode == PageMode.FullContent && UserSettings.isAbcListing());
			
			// list view setup
			listView = (AbsListView)rootView.findViewById(Ids.list);
			listView.setOnItemClickListener(this);
			// Both views start hidden until SongLoadTask's onPreExecute shows the waiting view.
			listView.setVisibility(View.INVISIBLE);
			
			// list view waiting view
			waitingView = rootView.findViewById(Ids.waiting);
			waitingView.setVisibility(View.INVISIBLE);
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                                     ASYNC TASK
// ### --------------------------------------------------------------

	/** the class that handles the async loading of the song information */
	private class SongLoadTask extends AsyncTask
	{
		/**
		 * Context of the layout, used to build the SongAdapter; the content resolver argument is
		 * not kept.
		 */
		public Context context;
		
		// ### ------------------------------------------------------
		// ###                                 CONSTRUCTOR / DESTRUCT
		// ### ------------------------------------------------------
		
		public SongLoadTask(ContentResolver contentResolver, Context context)
		{ this.context = context; }
		
		// ### ------------------------------------------------------
		// ###                                 START / STOP / RELEASE
		// ### ------------------------------------------------------
		
		/** then method run before executing the DoInBackground method */
		@Override
		public void onPreExecute()
		{
			// Runs on the UI thread before the background load and shows the spinner in place of
			// the list.
			listView.setVisibility(View.INVISIBLE);
			waitingView.setVisibility(View.VISIBLE);
		}
		
		/** the method to execute on a background thread */
		@Override
		public Object doInBackground(Object[] params)
		{
			Result result;
			
			try
			{
				// load songs
				SongList songs = ((SongList[])params)[0];
				// The service is cast to MediaStoreSource; with no service and a null seed, songs
				// stays null.
				ContentService s = ServiceLocator.get(ContentService.class);

				if (songs == null && s != null)
				{
					LibraryList found;

					// Folder mode searches by the folder path; all other modes ask for songs by
					// page mode and track id.
					if (getPageMode(PageSongs.this) == PageMode.ContentByFolder)
						found = ((MediaStoreSource)s).searchSongs(getFolderPath(PageSongs.this));
					else
						found = ((MediaStoreSource)s).getSongs(getPageMode(PageSongs.this), getTrackId(PageSongs.this));

					songs = found.getSongs(LoadDepth.SHALLOW);
				}

				// Only the full library writes the shared cache, so filtered lists never become
				// the FullContent seed.
				if (getPageMode(PageSongs.this) == PageMode.FullContent)
					PlayerUtils.setMediaCache(songs);
				
				// The page's field is set on the background thread before the adapter is built.
				setSongs(PageSongs.this, songs);

				// create the result object
				SongAdapter adapter = new SongAdapter(context, 0, songs, getPageName());
				result = new Result(adapter);
			}
			catch (Exception ex)
				{ result = new Result(ex); }
			
			return result;
		}
		
		/** the method to execute after the result is returned from DoInBackground */
		@Override
		public void onPostExecute(Object resultObject)
		{
			// Runs on the UI thread with the Result from doInBackground.
			Result r = (Result)resultObject;
			
			try
			{
				if (r.error == null)
				{
					SongAdapter adapter = (SongAdapter)r.value;
					// The page becomes the adapter's listener before the adapter is set on the
					// list.
					adapter.listener = PageSongs.this;
					getListView(PageSongs.this).setAdapter(adapter);
					
					getListView(PageSongs.this).setVisibility(View.VISIBLE);
					getWaitingView(PageSongs.this).setVisibility(View.INVISIBLE);

					// The scroll is restored after the adapter is set, with the same key that onPause()
					// saves under.
					PlayerUtils.restoreScroll(getListView(PageSongs.this), "PageSongs", getPageMode(PageSongs.this), getTrackId(PageSongs.this));
					PageSongs.this.onItemsLoaded(context, getSongs(PageSongs.this));
				}
				else
				{
					// On error both views stay hidden and the error is only logged.
					getListView(PageSongs.this).setVisibility(View.INVISIBLE);
					getWaitingView(PageSongs.this).setVisibility(View.INVISIBLE);
					Logger.log("PageSongs", r.error);
				}
			}
			catch (Exception ex) { Logger.log("PageSongs", ex); }
		}
	}
	
// ### --------------------------------------------------------------
// ###                                         EVENT HANDLING (0-N)
// ### --------------------------------------------------------------
	
	/** method called when an item in the list is clicked */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
	{
		// The base click handler always runs; selection clicks stop after it.
		super.onItemClick(adapterView, view, index, id);
		
		try
		{
			// check for multi select
			if (multiSelectMode)
				return;
			
			// check adapter
			if (adapterView == null || adapterView.getAdapter() instanceof SongAdapter == false)
				return;
			
			// attempt to do the callback on the parent
			try
			{
				// The view and index are passed to the hosting activity only if it implements
				// LibraryItemListener; otherwise the click does nothing more.
				if (getActivity() instanceof LibraryItemListener)
					((LibraryItemListener)getActivity()).onLibraryItemClick(view, index);
			}
			catch (Exception ex) { Logger.log("LibraryPageBase", ex); }
		}
		catch (Exception ex) { Logger.log("PageSongs", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                                        GETTER
// ### --------------------------------------------------------------
	
	public static SongList setSongs(PageSongs f, SongList songs) { f.songs = songs; return songs; }
	/**
	 * Static accessors for the inner task, which reads and writes the page through PageSongs.this.
	 */
	public static SongList getSongs(PageSongs f) { return f.songs; }
	public static View getWaitingView(PageSongs f) { return f.waitingView; }
	public static String getFolderPath(PageSongs f) { return f.folderPath; }
	public static int getTrackId(PageSongs f) { return f.trackId; }
	public static PageMode getPageMode(PageSongs f) { return f.pageMode; }
	public static AbsListView getListView(PageSongs f) { return f.listView; }
}
