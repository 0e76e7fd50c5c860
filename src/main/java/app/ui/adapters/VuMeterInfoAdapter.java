/*
 * Binds VuMeterModel items into grid cells from grid_item_vumeter_info. Each cell shows name and
 * description strings read from the model's resource ids, and a preview image that an
 * ImageResourceTask loads from previewRes. Cells are recycled through a ViewHolder kept as the
 * view's tag, created only when a cell is first inflated.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.Logger;
import app.common.Cache;
import app.core.player.model.VuMeterModel;
import app.core.widget.tasks.ImageResourceTask;

import com.syterel.compactcassetteplayer.hgmod.R;

import java.util.ArrayList;

public class VuMeterInfoAdapter extends ArrayAdapter<VuMeterModel> {
    public VuMeterInfoAdapter(Context context, int resource, ArrayList<VuMeterModel> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VuMeterInfoAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.grid_item_vumeter_info, parent, false);
            holder = new VuMeterInfoAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VuMeterInfoAdapter.ViewHolder) convertView.getTag();
        }

        try {
            VuMeterModel meter = this.getItem(position);
            if (meter != null) {
                Resources resources = this.getContext().getResources();
                holder.labelName.setText(resources.getString(meter.nameRes));
                holder.labelDescription.setText(resources.getString(meter.descriptionRes));
                // The old bitmap is cleared first, so a recycled cell shows no image from the
                // meter it held before while the new task works on this one's preview.
                holder.image.setImageBitmap(null);
                ImageResourceTask imageTask = new ImageResourceTask(holder.image);
                imageTask.execute(meter.previewRes);
            }
        } catch (Exception e) {
            // Errors are only logged; the cell is returned as it stands, possibly still showing a
            // previous meter's text.
            Logger.error("VUMeterListAdapter", e);
        }

        return convertView;
    }

    /**
     * Holds the image and the two text views of one cell; dispose nulls all three.
     */
    public static class ViewHolder implements Cache {
        public ImageView image;
        public TextView labelName;
        public TextView labelDescription;

        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.image);
            this.labelName = (TextView) view.findViewById(R.id.labelName);
            this.labelDescription = (TextView) view.findViewById(R.id.labelDescription);
        }

        @Override
        public void dispose() {
            this.image = null;
            this.labelName = null;
            this.labelDescription = null;
        }
    }
}
