/*
 * Extends the playlist menu controller with a popup for each track. Tapping a row refreshes the
 * popup items for that position with updateMenu, records the row in trackMenu and shows the popup.
 * setBusy rebuilds the drag-and-drop adapter from PlaybackManager.queue and copies the player's
 * current track into selectedItem, which updateMenu and playOrPause compare against. TrackMenu's
 * static helpers toggleChecked and moveTrack act on a menu and popup passed in, while playOrPause
 * drives the player services. trackMenu, built in trackLifecycle, must exist before any of these
 * run.
 */
package app.playlist.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.resources.Ids;
import app.resources.StringResources;
import app.resources.AttrResources;
import app.resources2.Dimens;
import app.dialog.MessageBoxDialog;
import app.dialog.options.MessageBoxButtons;
import app.ui.helpers.PlayerUtils;
import app.quickaction.ActionItem;
import app.quickaction.PlaylistPopup;
import app.quickaction.PopupDelegate;
import app.quickaction.QuickActionAdapter;
import app.quickaction.QuickActionPopup;
import app.player.PlaybackManager;
import app.playlist.SongList;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommander;
import lib.util.ServiceLocator;
import app.playback.BasePlaybackService;
import app.core.common.Logger;
import app.library.state.ScrollPosition;
import app.model.Track;
import app.types.LoadDepth;
import app.music.player.settings.UserSettings;
import app.dnd.DragNDropAdapter;
import app.service.PlayerService;
import app.player.state.PlaybackState;
import app.resources2.callbacks.PlaylistCallback;

import java.util.ArrayList;

/* Base controller for track playlist */
public abstract class TrackListFragment extends PlaylistMenuFragment
                                        implements PlaylistCallback {
    /**
     * Log tag for errors caught in this class; moveTrack also passes it to PlayerUtils when saving
     * and restoring the scroll position.
     */
    public static final String TAG3 = "i";
    /** Current position dependent menu */
    public            TrackMenu       trackMenu;

    /** Opens removal confirmation for the given fragment */
    public static void confirmRemoval(TrackListFragment fragment, Track track) {
        // Static entry point that only forwards to showRemoveDialog, which builds and shows the
        // confirmation.
        fragment.showRemoveDialog(track);
    }

    /** Initializes resources, called on creation */
    @Override
    public void trackLifecycle() {
        // The menu is built after the base setup because TrackMenu reads resources and the
        // activity theme. If anything throws, trackMenu stays null and later menu handlers only log.
        try {
            super.trackLifecycle();
            trackMenu = new TrackMenu(getContext());
        }
        catch(Exception ex) { Logger.error(TAG3, ex); }
    }

    /** Builds track list menu and displays it */
    @Override
    public void onItemClick(View view, int position) {
        // updateMenu reads the row at the given position, so it can run before trackMenu.position and
        // trackMenu.track are set. The popup is shown only after its items are refreshed.
        try { updateMenu(position);
              trackMenu.position = position;
              trackMenu.track = (Track) playlistList.getAdapter().getItem(position);
              boolean hideStatusBar = UserSettings.isHideStatusBar();
              QuickActionPopup popup = (QuickActionPopup) trackMenu.popup;
              // A null popup is simply not shown, but position and track have already been
              // recorded.
              if(popup != null) popup.show(view, hideStatusBar); }
        catch(Exception ex) { Logger.error(TAG3, ex); }
    }

    /** Sets busy flag to update UI, blocks actions/input */
    @Override
    public void setBusy(boolean busy) {
    	try {
    	    SongList queue  = PlaybackManager.queue;
    	    if(queue != null) { // reset/create list adapter
    	        // Each call builds a new DragNDropAdapter over queue.copy(LoadDepth.DEEP) and
    	        // registers this fragment as its drag listener, so callers such as moveTrack use
    	        // setBusy(false) to redisplay the queue after changing it.
    	        DragNDropAdapter adapter = new DragNDropAdapter(
    	            rootView.getContext(), 0,
    	            queue.copy(LoadDepth.DEEP),
    	            getTitle(), Ids.image);
    	        adapter.dragListener = this;
    	        playlistList.setDragNDropAdapter(adapter);
               	// The loading indicator is hidden only when a queue exists; with a null queue the
               	// current adapter is left in place.
               	showLoading(false, StringResources.loading);
    	    }
    	    // selectedItem follows the service's current track even when the queue is null; if the
    	    // service is not registered, selectedItem keeps its earlier value.
    	    BasePlaybackService player = (BasePlaybackService) ServiceLocator.get(PlayerService.class);
    	    if(player != null) selectedItem = player.currentTrack;
    	}
    	catch(Exception ex) { Logger.error(TAG3, ex); }
   	}

    /** Shows dialog to confirm track removal from playlist */
    public final void showRemoveDialog(final Track track) {
        try {
            String header, message;
            Resources ress = getResources();
            String title = track.title;
            // A 60-character title becomes its first 47 characters plus an ellipsis, 48 in total;
            // a title of exactly 48 is kept whole.
            if(title.length() > 48)
                title = title.substring(0, 47)+'\u2026';
            header  = ress.getString(StringResources.msgbox_header_remove_track);
            message = ress.getString(StringResources.msgbox_do_remove_track);
            // The message resource is a format string that takes the title, possibly shortened, as
            // its argument.
            message = String.format(message, title); // add track title
            MessageBoxDialog dialog =
                MessageBoxDialog.newInstance(header, message, MessageBoxButtons.YesNo, AttrResources.attrIconTrashCan);
            // ActionClickListener receives the track passed in, so the removal acts on that track
            // rather than on trackMenu's current track.
            dialog.positiveListener = new ActionClickListener(this, track);
            dialog.show(getFragmentManager(), "removeTrack");
        }
        catch(Exception ex) { Logger.error(TAG3, ex); }
    }

    /** Updates menu elements, called before prompt */
    public void updateMenu(int position) {
        try {
            ListAdapter adapter = playlistList.getAdapter();
            int count = (adapter != null? adapter.getCount(): 0);
            // Reset popup items
            if(trackMenu.popup instanceof PlaylistPopup) {
                PlaylistPopup popup = (PlaylistPopup) trackMenu.popup;
                popup.upEnabled = position > 0;
                popup.downEnabled = position < count - 1;
            }

            // A null row ends the update after the arrow flags are set, so the checkbox and play
            // item keep their earlier state.
            Track track = (Track) playlistList.getItemAtPosition(position);
            if(track == null) return;
            // Update popup items
            ActionItem item;
            // Items are looked up by the ids given in TrackMenu's constructor; the checkbox
            // mirrors the row's playTwice flag.
            if((item = trackMenu.getItem(TrackMenu.CHECKBOX_ID)) != null)
                item.checked = track.playTwice;

            item = trackMenu.getItem(TrackMenu.PLAY_PAUSE_ID);
            PlayerService player = ServiceLocator.get(PlayerService.class);
            // Without a play/pause item or a registered PlayerService, the play/pause item is not
            // relabelled.
            if(item == null || player == null) return;
            PlaybackState state = ((BasePlaybackService) player).state;
            // Pause is offered only when this row is the selected track and the player is Playing;
            // every other case shows Play, which is the same test playOrPause uses to choose its
            // action.
            if( track.isSameTrack(selectedItem) &&
                (state == PlaybackState.Playing)) {
                item.title = getResources().getString(StringResources.action_pause);
                item.icon = PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                    AttrResources.attrIconStop);
            }
            else {
                item.title = getResources().getString(StringResources.action_play);
                item.icon = PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                    AttrResources.attrIconPlay);
            }
        }
        catch(Exception ex) { Logger.error(TAG3, ex); }
    }

    /** Popup menu for a single track */
    class TrackMenu extends PopupDelegate {
        /**
         * These are action ids, distinct from the items' list order, which is remove, play twice,
         * play/pause.
         */
        private static final int CHECKBOX_ID    = 2;
        private static final int PLAY_PAUSE_ID  = 1;
        private static final int REMOVE_ID      = 3;
        /** Current selected track */
        public Track    track;
        /** Current selected position */
        public int      position;

        public TrackMenu(Context context) {
            // Create popup menu
            Resources res = getResources();
            // Items are added in the order remove, play twice, play/pause; the play/pause item
            // starts without a title or icon until updateMenu fills them.
            PlaylistPopup popup = new PlaylistPopup(context, 1);
            ActionItem  item;

            // Remove the track from the playlist
            item = new ActionItem(REMOVE_ID,
                res.getString(StringResources.action_remove), PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                AttrResources.attrIconTrashCan));
            popup.items.add(item);

            // Playlist repeat twice
            item = new ActionItem(CHECKBOX_ID,
                res.getString(StringResources.action_play_twice), PlayerUtils.getThemeDrawable(getActivity().getTheme(),
                AttrResources.attrIconPlayTwice));
            item.sticky = true;
            popup.items.add(item);

            // Play or pause, title and icon are set in updateMenu()
            item = new ActionItem(PLAY_PAUSE_ID, null, null);
            item.sticky = true;
            popup.items.add(item);

            popup.actionListener = new MenuActionListener(this, TrackListFragment.this);
            MenuDismissListener dismissListener = new MenuDismissListener(this, TrackListFragment.this);
            // The popup window reports its dismissal to the popup itself, while the separate
            // dismissListener field holds the MenuDismissListener.
            popup.window.setOnDismissListener(popup);
            popup.dismissListener = dismissListener;
            this.popup  = popup;
        }

        /** Toggles the "play twice" flag of the selected track */
        public static void toggleChecked(TrackMenu menu, QuickActionPopup popup, int position, ActionItem item) {
            // The flag is flipped once, on the menu's track; every later step copies this value
            // instead of flipping again, so all copies end in the same state.
            menu.track.playTwice ^= true;
            ArrayList queue = PlaybackManager.queue;
            if(queue != null) {
                // Only the queue entry at the menu's row position gets the flag, and an
                // out-of-range position skips this step.
                int index = menu.position;
                if(index >= 0 && index < queue.size()) {
                    Track queued = (Track) queue.get(menu.position);
                    if(queued != null) queued.playTwice = menu.track.playTwice;
                }
            }
            ListView list = menu.outer().playlistList;
            if(list != null && list.getAdapter() != null) {
                // Every adapter row whose id equals the track's id is updated, so a track listed
                // more than once shows the same flag in each of those rows.
                for(int i = 0; i < menu.outer().playlistList.getAdapter().getCount(); i++) {
                    Track listItem = (Track) menu.outer().playlistList.getAdapter().getItem(i);
                    Track current  = menu.track;
                    if(listItem.id == current.id) listItem.playTwice = current.playTwice;
                }
            }
            item.checked = menu.track.playTwice;
            // Refresh the visible popup row
            AbsListView view = popup.getListView();
            if(view != null) {
                // The popup's item position is used as a child index to find the visible row,
                // which is rebound through its ViewHolder so the checkbox changes while the popup
                // stays open.
                View child = view.getChildAt(position);
                if(child != null && child.getTag() != null) {
                    QuickActionAdapter.ViewHolder holder = (QuickActionAdapter.ViewHolder) child.getTag();
                    if(holder != null) holder.bind(item, popup.itemLayout);
                }
            }
            ListView list2 = menu.outer().playlistList;
            // notifyDataSetChanged redraws the playlist rows with the new flag without rebuilding
            // the adapter.
            if(list2 != null && list2.getAdapter() != null)
                ((DragNDropAdapter) menu.outer().playlistList.getAdapter()).notifyDataSetChanged();
        }

        /** Moves the selected track by the given step and follows it with the popup */
        public static void moveTrack(TrackMenu menu, PlaylistPopup popup, int step) {
            // The scroll position is saved because setBusy(false) below replaces the adapter, and
            // it is restored right after that call.
            PlayerUtils.saveScrollPosition(menu.outer().playlistList, TAG3, ScrollPosition.DEFAULT_KEY);
            Track track = menu.track;
            if(track != null) {
                Track selected = menu.outer().selectedItem;
                // When selectedItem is a different object for the same track, its position is
                // shifted to match; if both are the same object, the single += below covers it.
                if(selected != null && track != selected && track.isSameTrack(selected))
                    menu.outer().selectedItem.position = menu.track.position + step;
                menu.track.position += step;
            }
            int position = menu.position;
            // moveSong reports whether the queue changed, and only then is an auto-save scheduled;
            // the list is redisplayed either way.
            if(PlaybackManager.moveSong(position, position + step))
                PlaybackManager.autoSaver.schedule(true);
            menu.outer().setBusy(false);
            PlayerUtils.restoreScrollPosition(menu.outer().playlistList, TAG3, ScrollPosition.DEFAULT_KEY);
            // Moving the menu's position and then calling updateMenu keeps the popup on the moved
            // track: with 5 rows, moving from 1 with step -1 leaves position 0, and the up arrow
            // becomes disabled.
            menu.setPosition(menu.position + step);
            menu.outer().updateMenu(menu.position);
            int itemHeight = menu.outer().getContext().getResources().getDimensionPixelSize(Dimens.list_item_height);
            // Only the sign of step is used, so the anchor shifts by one row height; with step -1
            // and a 56 px row, y goes from 400 to 344.
            int offset = Integer.signum(step) * itemHeight;
            Point anchor = popup.anchorPoint;
            if(anchor != null) {
                anchor.set(anchor.x, anchor.y + offset);
                PopupWindow window = popup.window;
                Point current = popup.anchorPoint;
                // The window moves to the new anchor and keeps its current width and height.
                window.update(current.x, current.y, window.getWidth(), popup.window.getHeight());
            }
            // updatePanels runs whether or not an anchor point was set.
            popup.updatePanels();
        }

        /** Plays or pauses the track */
        public final void playOrPause(Track track) {
        	PlayerService    player  = ServiceLocator.get(PlayerService.class);
            PlayerApi        control = ServiceLocator.find(PlayerApi.class);
            // Nothing is sent unless both the PlayerService and a PlayerApi are registered.
            if((player != null) && (control != null)) {
                BasePlaybackService info = (BasePlaybackService) player;
                PlaybackState state   = info.state;
                Track         current = info.currentTrack;
                String        action;
                if( track.isSameTrack(selectedItem) &&
                    (state == PlaybackState.Playing)) {
                    // Just pausing the current track
                    action = "PAUSE";
                }
                else { // Going to play the track, maybe from start
                    // chooseTrack runs only when the track differs from the player's current one,
                    // so choosing the current track sends PLAY without selecting it again.
                    if(!track.isSameTrack(current)) {
                        ((PlayerCommander) control).chooseTrack(track);
                        updateSelection(this.track);
                    }
                    action = "PLAY";
                }
                ((PlayerCommander) control).sendAction(action);
            }
        }

        /**
         * This setter does not refresh the popup items, which is why moveTrack calls updateMenu
         * right after it.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        /** Returns the enclosing fragment */
        TrackListFragment outer() {
            // Lets the static helpers reach the enclosing fragment's list and selectedItem from a
            // menu reference.
            return TrackListFragment.this;
        }
   }
}
