/*
 * Shows albums in a list and lets the user add one album, or the checked albums, to the playback
 * list. onCreateView reads the page mode and track id from the arguments, and initViews hides both
 * the list and the waiting view. onViewCreated, or loadItems with reload, then runs AlbumLoadTask.
 * The task fills albums in the background, builds an AlbumAdapter and, back on the UI thread,
 * installs it and restores the scroll position that onPause saved. The static accessors let the
 * inner task classes read and write the page's fields. Adds run in SingleAlbumAddTask or
 * PlaylistAddTask, which fetch each album's songs and hand them to PlaybackManager.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.media.util.result.Result;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.playlist.SongList;
import app.player.PlaybackManager;
import app.resources.Ids;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.ui.helpers.PlayerUtils;
import app.ui.update.BasePage;

import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.model.Album;
import app.types.LoadDepth;
import app.core.common.paging.PageMode;
import app.music.player.settings.UserSettings;
import app.library.adapters.AlbumAdapter;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.playlist.ui.PlaylistSelectionFragment;
import app.core.ui.callbacks.ListPageCallbacks;

import com.syterel.layouts.Activities.Library.ActivityAlbumContent;

import java.util.ArrayList;

/**
 * Album list page. In FullContent mode it starts from PlayerUtils.albums. Otherwise it queries
 * the ContentService by page mode and trackMusicId.
 */
public class AlbumsFragment extends BasePage implements ListPageCallbacks,
        AdapterView.OnItemClickListener {

    /**
     * Captured in onCreateView; the tasks take their content resolver and application context from
     * it.
     */
    public Activity activity;
    public View rootView;

    /**
     * Stays 0 when there is no arguments bundle and is -1 when the key is absent. It goes to the
     * album query and to saveScroll and restoreScroll.
     */
    public int trackMusicId;

    public PageMode pageMode;

    public AbsListView listView;
    public View waitingView;

    /**
     * Null until the first load finishes. It is replaced from the background thread in
     * AlbumLoadTask, and getCount and addAllToPlaylist treat null as empty.
     */
    public ArrayList<Album> albums;

    /**
     * These static accessors are how the inner task classes reach the page's fields.
     */
    public static AbsListView getListView(AlbumsFragment page) {

        return page.listView;
    }

    public static ArrayList setAlbums(AlbumsFragment page, ArrayList albums) {

        page.albums = albums;
        return albums;
    }

    public static View getWaitingView(AlbumsFragment page) {

        return page.waitingView;
    }

    public static PageMode getPageMode(AlbumsFragment page) {

        return page.pageMode;
    }

    public static int getTrackMusicId(AlbumsFragment page) {

        return page.trackMusicId;
    }

    public static ArrayList getAlbums(AlbumsFragment page) {

        return page.albums;
    }

    @Override
    public void onDestroyView() {

        try {
            // Failures here are only logged, so super.onDestroyView() still runs.
            PlayerUtils.recycleListItems(listView);
            PlayerUtils.clearViewTree(listView);
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
        super.onDestroyView();
    }

    /**
     * The scroll position is saved under the page name, mode and id, and
     * AlbumLoadTask.onPostExecute restores it with the same three values.
     */
    @Override
    public void onPause() {

        super.onPause();
        try {
            PlayerUtils.saveScroll(listView, "PageAlbums", pageMode, trackMusicId);
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
    }

    @Override
    public int getCount() {

        // In selection mode the count is the number of checked albums. A null album list counts as zero.
        if(multiSelectMode) {

            return selectedCount;
        } else {

            return albums != null ? albums.size() : 0;
        }
    }

    /**
     * Both views start invisible, and AlbumLoadTask.onPreExecute later shows the waiting view. An
     * exception part way through, such as a missing view id, is logged and leaves the later fields
     * null.
     */
    public final void initViews() {

        try {
            super.setupBaseViews(rootView);
            // Alphabet listing applies only to the full album list, and only when the user setting
            // allows it.
            super.setAbcListing(pageMode == PageMode.FullContent && UserSettings.isAbcListing());


            listView = (AbsListView)rootView.findViewById(Ids.list);
            listView.setOnItemClickListener(this);
            listView.setVisibility(View.INVISIBLE);

            waitingView = rootView.findViewById(Ids.waiting);
            waitingView.setVisibility(View.INVISIBLE);
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutRes.page_library, container, false);

        try {
            activity = getActivity();

            // FullContent is the default without arguments. With arguments, a missing key
            // gives trackMusicId -1 and pageMode null, which takes the query path.
            pageMode = PageMode.FullContent;
            Bundle args = this.getArguments();
            if(args != null) {

                trackMusicId = args.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);

                pageMode = (PageMode)args.getSerializable("com.syterel.library.KEY_PAGE_MODE");
            }

            initViews();
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
        return rootView;
    }

    @Override
    public String getItemCountText(int itemCount, boolean includeFilter) {

        return PlayerUtils.formatCount(getContext(), itemCount, StringResources.album, StringResources.albums, StringResources.albums_many, includeFilter);
    }

    /**
     * A load starts only when the list has no adapter yet, so a list that is already filled is not
     * queried again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {

                AsyncTask task = new AlbumLoadTask(activity.getContentResolver(), rootView.getContext());
                if(pageMode == PageMode.FullContent) {

                    // If PlayerUtils.albums is null, doInBackground still queries the content
                    // service and then stores the result back through PlayerUtils.setAlbums.
                    task.execute(PlayerUtils.albums);
                } else {

                    // The cast makes execute receive a one-element array holding null rather than
                    // a null array, so params[0] reads as null and the query path runs instead of
                    // throwing.
                    task.execute((Object)null);
                }
            }
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
    }

    /**
     * Same start-up as onViewCreated, except that reload true starts a new task even when an
     * adapter is already set.
     */
    @Override
    public void loadItems(boolean reload) {

        try {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null || reload) {

                AsyncTask task = new AlbumLoadTask(activity.getContentResolver(), rootView.getContext());
                if(pageMode == PageMode.FullContent) {

                    task.execute(PlayerUtils.albums);
                } else {

                    task.execute((Object)null);
                }
            }
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
    }

    /**
     * Returns true once a task has started for the album at position. It returns false for a null
     * item or an exception. With suppressNotify true the task sends PLAYLIST_UPDATED itself; with
     * false the message bar names the album instead.
     */
    @Override
    public boolean addItemToPlaylist(int position, boolean suppressNotify) {

        try {
            Album item = (Album)listView.getAdapter().getItem(position);
            if(item != null) {

                SingleAlbumAddTask task = new SingleAlbumAddTask(activity.getApplicationContext() , activity.getContentResolver());
                task.notifyUpdate = suppressNotify;
                task.execute(item);

                if(!suppressNotify) {

                    String message = String.format(getString(
                            StringResources.album_added), item.name);

                    MessageBar.show(getContext(), message, MessagePosition.TopAtList);
                }
                return true;
            }
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
        return false;
    }

    @Override
    public void scrollToPosition(int position) {

        try {
            listView.setSelection(position);
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
    }

    @Override
    public String getPageName() {

        return "PageAlbums";
    }

    /**
     * Returns true whenever albums is non-empty and the task starts, even if filterSelected yields
     * no albums. With suppressNotify true the task clears the playlist before adding, so the
     * result replaces it.
     */
    @Override
    public boolean addAllToPlaylist(boolean suppressNotify) {

        try {
            if(albums != null && albums.size() > 0) {

                ArrayList selected = filterSelected(albums);

                PlaylistAddTask task = new PlaylistAddTask(activity.getApplicationContext(), activity.getContentResolver());
                task.notifyUpdate = suppressNotify;
                task.execute(selected);
                return true;
            }
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        super.onItemClick(parent, view, position, id);

        try {
            // The base class sees the click first; in selection mode it only checks the album.
            if(multiSelectMode)
                return;

            if (parent != null) {

                Adapter adapter = parent.getAdapter();
                // Only clicks from an AlbumAdapter open the album screen.
                if(adapter instanceof AlbumAdapter) {

                    Album item = (Album)listView.getAdapter().getItem(position);
                    Intent intent = new Intent(activity, ActivityAlbumContent.class);
                    // The album id is sent under the same key this page reads trackMusicId
                    // from.
                    intent.putExtra("com.syterel.library.KEY_TRACK_MUSIC_ID", item.id);

                    startActivity(intent);
                }
            }
        } catch(Exception e) {
            Logger.log("PageAlbums", e);
        }
    }

    /**
     * Loads the album list off the UI thread. params[0] is either the shared full list or null,
     * and null means query.
     */
    private class AlbumLoadTask extends AsyncTask {

        public Context context;

        public AlbumLoadTask(ContentResolver cr, Context context) {

            this.context = context;
        }

        @Override
        public Object doInBackground(Object[] params) {

            Exception error = null;

            try {
                ArrayList<Album> values = (ArrayList<Album>)params[0];

                ContentService contentService = ServiceLocator.get(ContentService.class);
                // With no ContentService registered, values stays null and is still stored and
                // handed to the adapter.
                if(values == null && contentService != null) {

                    values = ((MediaStoreSource)contentService).getAlbums(
                            getPageMode(AlbumsFragment.this), getTrackMusicId(AlbumsFragment.this), false).getAlbums(LoadDepth.SHALLOW);
                }

                // Only the full list refreshes the shared copy, so a query for a single track
                // never replaces it.
                if(getPageMode(AlbumsFragment.this) == PageMode.FullContent) {

                    PlayerUtils.setAlbums(values);
                }

                // Stored before the adapter is built, so getCount and onItemsLoaded in
                // onPostExecute see the new list.
                setAlbums(AlbumsFragment.this, values);

                AlbumAdapter adapter = new AlbumAdapter(context, 0, values, getPageName());
                // Result carries either the adapter or the error, and onPostExecute branches on
                // result.error.
                return new Result(adapter);
            } catch(Exception e) {

                error = e;
            }

            return new Result(error);
        }

        @Override
        public void onPostExecute(Object input) {

            Result result = (Result)input;
            try {
                if(result.error == null) {

                    AlbumAdapter adapter = (AlbumAdapter)result.value;
                    // The page is set as the adapter's listener before the adapter is attached.
                    adapter.listener = AlbumsFragment.this;
                    getListView(AlbumsFragment.this).setAdapter(adapter);

                    getListView(AlbumsFragment.this).setVisibility(View.VISIBLE);
                    getWaitingView(AlbumsFragment.this).setVisibility(View.INVISIBLE);

                    // The scroll is restored only after the new adapter is set, because the list
                    // has no rows to position before then.
                    PlayerUtils.restoreScroll(getListView(AlbumsFragment.this), "PageAlbums", getPageMode(AlbumsFragment.this), getTrackMusicId(AlbumsFragment.this));
                    AlbumsFragment.this.onItemsLoaded(this.context, getAlbums(AlbumsFragment.this));
                } else {

                    // On failure both the list and the waiting view are hidden, so the page shows
                    // neither, and the error is only logged.
                    getListView(AlbumsFragment.this).setVisibility(View.INVISIBLE);
                    getWaitingView(AlbumsFragment.this).setVisibility(View.INVISIBLE);
                    Logger.log("PageAlbums", result.error);
                }
            } catch(Exception e) {
                Logger.log("PageAlbums", e);
            }
        }

        @Override
        public void onPreExecute() {

            // Runs on the UI thread before doInBackground, swapping the list for the waiting view
            // while loading.
            getListView(AlbumsFragment.this).setVisibility(View.INVISIBLE);
            getWaitingView(AlbumsFragment.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(Object[] params) {

        }
    }

    /**
     * Adds the songs of one album, fetched with ContentByAlbum and the album id. notifyUpdate is
     * false unless the caller sets it before execute.
     */
    private class SingleAlbumAddTask extends AsyncTask {

        public Context context;
        public boolean notifyUpdate;

        public SingleAlbumAddTask(Context context, ContentResolver cr) {

            this.context = context;
            this.notifyUpdate = false;
        }

        @Override
        public Object doInBackground(Object[] params) {

            Exception error = null;

            try {
                Album entry = (Album)params[0];

                SongList tracks = null;

                ContentService contentService = ServiceLocator.get(ContentService.class);
                // With a null album or no service, tracks stays null and the Result still reports
                // success.
                if(entry != null && contentService != null) {

                    tracks = ((MediaStoreSource)contentService).getSongs(PageMode.ContentByAlbum, entry.id).getSongs(LoadDepth.SHALLOW);

                    ServiceLocator.prepareSongs(this.context, tracks);

                    // notifyUpdate is passed to addSongs and also decides whether PLAYLIST_UPDATED
                    // is sent.
                    PlaybackManager.addSongs(tracks, this.notifyUpdate);
                    if(this.notifyUpdate) {

                        PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
                    }
                }

                return new Result(tracks);
            } catch(Exception e) {

                error = e;
            }

            return new Result(error);
        }

        @Override
        public void onPostExecute(Object input) {

            Result result = (Result)input;
            try {
                if(result.error == null) {

                    // Only a successful add clears the suspended state for
                    // PlaylistSelectionFragment; errors are logged instead.
                    PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
                } else {

                    Logger.log("PageAlbums", result.error);
                }
            } catch(Exception e) {
                Logger.log("PageAlbums", e);
            }
        }
    }

    /**
     * Adds the songs of every album in the passed list in a single addSongs call. When
     * notifyUpdate is true the playlist is cleared first.
     */
    private class PlaylistAddTask extends AsyncTask {

        public Context context;
        public boolean notifyUpdate;

        public PlaylistAddTask(Context context, ContentResolver cr) {

            this.context = context;
            this.notifyUpdate = false;
        }

        @Override
        public Object doInBackground(Object[] params) {

            Exception error = null;

            try {
                if(notifyUpdate) {

                    PlaybackManager.clearPlaylist();
                }

                ArrayList<Album> values = (ArrayList<Album>)params[0];

                SongList tracks = new SongList();

                ContentService contentService = ServiceLocator.get(ContentService.class);
                if(values != null && contentService != null) {

                    // The loop runs over a copy, so a change to the passed list during the loop
                    // cannot throw ConcurrentModificationException.
                    for(Album album : new ArrayList<Album>(values)) {

                        tracks.addAll(((MediaStoreSource)contentService).getSongs(PageMode.ContentByAlbum, album.id).getSongs(LoadDepth.SHALLOW));
                    }

                    ServiceLocator.prepareSongs(this.context, tracks);

                    // addSongs gets false here, and the single notification comes afterwards at
                    // the end of the task.
                    PlaybackManager.addSongs(tracks, false);
                }

                // The message is sent even when no songs were added, for example when the service
                // is missing.
                if(this.notifyUpdate) {

                    PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
                }

                return new Result(true);
            } catch(Exception e) {

                error = e;
            }

            return new Result(false, error);
        }

        @Override
        public void onPostExecute(Object input) {

            Result result = (Result)input;
            try {
                if(result.error == null) {

                    PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
                } else {

                    Logger.log("PageAlbums", result.error);
                }
            } catch(Exception e) {
                Logger.log("PageAlbums", e);
            }
        }
    }
}
