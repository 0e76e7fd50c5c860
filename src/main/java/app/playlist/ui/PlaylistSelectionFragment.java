package app.playlist.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import app.core.common.Logger;
import app.core.ui.callbacks.ListPageCallbacks;
import app.dialog.MessageBoxDialog;
import app.dialog.options.MessageBoxButtons;
import app.dnd.DragNDropAdapter;
import app.model.Track;
import app.music.player.settings.UserSettings;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.player.PlaybackManager;
import app.playlist.SongList;
import app.resources.AttrResources;
import app.resources.Ids;
import app.resources.StringResources;

/**
 * Playlist screen with its playlist menu and a selection mode, in which taps mark rows and the
 * marked tracks can be removed together. Told of queue changes through onUpdate.
 */
public abstract class PlaylistSelectionFragment extends TrackListFragment implements ListPageCallbacks {
    public static final String TAG4 = "FragmentPlaylistSelectionBase";
    public boolean selectionMode;

    /** Wires the selection panel, which stays hidden until enterSelectionMode */
    @Override
    public void trackLifecycle() {
        try {
            super.trackLifecycle();
            rootView.findViewById(Ids.btn_select_del).setOnClickListener(this);
            rootView.findViewById(Ids.btn_selection_close).setOnClickListener(this);
        }
        catch(Exception ex) { Logger.error(TAG4, ex); }
    }

    /** Rebuilds the list; a new adapter is told whether rows show their selection */
    @Override
    public void setBusy(boolean busy) {
        super.setBusy(busy);
        ListAdapter adapter = playlistList.getAdapter();
        if(adapter instanceof DragNDropAdapter) ((DragNDropAdapter) adapter).selectionMode = selectionMode;
    }

    /** Called by PlaylistNotifier on the main thread after the queue changed */
    public void onUpdate() {
        setBusy(false);
    }

    @Override
    public void onVisibilityChanged(boolean suspended) {
        if(!suspended) setBusy(false);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if(id == Ids.btn_menu) {
                updateMenuEnabled();
                menu.show(menuButton, UserSettings.isHideStatusBar());
            }
            else if(id == Ids.btn_select_del) confirmSelectionRemoval();
            else if(id == Ids.btn_selection_close) onSelectionDone(this);
            else super.onClick(v);
        }
        catch(Exception ex) { Logger.error(TAG4, ex); }
    }

    /** In selection mode a tap marks or unmarks the row instead of playing it */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if(!selectionMode) {
            super.onItemClick(adapter, view, position, id);
            return;
        }
        Track track = (Track) adapter.getItemAtPosition(position);
        if(track != null) {
            track.selected = !track.selected;
            ((DragNDropAdapter) playlistList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void enterSelectionMode() {
        selectionMode = true;
        rootView.findViewById(Ids.playlist_header).setVisibility(View.GONE);
        rootView.findViewById(Ids.playlist_selection).setVisibility(View.VISIBLE);
        setBusy(false);
    }

    /** Asks before removing the marked tracks; with none marked it only says so */
    public void confirmSelectionRemoval() {
        ListAdapter adapter = playlistList.getAdapter();
        int count = 0;
        for(int i = 0; adapter != null && i < adapter.getCount(); i++)
            if(((Track) adapter.getItem(i)).selected) count++;
        if(count == 0) {
            MessageBar.show(getContext(), getString(StringResources.msgbox_nothing_selected), MessagePosition.TopAtList);
            return;
        }
        MessageBoxDialog dialog = MessageBoxDialog.newInstance(getContext(),
            StringResources.msgbox_header_remove_tracks, StringResources.msgbox_do_remove_tracks,
            MessageBoxButtons.YesNo, AttrResources.attrIconTrashCan);
        dialog.positiveListener = new SelectionConfirmListener(this);
        dialog.show(getFragmentManager(), "removeTracks");
    }

    /** Removes the tracks marked in the adapter from the queue and saves it */
    public static void applySelection(PlaylistSelectionFragment fragment, SongList queue, ArrayAdapter adapter) {
        if(queue == null) return;
        synchronized(PlaybackManager.lock) {
            // Rows are clones numbered like the queue; going from the end keeps the positions of
            // the rows still to remove valid.
            for(int i = adapter.getCount() - 1; i >= 0; i--) {
                Track track = (Track) adapter.getItem(i);
                if(track.selected && track.position < queue.size()) queue.remove(track.position);
            }
            PlaybackManager.reindex();
            PlaybackManager.updateState();
        }
        PlaybackManager.autoSaver.schedule(true);
    }

    /** Leaves selection mode; the rows show the current track again */
    public static void onSelectionDone(PlaylistSelectionFragment fragment) {
        fragment.selectionMode = false;
        fragment.rootView.findViewById(Ids.playlist_selection).setVisibility(View.GONE);
        fragment.rootView.findViewById(Ids.playlist_header).setVisibility(View.VISIBLE);
        fragment.setBusy(false);
    }
}
