/*
 * Binds AvailablePackage items into grid cells inflated from grid_available_package_info, each
 * showing a label string and an icon drawable taken from the item's resource ids. Cells are
 * recycled: a new cell gets a ViewHolder stored as its tag, and a recycled cell hands that holder
 * back, so findViewById runs only once per cell.
 */
package app.ui.adapters;

import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.Logger;
import app.common.Cache;
import app.core.player.packages.AvailablePackage;

import com.syterel.compactcassetteplayer.hgmod.R;

import java.util.ArrayList;

public class AvailablePackageAdapter extends ArrayAdapter<AvailablePackage> {
    public static final String TAG = "AvailablePackageAdapter";

    public AvailablePackageAdapter(Context context, int resource, ArrayList<AvailablePackage> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvailablePackageAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.grid_available_package_info, parent, false);
            holder = new AvailablePackageAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AvailablePackageAdapter.ViewHolder) convertView.getTag();
        }

        // Any failure while binding is only logged and the cell is still returned, so a recycled
        // cell may keep the label and icon of the item it showed before.
        try {
            AvailablePackage item = this.getItem(position);
            if (item != null) {
                String label = this.getContext().getString(item.labelRes).replaceAll("\\n", "\n");
                holder.labelName.setText(label);
                Drawable icon = ContextCompat.getDrawable(this.getContext(), item.iconRes);
                holder.image.setImageDrawable(icon);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return convertView;
    }

    /**
     * Caches a cell's image and label views; dispose nulls both so the holder stops keeping them
     * reachable.
     */
    public static class ViewHolder implements Cache {
        public ImageView image;
        public TextView labelName;

        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.image);
            this.labelName = (TextView) view.findViewById(R.id.labelName);
        }

        @Override
        public void dispose() {
            this.image = null;
            this.labelName = null;
        }
    }
}
