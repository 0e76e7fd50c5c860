/*
 * Binds CassetteModel items into grid cells from grid_item_cassette_info, each showing a preview
 * image loaded by a CassettePreviewTask, the name, a tape-type label, a formatted description and
 * an optional "new" badge. Cells are recycled through a ViewHolder kept in the view's tag. The
 * badge shows only when the model's isNew flag is set and UserSettings.checkRecentInstall accepts
 * the running app's version code.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.compactcassetteplayer.App;
import com.syterel.compactcassetteplayer.hgmod.R;

import app.core.common.Logger;
import app.common.Cache;
import app.music.player.settings.UserSettings;
import app.cassette.model.CassetteModel;
import app.core.player.packages.DescriptionFormatter;
import app.core.player.tasks.CassettePreviewTask;

import java.util.ArrayList;

public class CassetteInfoAdapter extends ArrayAdapter<CassetteModel> {
    public static final String TAG = "CassetteInfoAdapter";

    public CassetteInfoAdapter(Context context, int resource, ArrayList<CassetteModel> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CassetteInfoAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.grid_item_cassette_info, parent, false);
            holder = new CassetteInfoAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CassetteInfoAdapter.ViewHolder) convertView.getTag();
        }

        try {
            CassetteModel cassette = this.getItem(position);
            if (cassette != null) {
                // The placeholder is set before the task starts, so a recycled cell does not keep
                // showing the previous cassette's preview while this one's is being produced.
                holder.image.setImageResource(R.drawable.cs_empty_preview_place);
                CassettePreviewTask previewTask = new CassettePreviewTask(this.getContext(), holder.image);
                previewTask.execute(cassette);
                // The "new" label is shown only while the cassette counts as new for the installed version
                int visibility = View.VISIBLE;
                if (cassette.isNew) {
                    int versionCode;
                    try {
                        PackageInfo packageInfo = App.instance.getPackageManager()
                                .getPackageInfo(App.instance.getPackageName(), 0);
                        // API 28 and later report the version code as a long through
                        // getLongVersionCode; the cast to int keeps only its low 32 bits. If the
                        // package lookup fails, 0 is passed to the check instead.
                        versionCode = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode()
                                : packageInfo.versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.error("NewArrivalsHelper", e);
                        versionCode = 0;
                    }
                    if (!UserSettings.checkRecentInstall(versionCode)) {
                        visibility = View.GONE;
                    }
                } else {
                    visibility = View.GONE;
                }
                holder.labelNew.setVisibility(visibility);
                holder.labelName.setText(cassette.name);
                // The tape type's ordinal picks the label: 0 gives Type I, 1 Type II, 2 Type III
                // and 3 Type IV. For example, ordinal 2 gives "Type III (FeCr)", and any other
                // ordinal gives an empty label.
                int ordinal = cassette.tapeType.ordinal();
                holder.labelType.setText(ordinal != 0
                        ? ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "" : "Type IV (Metal)" : "Type III (FeCr)"
                        : "Type II (CrO\u00b2)" : "Type I (Normal)");
                // The description is the formatter's text for the model and its details, followed
                // by a comma and the suffix as text.
                holder.labelDescription.setText(DescriptionFormatter.format(this.getContext(), cassette, cassette.details) + ", " + String.valueOf(cassette.suffix));
            }
        } catch (Exception e) {
            // A failure while binding is only logged; the cell is still returned with whatever it
            // already showed.
            Logger.error(TAG, e);
        }

        return convertView;
    }

    /**
     * Holds the five views of one cell; dispose nulls all of them.
     */
    public static class ViewHolder implements Cache {
        public ImageView image;
        public TextView labelName;
        public TextView labelType;
        public TextView labelDescription;
        public View labelNew;

        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.image);
            this.labelName = (TextView) view.findViewById(R.id.labelName);
            this.labelType = (TextView) view.findViewById(R.id.labelType);
            this.labelDescription = (TextView) view.findViewById(R.id.labelDescription);
            this.labelNew = view.findViewById(R.id.label_new);
        }

        @Override
        public void dispose() {
            this.image = null;
            this.labelName = null;
            this.labelType = null;
            this.labelDescription = null;
            this.labelNew = null;
        }
    }
}
