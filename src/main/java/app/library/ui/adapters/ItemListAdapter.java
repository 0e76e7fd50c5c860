package app.library.ui.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.bitmap.task.FolderBitmapTask;
import app.cache.CacheSize;
import app.common.Cache;
import app.core.common.Logger;
import app.media.entity.FolderInfo;
import app.resources.Ids;
import app.ui.helpers.PlayerUtils;
import app.ui.update.BasePage;

import com.syterel.compactcassetteplayer.hgmod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a library page: a title, a second line, the artwork and an add button. Used as it is
 * for the folders; the other pages' adapters change the texts and the artwork task. The filter
 * keeps the items whose title contains the search text.
 */
public class ItemListAdapter<T> extends ArrayAdapter<T> implements View.OnClickListener {
	
	private static final String TAG = "ItemListAdapter";
	
	/** the page that owns the list; its add button adds the row's item */
	public BasePage listener;
	public String pageName;
	/** all items, the shown ones being those that pass the filter */
	public final ArrayList<T> allItems;
	public Drawable placeholder;
	
	public ItemListAdapter(Context context, int resource, List<T> items, String pageName) {
		// The adapter works on its own copy, so filtering never changes the page's list.
		super(context, resource, (items != null) ? new ArrayList<T>(items) : new ArrayList<T>());
		this.allItems = (items != null) ? new ArrayList<T>(items) : new ArrayList<T>();
		this.pageName = pageName;
		this.placeholder = new ColorDrawable(0x40808080);
	}
	
	public String getTitle(T item) {
		return ((FolderInfo)item).name;
	}
	
	public String getSubtitle(T item) {
		FolderInfo folder = (FolderInfo)item;
		return PlayerUtils.formatSongCount(getContext(), folder.count, true) + "  " + folder.path;
	}
	
	/** starts the artwork task of the item's type */
	public void loadArtwork(T item, ImageView view) {
		new FolderBitmapTask(getContext(), view, placeholder, CacheSize.Large).execute((FolderInfo)item);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		try {
			if (row == null) {
				row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_library, parent, false);
				row.findViewById(Ids.button).setOnClickListener(this);
			}
			
			T item = getItem(position);
			((TextView)row.findViewById(Ids.labelFirst)).setText(getTitle(item));
			((TextView)row.findViewById(Ids.labelSecond)).setText(getSubtitle(item));
			row.findViewById(Ids.button).setTag(position);
			
			// The list asks for the same row several times while laying out, so the artwork is
			// loaded only when the row shows another item, or again after the page released its
			// rows (which disposes and drops their holders).
			if (!(row.getTag() instanceof RowHolder))
				row.setTag(new RowHolder());
			RowHolder holder = (RowHolder)row.getTag();
			
			if (holder.item != item) {
				holder.item = item;
				ImageView image = (ImageView)row.findViewById(Ids.image);
				image.setImageDrawable(placeholder);
				loadArtwork(item, image);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		
		return row;
	}
	
	@Override
	public void onClick(View view) {
		try {
			if (listener != null)
				listener.addItemToPlaylist((Integer)view.getTag(), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}
	
	@Override
	public Filter getFilter() {
		return new TitleFilter();
	}
	
	public static class RowHolder implements Cache {
		
		public Object item;
		
		@Override
		public void dispose() {
			item = null;
		}
	}
	
	private class TitleFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence criteria) {
			String text = (criteria != null) ? criteria.toString().trim().toLowerCase() : "";
			ArrayList<T> found = new ArrayList<T>();
			
			for (T item : allItems) {
				String title = getTitle(item);
				if (text.isEmpty() || (title != null && title.toLowerCase().contains(text)))
					found.add(item);
			}
			
			FilterResults results = new FilterResults();
			results.values = found;
			results.count = found.size();
			return results;
		}
		
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence criteria, FilterResults results) {
			setNotifyOnChange(false);
			clear();
			addAll((ArrayList<T>)results.values);
			notifyDataSetChanged();
		}
	}
}
