/*
 * Base screen for a playlist. It inflates the list layout, wires the list, add and menu buttons,
 * registers with ServiceLocator and as a PlaybackManager listener, and builds the add popup.
 * Subclasses supply the title, permission checker, back handling and refresh. A row tap picks and
 * plays a track through the PlayerCommander service and highlights that row. Playback selection
 * changes go through updateSelection, which repaints rows and scrolls when the track is off
 * screen, using the visible range that onScroll records. onDetach drops the listener and frees the
 * popup and the views.
 */
package app.playlist.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.library.folders.LifecycleFragment;
import app.quickaction.ActionItem;
import app.quickaction.PopupDelegate;
import app.resources.Attrs;
import app.resources.Colors;
import app.resources.Ids;
import app.resources.StringResources;
import app.ui.helpers.PlayerUtils;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommander;

import app.audio.core.services.PermissionChecker;
import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.model.Track;
import app.music.player.settings.UserSettings;
import app.library.state.ScrollPosition;
import app.player.PlaybackManager;
import app.player.PlaybackManager.PlaybackListener;
import app.quickaction.QuickActionPopup;

import com.syterel.views.Views.CircleButton.CircleButton;
import com.syterel.views.Views.CustomImageButton;
import com.syterel.views.Views.DragNDropListView.DragNDropListView;

import java.util.ArrayList;

public abstract class PlaylistFragment extends LifecycleFragment implements
	PlaylistListener, View.OnClickListener, AdapterView.OnItemClickListener,
	PlaybackListener, AbsListView.OnScrollListener {

	public static final String TAG = "d";

	public View rootView;
	public DragNDropListView playlistList;
	public View waitingView;
	public TextView waitingText;
	public Button menuButton;
	public CircleButton addButton;

	/**
	 * Both stay -1 until the first onScroll. lastVisiblePos is exclusive: it equals first plus the
	 * visible count.
	 */
	public int firstVisiblePos = -1;
	public int lastVisiblePos = -1;
	public AddMenu popupMenu;
	/**
	 * The track currently painted as selected. setSelectedItem compares its position and id to
	 * skip repainting the same row.
	 */
	public Track selectedItem = null;

	public abstract String getTitle();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(com.syterel.compactcassetteplayer.hgmod.R.layout.fragment_playlist, container, false);

		try {
			// Errors during wiring are logged, so rootView is still returned even when the wiring
			// fails partway.
			trackLifecycle();
		} catch (Exception ex) { Logger.error(TAG, ex); }

		return rootView;
	}
	
	@Override
	public void trackLifecycle() {
		try {
			super.trackLifecycle();

			ServiceLocator.register(this, ServiceLocator.PAGE_BASE);
	
			playlistList = (DragNDropListView) rootView.findViewById(Ids.list);
			playlistList.setOnItemClickListener(this);
			// The list starts hidden with dragging off. showLoading(false) makes it visible.
			playlistList.setVisibility(View.INVISIBLE);
			playlistList.setDraggingEnabled(false);
			playlistList.setOnScrollListener(this);
	
			waitingView = rootView.findViewById(Ids.waiting);
			waitingView.setVisibility(View.INVISIBLE);
			waitingText = (TextView)rootView.findViewById(Ids.waitingText);
	
			menuButton = (Button) rootView.findViewById(Ids.btn_menu);
			menuButton.setOnClickListener(this);
	
			addButton = (CircleButton)rootView.findViewById(Ids.btn_add);
			addButton.setOnClickListener(this);
			
			// AddMenu reads resources and the theme while it is built, so this runs after the
			// views are wired.
			this.popupMenu = new AddMenu(getContext());
			// onDetach removes this fragment from the same listener list.
			PlaybackManager.listeners.register(this);
			
			CustomImageButton backBtn = (CustomImageButton)rootView.findViewById(Ids.btn_back);
			// The back button is optional in the layout, so it is wired only when present.
			if (backBtn != null) backBtn.setOnClickListener(new BackClickListener(this));
			
			PlayerUtils.adjustGripHeight(getActivity(), rootView);
			
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	@Override
	public void onDetach() {
		try {
			// The fragment is removed straight from the registry's items list. A null list is
			// tolerated.
			ArrayList<PlaybackListener> listeners = PlaybackManager.listeners.items;
			if (listeners != null)
				listeners.remove(this);
			if (popupMenu != null) {
				popupMenu.dispose();
				// Nulling the field keeps a repeated onDetach from disposing the popup twice.
				popupMenu = null;
			}
			
			if (addButton != null)
				addButton.dispose();
			
			PlayerUtils.recycleListItems(playlistList);
			PlayerUtils.clearViewTree(playlistList);
		} catch (Exception ex) { Logger.error(TAG, ex); }
		// Kept outside the try block, so super.onDetach runs even when cleanup throws.
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// The scroll position is stored under TAG with the default key.
			PlayerUtils.saveScrollPosition(playlistList, TAG, ScrollPosition.DEFAULT_KEY);
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	public abstract PermissionChecker getPermissionChecker();
	
	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
		// setBusy is a no-op here unless a subclass overrides it.
		setBusy(false);
	}
	
	@Override
	public void setBusy(boolean isBusy) {
	}
	
	/**
	 * loading=true hides the list, disables both buttons and shows the waiting view with the given
	 * text. false reverses this. textResId must name a string resource, or getString throws.
	 */
	public void showLoading(boolean loading, int textResId) {
		playlistList.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		addButton.setEnabled(!loading);
		menuButton.setEnabled(!loading);
		waitingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		waitingText.setText(getResources().getString(textResId));
	}
	
	@Override
	public void onItemSelected(Track item) {
		updateSelection(item);
	}
	
	/**
	 * Moves the highlight to item. If the old and new items share a position and id, it returns
	 * early. If the position matches but the id differs, only the new paint runs. If the position
	 * differs, the old row is reset when it is on screen. Its child index is relative to the first
	 * visible row: old position 12 with first visible 10 gives child 2. A null item clears
	 * selectedItem and repaints nothing.
	 */
	public final void setSelectedItem(Track item, View root) {
		if (item != null) {
			if (selectedItem != null) {
				if (selectedItem.position == item.position) {
					if (selectedItem.id == item.id) return;
				} else {
					ListView v = playlistList;
					int index = (selectedItem.position - v.getFirstVisiblePosition());
					View row = v.getChildAt(index);
					if (row != null) {
						row.setBackgroundColor(Color.TRANSPARENT);
						TextView label1 = (TextView) row.findViewById(Ids.labelFirst);
						TextView label2 = (TextView) row.findViewById(Ids.labelSecond);
						TextView label3 = (TextView) row.findViewById(Ids.labelThird);
						TextView label4 = (TextView) row.findViewById(Ids.labelForth);
						label1.setTextColor(PlayerUtils.textColorPrimary);
						label2.setTextColor(PlayerUtils.textColorSecondary);
						label3.setTextColor(PlayerUtils.textColorSecondary);
						label4.setTextColor(PlayerUtils.textColorSecondary);
						CustomImageButton playPause = (CustomImageButton)row.findViewById(Ids.button);
						ImageView playRepeat = (ImageView)row.findViewById(Ids.imagePlayTwice);
						PlayerUtils.tintControls(playPause, playRepeat);
					}
				}
			}

			// When no row view is passed in, the row is found the same way. It is null when the
			// row is scrolled off screen, and then only selectedItem changes.
			if (root == null) {
				ListView v = playlistList;
				int index = (item.position - v.getFirstVisiblePosition());
				root = v.getChildAt(index);
			}

			if (root != null) {
				root.setBackgroundColor(PlayerUtils.selectedTrackColor);
				int textColor = getResources().getColor(Colors.white);
				TextView label1 = (TextView) root.findViewById(Ids.labelFirst);
				label1.setTextColor(textColor);
				TextView label2 = (TextView) root.findViewById(Ids.labelSecond);
				label2.setTextColor(textColor);
				TextView label3 = (TextView) root.findViewById(Ids.labelThird);
				label3.setTextColor(textColor);
				TextView label4 = (TextView) root.findViewById(Ids.labelForth);
				label4.setTextColor(textColor);
				CustomImageButton playPause = (CustomImageButton)root.findViewById(Ids.button);
				ImageView playRepeat = (ImageView)root.findViewById(Ids.imagePlayTwice);
				PlayerUtils.tintButtons(getContext(), playPause, playRepeat);
			}
		}
		selectedItem = item;
	}
	
	public void updateSelection(Track item) {
		try {
			setSelectedItem(item, null);

			boolean scroll = false;
			try {
				if (playlistList != null && item != null)
					scroll = item.position < firstVisiblePos || item.position >= lastVisiblePos - 1;
			} catch (Exception ex) { Logger.error(TAG, ex); }

			if (scroll) scrollToItem(item);
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	public void scrollToItem(Track item) {
		try {
			// Track 10 lands at row 7. Track 2 is clamped to row 0.
			if (playlistList != null && item != null)
				// position - 3: keep some spaces before
				playlistList.setSelection(Math.max(item.position - 3, 0));
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}

	public void onAddClick() {
		try {
			// The add button is the popup's anchor. The hide-status-bar setting is passed to show.
			if (addButton != null)
				popupMenu.show(addButton, UserSettings.isHideStatusBar());
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	public abstract void onBackClick();
	
	public abstract void refreshPlaylist();
	
	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			if (id == Ids.btn_add) {
				onAddClick();
			}
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		try {
			// Taps on empty or non-Track rows yield null and are ignored.
			Track song = (Track)adapter.getItemAtPosition(position);
	
			if (song != null) {
				PlayerCommander player = (PlayerCommander)ServiceLocator.getService(
						PlayerApi.class);
				if (player != null) {
					// chooseTrack runs before the PLAY action is sent.
					player.chooseTrack(song);
					player.sendAction("PLAY");
				}
	
				// The row is highlighted even when no player service is registered.
				setSelectedItem(song, view);
			}
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstVisiblePos = firstVisibleItem;
		// Example: first 5 with 7 visible gives lastVisiblePos 12.
		lastVisiblePos = firstVisibleItem + visibleItemCount;
	}

	/**
	 * An inner class that calls the fragment's getResources and getActivity, so it can only be
	 * built while the fragment is attached. Items are added with tags 3, 2 and 1: playlists, files
	 * and clouds, and media library. PopupItemClickListener dispatches on these same tags.
	 */
	class AddMenu extends PopupDelegate {
		
		public AddMenu(Context context) {
			
			QuickActionPopup popup = new QuickActionPopup(context, 0, 1);
	
			ActionItem item = new ActionItem(3, getResources().getString(
					StringResources.action_playlists), PlayerUtils.getThemeDrawable(
						getActivity().getTheme(), Attrs.attrIconPlaylists));
			
			popup.items.add(item);
	
			item = new ActionItem(2, getResources().getString(
					StringResources.action_files_and_clouds), PlayerUtils.getThemeDrawable(
						getActivity().getTheme(), Attrs.attrIconFolder));
			
			popup.items.add(item);
	
			item = new ActionItem(1, getResources().getString(
					StringResources.action_media_library), PlayerUtils.getThemeDrawable(
						getActivity().getTheme(), Attrs.attrIconMediaLibrary));
			
			popup.items.add(item);
			
			PopupItemClickListener clickListener = new PopupItemClickListener(
					this, PlaylistFragment.this, context);
	
			popup.actionListener = clickListener;
	
			PopupDismissListener dismissListener = new PopupDismissListener(
					this, PlaylistFragment.this);
			
			popup.dismissListener = dismissListener;
			
			// The finished popup is stored in the delegate's popup field.
			this.popup = popup;
		}
	}
}
