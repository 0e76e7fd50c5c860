package app.ui.update;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.view.ViewGroup;

import app.core.common.Logger;
import app.library.ui.adapters.ItemListAdapter;
import app.model.Track;
import app.music.player.model.TileMode;
import app.music.player.settings.UserSettings;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.resources.Ids;
import app.resources.StringResources;
import app.ui.helpers.PlayerUtils;

import com.syterel.views.Views.SearchView.SearchView;

import java.util.ArrayList;

/**
 * Base of the library list pages. It runs the page header (item count, add and play buttons and
 * the selection switch), the search box that filters the list adapter, the selection mode and
 * the ABC index. The pages load their lists and add their items to the playlist themselves.
 */
public abstract class BasePage extends UpdatablePage
	implements android.widget.SearchView.OnQueryTextListener, View.OnClickListener
{
	protected static final String TAG = "LibraryPageBase";
	
	public SearchView searchView;
	public AbsListView pageList;
	public TextView countView;
	public ViewGroup abcView;
	public CompoundButton selectionButton;
	
	public boolean abcListing;
	/** in selection mode a click checks an item and only the checked items are added */
	public boolean multiSelectMode;
	public int selectedCount;
	
	/** number shown in the header: the loaded items, or the checked ones in selection mode */
	public abstract int getCount();
	public abstract String getItemCountText(int count, boolean includeCount);
	public abstract void loadItems(boolean reload);
	/** replace clears the playlist first and starts the new one */
	public abstract boolean addItemToPlaylist(int position, boolean replace);
	public abstract boolean addAllToPlaylist(boolean replace);
	
	/** the key of the page's saved selection mode and tile mode */
	public String getPageName() {
		return getClass().getSimpleName();
	}
	
	public TileMode getTileMode() {
		return UserSettings.getTileMode(getPageName(), TileMode.ListView);
	}
	
	public void scrollToPosition(int position) {
		if (pageList != null)
			pageList.setSelection(position);
	}
	
	/** the library was refreshed: the page loads its list again */
	@Override
	public void setLoading(boolean loading) {
		loadItems(loading);
	}
	
	public void onVisibilityChanged(boolean visible) {
		if (visible)
			updateCount();
	}
	
	/** binds the header, search and update views of the inflated page */
	public void setupBaseViews(View root) {
		// The pages replace the framework's onViewCreated, so the update views are bound here.
		onViewCreated(root);
		
		pageList = (AbsListView)root.findViewById(Ids.list);
		if (pageList instanceof GridView)
			((GridView)pageList).setNumColumns(getTileMode() == TileMode.ListView ? 1 : PlayerUtils.getColumnCount(getActivity()));
		
		countView = (TextView)root.findViewById(Ids.labelQtyFirst);
		abcView = (ViewGroup)root.findViewById(Ids.abc);
		
		searchView = (SearchView)root.findViewById(Ids.searchView);
		searchView.queryListener = this;
		
		root.findViewById(Ids.btn_select_add).setOnClickListener(this);
		root.findViewById(Ids.btn_select_play).setOnClickListener(this);
		selectionButton = (CompoundButton)root.findViewById(Ids.library_selection);
		selectionButton.setOnClickListener(this);
		
		setMultiSelectMode(UserSettings.isSelectionMode(getPageName()));
	}
	
	public void setAbcListing(boolean enabled) {
		abcListing = enabled;
		if (abcView != null)
			abcView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}
	
	public void setMultiSelectMode(boolean enabled) {
		multiSelectMode = enabled;
		selectedCount = 0;
		
		if (pageList != null) {
			pageList.clearChoices();
			pageList.setChoiceMode(enabled ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
			
			// Tracks keep their selected flag until they are added, so leaving the mode clears it.
			ListAdapter adapter = pageList.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof Track)
					((Track)adapter.getItem(i)).selected = false;
			}
			pageList.invalidateViews();
		}
		
		if (selectionButton != null)
			selectionButton.setChecked(enabled);
		updateCount();
	}
	
	/** called by the page after its adapter is set */
	public void onItemsLoaded(Context context, ArrayList<?> items) {
		try {
			// A new adapter starts without checked items.
			selectedCount = 0;
			updateCount();
			
			if (abcListing)
				buildAbcIndex();
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	/**
	 * Returns the items to add: in selection mode the checked rows, otherwise a copy of the page's
	 * list, so a reload during the add cannot change it.
	 */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> filterSelected(ArrayList<T> items) {
		if (!multiSelectMode || pageList == null)
			return new ArrayList<T>(items);
		
		ArrayList<T> selected = new ArrayList<T>();
		ListAdapter adapter = pageList.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (pageList.isItemChecked(i))
				selected.add((T)adapter.getItem(i));
		}
		return selected;
	}
	
	public void updateCount() {
		try {
			if (countView != null && getContext() != null)
				countView.setText(getItemCountText(getCount(), true));
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	/** one letter per change of initial, in list order; a click scrolls to its first item */
	public void buildAbcIndex() {
		abcView.removeAllViews();
		
		ListAdapter adapter = pageList.getAdapter();
		if (!(adapter instanceof ItemListAdapter))
			return;
		
		String last = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			String title = ((ItemListAdapter)adapter).getTitle(adapter.getItem(i));
			String letter = TextUtils.isEmpty(title) ? "#" : title.substring(0, 1).toUpperCase();
			
			if (!letter.equals(last)) {
				TextView view = new TextView(abcView.getContext());
				view.setText(letter);
				view.setTag(i);
				view.setOnClickListener(this);
				abcView.addView(view);
				last = letter;
			}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The list checks and unchecks the row itself; the count and the track flag follow it.
			if (multiSelectMode && parent instanceof AbsListView) {
				AbsListView list = (AbsListView)parent;
				Object item = list.getItemAtPosition(position);
				if (item instanceof Track)
					((Track)item).selected = list.isItemChecked(position);
				
				selectedCount = list.getCheckedItemCount();
				updateCount();
			}
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	@Override
	public void onClick(View view) {
		try {
			int id = view.getId();
			
			if (id == Ids.btn_select_add || id == Ids.btn_select_play) {
				// Nothing checked would add nothing, and the play button would only empty the
				// playlist.
				if (multiSelectMode && selectedCount == 0)
					MessageBar.show(getContext(), getString(StringResources.msgbox_nothing_selected), MessagePosition.TopAtList);
				else if (addAllToPlaylist(id == Ids.btn_select_play) && multiSelectMode)
					// the checked items are used up by the add
					setMultiSelectMode(true);
			} else if (id == Ids.library_selection) {
				setMultiSelectMode(!multiSelectMode);
				UserSettings.setSelectionMode(getPageName(), multiSelectMode);
			} else if (view.getTag() instanceof Integer) {
				// a letter of the ABC index
				scrollToPosition((Integer)view.getTag());
			}
		} catch (Exception ex) { Logger.error(TAG, ex); }
	}
	
	@Override
	public boolean onQueryTextChange(String criteria) {
		ListAdapter adapter = (pageList != null) ? pageList.getAdapter() : null;
		if (adapter instanceof Filterable)
			((Filterable)adapter).getFilter().filter(criteria);
		return true;
	}
	
	@Override
	public boolean onQueryTextSubmit(String criteria) {
		return onQueryTextChange(criteria);
	}
}
