/*
 * Binds saved playlists to rows of item_saved_playlist: the playlist's name in the labelId
 * TextView, and a delete control found by ViewIds.btn_del. The adapter itself is the click
 * listener of every delete control. refreshView writes the row's current position into the
 * control's tag, and onClick passes that position to callback.onItemDelete. Because the tag is
 * rewritten on each bind, a tap on a recycled row reports the position the row shows now.
 */
package app.media.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.audio.common.model.Playlist;
import app.media.widget.callbacks.PlaylistCallback;
import app.res.ids.ViewIds;

import com.syterel.compactcassetteplayer.hgmod.R;

import java.util.ArrayList;

/**
 * Rows of the saved-playlist dialog: the name (labelId) and a delete control that reports to
 * callback.
 */
public class PlaylistAdapter extends ArrayAdapter<Playlist> implements View.OnClickListener {
    public final int labelId;
    public PlaylistCallback callback;

    public static class ViewHolder {
        public TextView label;
        public View deleteButton;
    }

    public PlaylistAdapter(Context context, int labelId, ArrayList<Playlist> items, PlaylistCallback callback) {
        super(context, 0, items);
        this.labelId = labelId;
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_saved_playlist, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(labelId);
            holder.deleteButton = convertView.findViewById(ViewIds.btn_del);
            // Set only when a row is inflated; one listener serves all rows, which tell themselves
            // apart by the tag alone.
            holder.deleteButton.setOnClickListener(this);
            convertView.setTag(holder);
        }
        refreshView(position, convertView, (ViewHolder) convertView.getTag());
        return convertView;
    }

    public void refreshView(int position, View view, ViewHolder holder) {
        holder.label.setText(getItem(position).name);
        // Stored as a boxed Integer, which onClick casts back; a row bound to position 3 and later
        // recycled for position 7 reports 7.
        holder.deleteButton.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps are ignored; the field is public, so a callback can be set
        // after construction.
        if (callback != null)
            callback.onItemDelete(v, (Integer) v.getTag());
    }
}
