/*
 * Binds a list of strings to rows inflated from item_option, one string per row in the TextView
 * that labelId names. getView inflates a row only when no recycled row is given, and keeps the
 * row's label in a ViewHolder set as the row's tag. It then always calls refreshView, so a new row
 * and a recycled one are both set to the text of their current position.
 */
package app.media.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.media.widget.callbacks.OptionListCallback;

import com.syterel.compactcassetteplayer.hgmod.R;

import java.util.ArrayList;

/**
 * Rows of an option list dialog; labelId is the row's TextView. A row is bound again when it is
 * tapped, before the dialog closes.
 */
public class OptionAdapter extends ArrayAdapter<String> {
    /**
     * Looked up inside item_option; if no view there has this id, the holder's label is null and
     * refreshView throws a NullPointerException.
     */
    public final int labelId;

    public static class ViewHolder {
        public TextView label;
    }

    public OptionAdapter(Context context, int labelId, ArrayList<String> items, OptionListCallback callback) {
        super(context, 0, items);
        this.labelId = labelId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_option, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(labelId);
            convertView.setTag(holder);
        }
        // A recycled row carries the holder made when it was inflated, so findViewById runs once
        // per row, not once per bind.
        refreshView(position, convertView, (ViewHolder) convertView.getTag());
        return convertView;
    }

    public void refreshView(int position, View view, ViewHolder holder) {
        holder.label.setText(getItem(position));
    }
}
