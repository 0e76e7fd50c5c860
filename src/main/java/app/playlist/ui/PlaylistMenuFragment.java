/*
 * Base playlist controller with a title-bar popup offering save, selection, sorting and remove
 * all. trackLifecycle builds the PlaylistMenu, whose listener calls back into savePlaylist,
 * showSortingDialog or enterSelectionMode, and each action opens a dialog. savePlaylist suggests a
 * free generated name, and the dialog's confirm path ends in the subclass's onPlaylistNameSet.
 * createPlaylist stores a model under a name and records it as the current user playlist.
 * updateMenuEnabled greys out every item while the list is empty. All of these need menu to have
 * been built first.
 */
package app.playlist.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;

import app.dialog.EnumListDialog;
import app.dialog.InputDialog;
import app.dialog.options.MessageBoxButtons;
import app.playlist.SongList;
import app.playlistdb.PlaylistDatabase;
import app.quickaction.ActionItem;
import app.quickaction.QuickActionPopup;
import app.quickaction.PopupDelegate;
import app.resources.ArrayResources;
import app.resources.AttrResources;
import app.resources.StringResources;
import app.ui.helpers.PlayerUtils;
import app.core.common.Logger;
import app.music.player.settings.UserSettings;

/* Base controller for playlist: menu with save, selection, sorting and removal */
public abstract class PlaylistMenuFragment
    extends PlaylistFragment
    implements View.OnClickListener, SortingCallback {
    /**
     * Log tag shared by the listeners in this package, such as CleanUpListener,
     * PlaylistMenuListener and SortingChoiceListener.
     */
    public static final String TAG2 = "PlaylistMenuFragment";
    /** Current context menu */
    public               PlaylistMenu  menu;

    /** Shows dialog to choose how playlist should be sorted */
    public static void showSortingDialog(PlaylistMenuFragment fragment) {
        // The dialog opens with the sorting currently stored in UserSettings already chosen.
        EnumListDialog dialog = EnumListDialog.create(fragment.getContext(),
            StringResources.pref_sorting_type, ArrayResources.pref_sorting_type_entries,
            UserSettings.getPlaylistSorting(), AttrResources.attrIconSort
        );
        // The fragment is passed both as the target and as the SortingCallback, since this class
        // implements that interface.
        dialog.itemClickListener = new SortingChoiceListener(fragment, fragment);
        dialog.show(fragment.getFragmentManager(), "chooseSortingType");
    }

    /** Takes resources from fragment and initializes data structures */
    @Override
    public void trackLifecycle() {
        try {
            super.trackLifecycle();
            // The menu is built after the base setup because its constructor reads resources and
            // the activity theme; if it throws, menu stays null and updateMenuEnabled only logs
            // the resulting exception.
            menu = new PlaylistMenu(getContext());
        }
        catch(Exception ex) { Logger.error(TAG2, ex); }
    }

    /** Saves current playlist using auto-generated name */
    public void savePlaylist() {
        SQLiteDatabase db = new PlaylistDatabase(getContext()).getReadableDatabase();
        int    newIdx = 0;
        String name;
        // Only names starting with "Playlist" are scanned, to find the highest number already used
        // after that prefix.
        Cursor cursor = db.query("user_playlists", null, "_name LIKE ?",
            new String[] { "Playlist%" }, null, null, null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_name");
                do  { name   = cursor.getString(index);
                      // substring(8) drops the eight-character prefix "Playlist"; a row named
                      // exactly "Playlist" leaves an empty string, which fails to parse and counts
                      // as 0.
                      name   = name.substring(8, name.length());
                      int number = 0;
                      try { number = Integer.parseInt(name); }
                      catch(NumberFormatException ex) { } // not a generated name
                      // Non-numeric suffixes count as 0, so they never raise the maximum.
                      newIdx = Math.max(newIdx, number); }
                while(cursor.moveToNext());
            }
            cursor.close();
        }
        // The database is closed before the dialog opens; the name is only a suggestion, and
        // saving happens later through PlaylistNameListener and onPlaylistNameSet.
        db.close();
        // With rows Playlist3, Playlist10 and PlaylistRock the maximum is 10, so Playlist11 is
        // suggested; with no matching rows it is Playlist1.
        name = "Playlist"+String.valueOf(newIdx+1);
        InputDialog dialog = InputDialog.create(
            StringResources.msgbox_header_save, StringResources.msgbox_do_save,
            name, MessageBoxButtons.OkCancel, AttrResources.attrIconPlaylist
        );
        dialog.confirmListener = new PlaylistNameListener(this);
        // DismissListener schedules refreshPlaylist a quarter second after the dialog is
        // dismissed.
        dialog.dismissListener = new DismissListener(this);
        dialog.show(getFragmentManager(), "askPlaylistName");
   }

    public abstract void enterSelectionMode();

    /** Enables/disables menu items depending on the task in progress */
    public void updateMenuEnabled() {
        try {
            ListAdapter adapter = playlistList.getAdapter();
            // A missing adapter counts as an empty list, so every item is disabled.
            int         count   = (adapter != null? adapter.getCount(): 0);
            ActionItem   item;
            // The numbers passed to getItem are the ids assigned in PlaylistMenu's constructor: 1
            // save, 2 remove all, 3 sort, 4 selection.
            if((item  = menu.getItem(2)) != null) item.enabled = count != 0; // CLEAR
            if((item  = menu.getItem(1)) != null) item.enabled = count != 0; // SAVE
            if((item  = menu.getItem(3)) != null) item.enabled = count != 0; // SORT
            if((item  = menu.getItem(4)) != null) item.enabled = count != 0; // SELECTION
        }
        catch (Exception ex) { Logger.error(TAG2, ex); }
    }

    /** Saves the playlist queue to new playlist */
    public void createPlaylist(String name, SongList model) {
        try {
            // A null or blank name returns before the database is opened, so nothing is saved.
            if(name == null || name.trim().isEmpty()) return;
            PlaylistDatabase db = new PlaylistDatabase(getContext());
            // The id returned for the new playlist becomes the current user playlist in memory,
            // and it is marked as loaded.
            int              id = UserSettings.userPlaylistId = db.createPlaylist(model, name);
            UserSettings.userPlaylistIdLoaded = true;
            SharedPreferences.Editor editor = UserSettings.prefs.edit();
            // The same id is written to preferences under UserPlaylistId; apply writes
            // asynchronously.
            editor.putInt("UserPlaylistId", id);
            editor.apply();
            // setBusy(false) redisplays the list once the playlist is stored.
            setBusy(false);
        }
        catch(Exception ex) { Logger.error(TAG2, ex); }
    }

    /** Prompts user for playlist name and then saves selection to the database */
    public abstract void onPlaylistNameSet(String name);

    /** Popup menu, placed in the title bar */
    class PlaylistMenu extends PopupDelegate {

        public PlaylistMenu(Context context) {
            Resources   res     = getResources();
            QuickActionPopup popup = new QuickActionPopup(context, 0,
                PlayerUtils.getActivityOrientation(getActivity()) == 2? 0: 1);
            ActionItem  item;
            item = new ActionItem(1, res.getString(StringResources.action_save), PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                AttrResources.attrIconSave));
            // Items are added in the order save, selection, sort, remove all, with ids 1, 4, 3, 2;
            // the listener dispatches on the id, not the order.
            popup.items.add(item);

            item = new ActionItem(4, res.getString(StringResources.action_selection), PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                AttrResources.attrIconSelection));
            popup.items.add(item);

            item = new ActionItem(3, res.getString(StringResources.action_sort_by), PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                AttrResources.attrIconSort));
            popup.items.add(item);

            item = new ActionItem(2, res.getString(StringResources.action_remove_all), PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                AttrResources.attrIconTrashCan));
            popup.items.add(item);

            // PlaylistMenuListener receives this holder so it can reach the fragment through
            // outer().
            popup.actionListener = new PlaylistMenuListener(this, PlaylistMenuFragment.this);
            EmptyMenuDismissListener dismissListener = new EmptyMenuDismissListener(this, PlaylistMenuFragment.this);
            // The popup is registered as its own dismiss listener, while the no-op
            // EmptyMenuDismissListener is stored in its dismissListener field.
            popup.setOnDismissListener(popup);
           	popup.dismissListener = dismissListener;
            this.popup  = popup;
        }

        /** Returns the enclosing fragment */
        PlaylistMenuFragment outer() {
            // Gives listeners outside the class a way to reach the fragment from the menu holder.
            return PlaylistMenuFragment.this;
        }
    }

}
