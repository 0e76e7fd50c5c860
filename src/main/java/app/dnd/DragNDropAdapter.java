package app.dnd;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.Logger;
import app.model.Track;
import app.playlist.SongList;
import app.playlist.ui.PlaylistFragment;
import app.resources.Ids;
import app.resources2.callbacks.PlaylistCallback;
import app.ui.helpers.PlayerUtils;

import com.syterel.compactcassetteplayer.hgmod.R;
import com.syterel.views.Views.CustomImageButton;

/**
 * Rows of the playlist page: title, artist, album and duration, the "play twice" mark, and a view
 * (menuViewId) whose click reaches dragListener, which opens the track menu at that row.
 */
public class DragNDropAdapter extends ArrayAdapter<Track> implements View.OnClickListener {
	public static final String TAG = "DragNDropAdapter";

	public PlaylistCallback dragListener;
	/**
	 * Set while the page is in selection mode: rows then show their own selected flag instead of
	 * the current track.
	 */
	public boolean selectionMode;
	public final int menuViewId;

	public DragNDropAdapter(Context context, int resource, SongList items, String title, int menuViewId) {
		super(context, resource, items);
		this.menuViewId = menuViewId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist, parent, false);

		try {
			Track track = getItem(position);
			TextView label1 = (TextView) convertView.findViewById(Ids.labelFirst);
			TextView label2 = (TextView) convertView.findViewById(Ids.labelSecond);
			TextView label3 = (TextView) convertView.findViewById(Ids.labelThird);
			TextView label4 = (TextView) convertView.findViewById(Ids.labelForth);
			label1.setText(track.title);
			label2.setText(track.artist);
			label3.setText(track.album);
			label4.setText(PlayerUtils.formatDuration(track.duration));
			convertView.findViewById(Ids.imagePlayTwice).setVisibility(track.playTwice ? View.VISIBLE : View.INVISIBLE);

			View menuView = convertView.findViewById(menuViewId);
			menuView.setTag(position);
			menuView.setOnClickListener(this);

			// A recycled row may still carry another track's highlight, so both states are painted
			// here; PlaylistFragment.setSelectedItem repaints only rows that are on screen.
			Track current = dragListener instanceof PlaylistFragment ? ((PlaylistFragment) dragListener).selectedItem : null;
			boolean highlighted = selectionMode ? track.selected : current != null && current.position == track.position;
			int white = getContext().getResources().getColor(R.color.white);
			int textColor = highlighted ? white : PlayerUtils.textColorSecondary;
			convertView.setBackgroundColor(highlighted ? PlayerUtils.selectedTrackColor : Color.TRANSPARENT);
			label1.setTextColor(highlighted ? white : PlayerUtils.textColorPrimary);
			label2.setTextColor(textColor);
			label3.setTextColor(textColor);
			label4.setTextColor(textColor);
			CustomImageButton playPause = (CustomImageButton) convertView.findViewById(Ids.button);
			ImageView playRepeat = (ImageView) convertView.findViewById(Ids.imagePlayTwice);
			if (highlighted)
				PlayerUtils.tintButtons(getContext(), playPause, playRepeat);
			else
				PlayerUtils.tintControls(playPause, playRepeat);
		} catch (Exception e) { Logger.error(TAG, e); }

		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (dragListener != null)
			dragListener.onItemClick(v, (Integer) v.getTag());
	}
}
