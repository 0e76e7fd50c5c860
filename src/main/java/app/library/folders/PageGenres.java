/*
 * Shows the library's genres as a list page and lets the user add them to the playlist or open
 * one. onCreateView reads the track id and page mode from the arguments and has initViews hide
 * both views. onViewCreated or loadItems then starts GenreLoadTask, which shows the waiting view
 * and fills the genres on a background thread from the shared PlayerUtils.genres cache or the
 * content service. Back on the UI thread it sets a GenreAdapter, shows the list, restores the
 * scroll position saved in onPause and calls onItemsLoaded. The add methods hand one genre, or a
 * filtered list, to background tasks that load the songs and pass them to PlaybackManager.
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
import android.widget.ListAdapter;

import lib.util.ServiceLocator;
import app.core.ui.callbacks.ListPageCallbacks;
import app.core.common.Logger;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.playlist.SongList;
import app.model.Genre;
import app.player.PlaybackManager;
import app.media.util.result.Result;
import app.music.player.settings.UserSettings;
import app.types.LoadDepth;
import app.core.common.paging.PageMode;
import app.resources.Ids;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.music.ui.adapters.GenreAdapter;
import app.playlist.ui.PlaylistSelectionFragment;
import app.ui.helpers.PlayerUtils;
import app.ui.update.BasePage;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;

import com.syterel.layouts.Activities.Library.ActivityGenreContent;

import java.util.ArrayList;

/**
 * List page of genres; the inner tasks reach its fields through the static accessors at the end of
 * the class.
 */
public class PageGenres extends BasePage
	implements ListPageCallbacks, AdapterView.OnItemClickListener
{
	/**
	 * Found in initViews; stays null if inflation of the list fails, and the calls on it are then
	 * caught and logged.
	 */
	public AbsListView listView;
	public View waitingView;
	/**
	 * Null until GenreLoadTask's doInBackground stores its result, so getCount reports 0 until the
	 * first load.
	 */
	public ArrayList<Genre> genres;
	/**
	 * Read from the arguments in onCreateView; only FullContent loads genres, turns on ABC listing
	 * and writes the shared genre cache.
	 */
	public PageMode pageMode;
	/**
	 * With arguments present but no id key this is -1; without any arguments it keeps the int
	 * default 0.
	 */
	public int trackId;
	public Activity activity;
	public View rootView;
	
	/** releases the list view */
	@Override
	public void onDestroyView()
	{
		try
		{
			// Items are recycled before the list view is released. A failure in either call is
			// logged and does not skip super.onDestroyView().
			PlayerUtils.recycleListItems(listView);
			PlayerUtils.clearViewTree(listView);
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
		
		super.onDestroyView();
	}
	
	/** stores the scroll position of the list */
	@Override
	public void onPause()
	{
		super.onPause();
		
		try
		{
			// The position is saved with page name, page mode and track id, the same three values
			// restoreScroll gets after a load.
			PlayerUtils.saveScroll(listView, "PageGenres", pageMode, trackId);
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                    BASE CLASS IMPLEMENTATIONS
// ### --------------------------------------------------------------
	
	@Override
	public int getCount()
	{
		// In multi-select mode the base page's selectedCount is reported instead of the list size.
		if (multiSelectMode)
			return selectedCount;
		else
			return (genres != null) ? genres.size() : 0;
	}
	
	@Override
	public String getItemCountText(int value, boolean showTotal)
	{
		// The text comes from PlayerUtils.formatCount, which gets the value with the genre, genres
		// and genres_many string resources and the showTotal flag.
		return PlayerUtils.formatCount(getContext(), value, StringResources.genre, StringResources.genres, StringResources.genres_many, showTotal);
	}
	
// ### --------------------------------------------------------------
// ###                                      FRAGMENT IMPLEMENTATIONS
// ### --------------------------------------------------------------
	
	/** Inflate the layout for this fragment */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated outside the try, so a failure while reading arguments or setting up views still
		// returns a view to the fragment.
		rootView = inflater.inflate(LayoutRes.page_library, container, false);
		
		try
		{
			activity = getActivity();
			
			// arguments
			pageMode = PageMode.FullContent;
			
			// Once arguments exist, pageMode takes whatever they hold, so the FullContent default
			// only survives when there are no arguments.
			if (getArguments() != null)
			{
				trackId = getArguments().getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);
				pageMode = (PageMode)getArguments().getSerializable("com.syterel.library.KEY_PAGE_MODE");
			}
			
			// initialize the views
			initViews();
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		try
		{
			// get the data and set the list adapter
			ListAdapter adapter = listView.getAdapter();

			// A load starts only while the list has no adapter, so a view that already shows
			// genres is not reloaded here; loadItems handles refreshes.
			if (adapter == null)
			{
				GenreLoadTask task = new GenreLoadTask(activity.getContentResolver(), rootView.getContext());

				// The task runs only in FullContent mode and is seeded with the cached
				// PlayerUtils.genres. A null cache makes doInBackground query the content
				// service.
				if (pageMode == PageMode.FullContent)
					task.execute(new ArrayList[] { PlayerUtils.genres });
			}
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                         PUBLIC INTERFACE (0-N)
// ### --------------------------------------------------------------

	/** loads the genres */
	@Override
	public void loadItems(boolean isRefresh)
	{
		try
		{
			// get the adapter
			ListAdapter adapter = listView.getAdapter();

			// A refresh also starts a task, but it is still seeded with PlayerUtils.genres, so
			// with a filled cache the refresh reuses the cached list without a query.
			if (adapter == null || isRefresh == true)
			{
				GenreLoadTask task = new GenreLoadTask(activity.getContentResolver(), rootView.getContext());

				if (pageMode == PageMode.FullContent)
					task.execute(new ArrayList[] { PlayerUtils.genres });
			}
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
	}
	
	/** adds the selected genre to the playlist */
	@Override
	public boolean addItemToPlaylist(int position, boolean enqueue)
	{
		try
		{
			ListAdapter adapter = listView.getAdapter();
			// If no load has finished the adapter is null; the exception is caught and logged and
			// false is returned.
			Object o = adapter.getItem(position);

			if (o != null)
			{
				GenreToPlaylistTask task = new GenreToPlaylistTask(activity.getApplicationContext(), activity.getContentResolver());
				// enqueue becomes the task's replace flag, which is passed to
				// PlaybackManager.addSongs and, when true, sends the PLAYLIST_UPDATED notice.
				task.replace = enqueue;
				task.execute(new Genre[] { (Genre)o });
				
				// The message is shown at once, before the background task has loaded or added any
				// song.
				if (enqueue == false)
				{
					String msg = String.format(getString(StringResources.genre_added), ((Genre)o).name);
					MessageBar.show(getContext(), msg, MessagePosition.TopAtList);
				}
				
				// True means the task was started, not that songs were added; task failures are
				// only logged in its onPostExecute.
				return true;
			}
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
		
		return false;
	}

	/** adds all genres to the playlist */
	@Override
	public boolean addAllToPlaylist(boolean enqueue)
	{
		try
		{
			if (genres != null)
			{
				if (genres.size() > 0)
				{
					// The genres pass through the base page's filterSelected before they reach the
					// task.
					ArrayList<Genre> list = filterSelected(genres);
					GenresToPlaylistTask task = new GenresToPlaylistTask(activity.getApplicationContext(), activity.getContentResolver());
					task.replace = enqueue;
					task.execute(new ArrayList[] { list });
					
					return true;
				}
			}
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
		
		// Reached when genres is null or empty or when starting the task throws.
		return false;
	}
	
	@Override
	public void scrollToPosition(int index)
	{
		try { listView.setSelection(index); }
		catch (Exception ex) { Logger.log("PageGenres", ex); }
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
			// ABC listing needs both FullContent mode and the user setting turned on.
			super.setAbcListing(pageMode == PageMode.FullContent && UserSettings.isAbcListing());

			// list view setup
			listView = (AbsListView)rootView.findViewById(Ids.list);
			listView.setOnItemClickListener(this);
			// Both views start hidden; GenreLoadTask's onPreExecute shows the waiting view, and
			// onPostExecute swaps it for the list.
			listView.setVisibility(View.INVISIBLE);

			// list view waiting view
			waitingView = rootView.findViewById(Ids.waiting);
			waitingView.setVisibility(View.INVISIBLE);
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                                     ASYNC TASK
// ### --------------------------------------------------------------

	/** the class that handles the async loading of the genre information */
	private class GenreLoadTask extends AsyncTask
	{
		/**
		 * The layout's context, used to build the GenreAdapter; the content resolver given to the
		 * constructor is not kept.
		 */
		public Context context;

		// ### ------------------------------------------------------
		// ###                                 CONSTRUCTOR / DESTRUCT
		// ### ------------------------------------------------------

		public GenreLoadTask(ContentResolver contentResolver, Context context)
		{ this.context = context; }

		// ### ------------------------------------------------------
		// ###                                 START / STOP / RELEASE
		// ### ------------------------------------------------------

		/** then method run before executing the DoInBackground method */
		@Override
		public void onPreExecute()
		{
			// Runs on the UI thread before doInBackground, so the spinner is visible while the
			// genres load.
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
				// load genres
				ArrayList<Genre> genres = (ArrayList<Genre>)params[0];
				// The service is used as a MediaStoreSource; with no service and no seed, genres
				// stays null and the adapter is built from null.
				ContentService s = ServiceLocator.get(ContentService.class);
				
				if (genres == null && s != null)
					genres = ((MediaStoreSource)s).getGenres(getPageMode(PageGenres.this), getTrackId(PageGenres.this), false).getGenres(LoadDepth.SHALLOW);
				
				// Only FullContent results go to the shared cache, so a list for one track never
				// replaces the full list later loads are seeded with.
				if (getPageMode(PageGenres.this) == PageMode.FullContent)
					PlayerUtils.setGenres(genres);
				
				// The page's field is set on the background thread; getCount and onItemsLoaded
				// read it after this point.
				setGenres(PageGenres.this, genres);

				// create the result object
				GenreAdapter adapter = new GenreAdapter(context, 0, genres, getPageName());
				result = new Result(adapter);
			}
			catch (Exception ex)
			{
				// Errors are wrapped rather than thrown, so onPostExecute can branch on r.error on
				// the UI thread.
				result = new Result(ex);
			}
			
			return result;
		}

		/** no progress is reported */
		@Override
		public void onProgressUpdate(Object[] values)
		{
		}

		/** the method to execute after the result is returned from DoInBackground */
		@Override
		@SuppressWarnings("unchecked")
		public void onPostExecute(Object result_obj)
		{
			// Runs on the UI thread after doInBackground returns its Result.
			Result r = (Result)result_obj;
			
			try
			{
				if (r.error == null)
				{
					GenreAdapter adapter = (GenreAdapter)r.value;
					// The listener is attached before the adapter reaches the list, so the adapter
					// has it from its first use.
					adapter.listener = PageGenres.this;
					getListView(PageGenres.this).setAdapter(adapter);

					getListView(PageGenres.this).setVisibility(View.VISIBLE);
					getWaitingView(PageGenres.this).setVisibility(View.INVISIBLE);
					
					// The scroll is restored only after the adapter is set, since positions refer
					// to its items. The key matches onPause().
					PlayerUtils.restoreScroll(getListView(PageGenres.this), "PageGenres", getPageMode(PageGenres.this), getTrackId(PageGenres.this));
					PageGenres.this.onItemsLoaded(context, getGenres(PageGenres.this));
				}
				else
				{
					// On error both views stay hidden, so neither the spinner nor an old list is
					// left showing.
					getListView(PageGenres.this).setVisibility(View.INVISIBLE);
					getWaitingView(PageGenres.this).setVisibility(View.INVISIBLE);
					Logger.log("PageGenres", r.error);
				}
			}
			catch (Exception ex) { Logger.log("PageGenres", ex); }
		}
	}
	
	/** the class that adds the songs of a genre to the playlist */
	private class GenreToPlaylistTask extends AsyncTask
	{
		public Context context;
		/**
		 * False unless set after construction; addItemToPlaylist sets it from its enqueue
		 * argument.
		 */
		public boolean replace;
		
		public GenreToPlaylistTask(Context applicationContext, ContentResolver contentResolver)
		{
			this.context = applicationContext;
			replace = false;
		}
		
		@Override
		public Object doInBackground(Object[] params)
		{
			Result result;
			
			try
			{
				// execute was given a Genre array, so the varargs array is itself a Genre array
				// and the cast holds; only its first element is used.
				Genre genre = ((Genre[])params)[0];
				ContentService s = ServiceLocator.get(ContentService.class);
				SongList songs = null;

				// Without a genre or a service nothing is added and the Result holds a null song
				// list with no error.
				if (genre != null && s != null)
				{
					// The songs are the genre's content, fetched with ContentByGenre mode and the
					// genre id.
					songs = ((MediaStoreSource)s).getSongs(PageMode.ContentByGenre, genre.id).getSongs(LoadDepth.SHALLOW);
					ServiceLocator.prepareSongs(context, songs);
					// The replace flag goes straight to addSongs; PLAYLIST_UPDATED is sent only
					// when it is true.
					PlaybackManager.addSongs(songs, replace);
					
					if (replace == true)
					{
						PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
					}
				}
				
				result = new Result(songs);
			}
			catch (Exception ex) { result = new Result(ex); }
			
			return result;
		}
		
		@Override
		public void onPostExecute(Object resultObject)
		{
			// Runs on the UI thread; on success it lifts the suspension of
			// PlaylistSelectionFragment, on error it only logs.
			Result result = (Result)resultObject;
			
			try
			{
				// was there an error?
				if (result.error == null)
					PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
				else
					Logger.log("PageGenres", result.error);
			}
			catch (Exception ex) { Logger.log("PageGenres", ex); }
		}
	}
	
	/** the class that adds the songs of all given genres to the playlist */
	private class GenresToPlaylistTask extends AsyncTask
	{
		public Context context;
		/**
		 * Set by addAllToPlaylist from its enqueue argument; false by default.
		 */
		public boolean replace;
		
		public GenresToPlaylistTask(Context applicationContext, ContentResolver contentResolver)
		{
			this.context = applicationContext;
			replace = false;
		}
		
		@Override
		public Object doInBackground(Object[] params)
		{
			Result result;
			
			try
			{
				// The playlist is cleared before any genre is queried, so with replace true it
				// stays empty if a query then throws.
				if (replace)
					PlaybackManager.clearPlaylist();

				ArrayList<Genre> genres = (ArrayList<Genre>)params[0];
				SongList songs = new SongList();
				ContentService s = ServiceLocator.get(ContentService.class);
				
				if (genres != null && s != null)
				{
					// The loop walks a copy, so changes to the caller's list while the task runs
					// do not disturb the iteration.
					ArrayList<Genre> copy = new ArrayList<Genre>(genres);

					for (Genre g : copy)
					{
						// Songs are appended genre by genre in list order; for genres A then B,
						// all of A's songs come before B's.
						SongList result_songs = ((MediaStoreSource)s).getSongs(PageMode.ContentByGenre, g.id).getSongs(LoadDepth.SHALLOW);
						songs.addAll(result_songs);
					}

					ServiceLocator.prepareSongs(context, songs);
					// Always appends, since replacing was already done by the clearPlaylist call
					// at the start.
					PlaybackManager.addSongs(songs, false);
				}
				
				if (replace == true)
				{
					PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
				}

				// Success is reported even when genres or the service was null and nothing was
				// added.
				result = new Result(true);
			}
			catch (Exception ex) { result = new Result(false, ex); }
			
			return result;
		}
		
		@Override
		public void onPostExecute(Object resultObject)
		{
			// Same handling as GenreToPlaylistTask: success lifts the PlaylistSelectionFragment
			// suspension, an error is logged.
			Result result = (Result)resultObject;
			
			try
			{
				// was there an error?
				if (result.error == null)
					PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
				else
					Logger.log("PageGenres", result.error);
			}
			catch (Exception ex) { Logger.log("PageGenres", ex); }
		}
	}
	
// ### --------------------------------------------------------------
// ###                                         EVENT HANDLING (0-N)
// ### --------------------------------------------------------------
	
	/** method called when an item in the list is clicked */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
	{
		// The base handler runs first, even in multi-select mode, where this method then stops.
		super.onItemClick(adapterView, view, index, id);
		
		try
		{
			// check for multi select
			if (multiSelectMode)
				return;

			// check adapter
			if (adapterView == null || adapterView.getAdapter() instanceof GenreAdapter == false)
				return;

			// get the item
			Genre data = (Genre)listView.getAdapter().getItem(index);

			// get the intent
			Intent intent = new Intent(activity, ActivityGenreContent.class);
			// The genre id goes under the same extra key this page reads its trackId from.
			intent.putExtra("com.syterel.library.KEY_TRACK_MUSIC_ID", data.id);

			// then start the activity
			startActivity(intent);
		}
		catch (Exception ex) { Logger.log("PageGenres", ex); }
	}
	
// ### --------------------------------------------------------------
// ###                                                        GETTER
// ### --------------------------------------------------------------
	
	/** gets the name of the page */
	@Override
	public String getPageName()
	{ return "PageGenres"; }
	
	/**
	 * Static accessors through which the inner tasks read and write the page's fields by way of
	 * PageGenres.this.
	 */
	public static ArrayList<Genre> getGenres(PageGenres f) { return f.genres; }
	public static View getWaitingView(PageGenres f) { return f.waitingView; }
	public static int getTrackId(PageGenres f) { return f.trackId; }
	public static PageMode getPageMode(PageGenres f) { return f.pageMode; }
	public static AbsListView getListView(PageGenres f) { return f.listView; }
	/**
	 * Stores the list on the page and returns the same list.
	 */
	public static ArrayList<Genre> setGenres(PageGenres f, ArrayList<Genre> genres) { f.genres = genres; return genres; }
}
