/*
 * Shows the device's music folders as a list page and sends their songs to playback. onCreateView
 * inflates the layout and finds the list and waiting views. onViewCreated or loadItems then starts
 * LoadFoldersTask, which takes the folder list from the PlayerUtils cache or, if that is absent,
 * from the media store service. It writes the list back to the cache and to the folders field, and
 * builds the adapter off the main thread; onPostExecute attaches the adapter and restores the
 * scroll position that onPause saved. AddFolderTask queues one folder's songs and AddFoldersTask
 * queues every folder that filterSelected returns, both by searching songs by folder path.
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
import app.media.entity.FolderInfo;
import app.player.PlaybackManager;
import app.playlist.SongList;
import app.media.util.result.Result;
import app.music.player.settings.UserSettings;
import app.library.state.ScrollPosition;
import app.types.LoadDepth;
import app.music.player.model.TileMode;
import app.resources.Ids;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.playlist.ui.PlaylistSelectionFragment;
import app.library.ui.adapters.ItemListAdapter;
import app.ui.helpers.PlayerUtils;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.ui.update.BasePage;

import com.syterel.layouts.Activities.Library.ActivityFolderContent;

import java.util.ArrayList;

/**
 * listView and waitingView are assigned only in initViews, so every later method relies on
 * onCreateView having run; if it did not, the resulting exceptions are caught and logged.
 */
public class PageFolders extends BasePage implements ListPageCallbacks, AdapterView.OnItemClickListener {
    private static final String TAG = "PageFolders";
    public View rootView;
    public AbsListView listView;
    public View waitingView;
    public Activity activity;
    /**
     * Written by LoadFoldersTask on its worker thread; it stays null until a load finishes, and
     * also after one that found neither a cache nor a service.
     */
    public ArrayList<FolderInfo> folders;

    @Override
    public TileMode getTileMode() {
        return TileMode.ListView;
    }

    @Override
    public int getCount() {
        // In selection mode the number of checked folders overrides the loaded folder count.
        if (multiSelectMode)
            return this.selectedCount;

        return this.folders != null ? this.folders.size() : 0;
    }

    public final void initViews() {
        try {
            super.setupBaseViews(this.rootView);

            // The ABC section setting is read once per view creation, so a change in settings
            // shows only when the view is rebuilt.
            boolean useAbcSection = UserSettings.isAbcListing();
            super.setAbcListing(useAbcSection);

            this.listView = (AbsListView) this.rootView.findViewById(Ids.list);
            this.listView.setOnItemClickListener(this);
            // Both views start hidden; LoadFoldersTask.onPreExecute then shows the waiting view
            // until the adapter is attached.
            this.listView.setVisibility(View.INVISIBLE);

            this.waitingView = this.rootView.findViewById(Ids.waiting);
            this.waitingView.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.page_library, container, false);

        try {
            this.activity = getActivity();
            initViews();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            ListAdapter adapter = this.listView.getAdapter();
            // A load starts only when the list has no adapter yet, so an existing adapter is kept
            // rather than reloaded.
            if (adapter == null) {
                ArrayList<FolderInfo> folders = PlayerUtils.getFolders();
                // The cached list travels as element 0 of a one-element array; a null element
                // makes doInBackground ask the service instead.
                new LoadFoldersTask(this.activity.getContentResolver(), rootView.getContext()).execute(new ArrayList[]{folders});
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * A raw AsyncTask, so parameters and results are Objects; doInBackground returns a Result
     * holding either the adapter or the caught exception, and onPostExecute branches on its error
     * field.
     */
    private class LoadFoldersTask extends AsyncTask {
        public Context context;

        public LoadFoldersTask(ContentResolver cr, Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            listView.setVisibility(View.INVISIBLE);
            waitingView.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            ArrayList<FolderInfo> folders = null;
            ContentService service;

            try {
                // Casts back the one-element array built by the caller.
                ArrayList<FolderInfo> cache = (ArrayList<FolderInfo>) ((ArrayList[]) objects)[0];
                service = ServiceLocator.getService(ContentService.class);

                // The cache takes precedence. If there is no cache and no service, folders stays
                // null, and that null is still written to the cache and to this page, so
                // getCount reports 0.
                if (cache != null)
                    folders = cache;
                else if (service != null)
                    folders = ((MediaStoreSource) service).getFolders();

                // Cache
                PlayerUtils.setFolders(folders);
                // This is assigned before the adapter is returned, so getCount and
                // addAllToPlaylist see the loaded list once the list is shown.
                PageFolders.this.folders = folders;

                // The adapter is built on the worker thread and tagged with this page's name.
                ListAdapter adapter = new ItemListAdapter(this.context, 0, folders, getPageName());
                return new Result(adapter);

            } catch (Exception e) {
                return new Result(e);
            }
        }

        @Override
        public void onProgressUpdate(Object[] values) {
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                Result taskResult = (Result) result;
                if (taskResult.error == null) {
                    // The adapter reports back to this page through its listener field, which is
                    // set before the adapter is attached.
                    ItemListAdapter adapter = (ItemListAdapter) taskResult.value;
                    adapter.listener = PageFolders.this;

                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    waitingView.setVisibility(View.INVISIBLE);
                    // Scroll is restored only after the adapter holds its items. It is keyed by
                    // this page's TAG and the default key.
                    PlayerUtils.restoreScrollPosition(listView, TAG, ScrollPosition.DEFAULT_KEY);
                    // Reads the list back from the cache that doInBackground just wrote.
                    onItemsLoaded(this.context, PlayerUtils.getFolders());

                } else {
                    // On failure both views are hidden, so the page shows neither rows nor the
                    // waiting indicator.
                    listView.setVisibility(View.INVISIBLE);
                    waitingView.setVisibility(View.INVISIBLE);
                    Logger.error(TAG, taskResult.error);
                }

            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Items are released before super.onDestroyView runs; a page that is only paused
            // comes back with its rows.
            PlayerUtils.recycleListItems(this.listView);
            PlayerUtils.clearViewTree(this.listView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Saved under the same TAG and default key that LoadFoldersTask restores from, so the
            // position survives a rebuilt view.
            PlayerUtils.saveScrollPosition(this.listView, TAG, ScrollPosition.DEFAULT_KEY);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void loadItems(boolean suspended) {
        try {
            // The suspended flag forces a reload even when an adapter exists. In that case the
            // cached field is passed, so the task reuses the cached list whenever it is not null.
            if (this.listView.getAdapter() == null || suspended) {
                ArrayList<FolderInfo> folders = PlayerUtils.folders;
                new LoadFoldersTask(this.activity.getContentResolver(), rootView.getContext()).execute(new ArrayList[]{folders});
            }
        } catch (Exception error) {
            Logger.error(TAG, error);
        }
    }

    @Override
    public boolean addItemToPlaylist(int index, boolean enqueue) {
        try {
            ListAdapter adapter = this.listView.getAdapter();
            // An index outside the adapter's range throws, and the catch below turns that into a
            // false return.
            FolderInfo folder = (FolderInfo) adapter.getItem(index);

            if (folder != null) {
                AddFolderTask addTask = new AddFolderTask(activity.getApplicationContext(), this.activity.getContentResolver());
                // enqueue is passed to the task as its notify flag.
                addTask.notify = enqueue;
                addTask.execute(folder);

                // The confirmation message is shown only when enqueue is false, and it runs right
                // after the task is started, not when it finishes.
                if (!enqueue) {
                    String message = String.format(getString(StringResources.folder_added), folder.name);
                    MessageBar.show(getContext(), message, MessagePosition.TopAtList);
                }
            }

        } catch (Exception error) {
            Logger.error(TAG, error);
            return false;
        }

        // Also returns true when the adapter item is null and no task was started.
        return true;
    }

    @Override
    public void scrollToPosition(int index) {
        try {
            this.listView.setSelection(index);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private class AddFolderTask extends AsyncTask {
        public Context context;
        public boolean notify;

        public AddFolderTask(Context context, ContentResolver cr) {
            this.context = context;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                ContentService service = ServiceLocator.getService(ContentService.class);
                FolderInfo folder = (FolderInfo) objects[0];
                SongList songs = null;

                if (folder != null && service != null) {
                    // Songs are looked up by the folder's path with a shallow load depth, then
                    // prepared and handed to PlaybackManager together with the notify flag.
                    songs = ((MediaStoreSource) service).searchSongs(folder.path).getSongs(LoadDepth.SHALLOW);
                    ServiceLocator.prepareSongs(this.context, songs);
                    PlaybackManager.addSongs(songs, this.notify);

                    if (this.notify)
                        PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");
                }

                // songs stays null when the folder or the service is missing, and that still
                // counts as success in onPostExecute.
                return new Result(songs);

            } catch (Exception e) {
                return new Result(e);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                Result taskResult = (Result) result;
                if (taskResult.error == null)
                    PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
                else
                    Logger.error(TAG, taskResult.error);

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    private class AddFoldersTask extends AsyncTask {
        public Context context;
        public boolean notify;

        public AddFoldersTask(Context context, ContentResolver cr) {
            this.context = context;
            // The default is overwritten by addAllToPlaylist before execute is called.
            this.notify = false;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // With notify set, the playlist is cleared first, so the folders' songs replace
                // the queue instead of extending it.
                if (this.notify)
                    PlaybackManager.clearPlaylist();

                // The list arrives as element 0 of a one-element array; it is the result of
                // filterSelected.
                ArrayList<FolderInfo> filteredFolders = ((ArrayList[]) objects)[0];
                SongList songs = new SongList();
                ContentService service = ServiceLocator.getService(ContentService.class);

                if (filteredFolders != null && service != null) {
                    // Iterates over a copy, so a change to the passed list while the task runs
                    // does not disturb the loop. Each folder's songs are appended to one SongList
                    // and added in a single call.
                    for (FolderInfo folder : new ArrayList<>(filteredFolders))
                        songs.addAll(((MediaStoreSource) service).searchSongs(folder.path).getSongs(LoadDepth.SHALLOW));

                    ServiceLocator.prepareSongs(this.context, songs);
                    // Songs are always added with false here; the notify flag only controls the
                    // clear above and the message below.
                    PlaybackManager.addSongs(songs, false);
                }

                if (this.notify)
                    PlayerUtils.notifyServiceMessage("PLAYLIST_UPDATED");

                // If the list or the service is null, nothing is added but the result still
                // reports success.
                return new Result(true);

            } catch (Exception e) {
                // The error field set here makes onPostExecute log the exception instead of
                // clearing the suspended flag.
                return new Result(false, e);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                Result taskResult = (Result) result;
                if (taskResult.error == null)
                    PlayerUtils.setSuspendedForClass(PlaylistSelectionFragment.class, false);
                else
                    Logger.error(TAG, taskResult.error);

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    @Override
    public boolean addAllToPlaylist(boolean enqueue) {
        try {
            // An empty or not yet loaded folder list returns false without starting a task.
            if (this.folders != null && this.folders.size() > 0) {
                ArrayList<FolderInfo> copy = filterSelected(this.folders);
                AddFoldersTask newTask = new AddFoldersTask(this.activity.getApplicationContext(), this.activity.getContentResolver());
                newTask.notify = enqueue;
                newTask.execute(new ArrayList[]{copy});

                return true;
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The base class sees every click first, including those in selection mode, which return
        // right after it.
        super.onItemClick(parent, view, position, id);

        try {
            // In selection mode a click only checks the folder.
            if (this.multiSelectMode)
                return;

            if (parent != null) {
                // Only rows from an ItemListAdapter open a folder; the item is then read from this
                // page's list adapter at the clicked position.
                if (parent.getAdapter() instanceof ItemListAdapter) {
                    ListAdapter adapter = this.listView.getAdapter();
                    FolderInfo folder = (FolderInfo) adapter.getItem(position);

                    Intent intent = new Intent(this.activity, ActivityFolderContent.class);
                    // The activity receives only the folder path, under this extra key.
                    intent.putExtra("com.syterel.library.KEY_FOLDER_PATH", folder.path);
                    startActivity(intent);

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public String getItemCountText(int count, boolean showCount) {
        // Picks among singular, plural and "many" resources for the count, with showCount passed
        // through.
        return PlayerUtils.formatCount(getContext(), count, StringResources.folder, StringResources.folders, StringResources.folders_many, showCount);
    }
}
