package app.quickaction;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.Logger;
import app.common.Cache;
import app.player.impression.AttrIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.resources2.callbacks.PlaylistCallback;
import app.ui.helpers.PlayerUtils;

import java.util.ArrayList;

/**
 * Adapter for a grid of actions.
 */
public class QuickActionAdapter extends ArrayAdapter<ActionItem> {
    public static final String TAG = "QuickActionAdapter";
    public PlaylistCallback callback;
    /**
     * Горизонтальное или вертикальное расположение кнопок.
     */
    public int layout;
    /**
     * When layout is not 1 this is a divisor in the separator maths below, so it must be above
     * zero there.
     */
    public int columns;


    public Context context;


    /**
     * Constructor
     *
     * @param context  The context
     * @param textViewResourceId The resource ID for a layout file containing a TextView to use when
     *                           instantiating views.
     * @param objects            The objects to represent in the ListView.
     */
    public QuickActionAdapter(Context context, int textViewResourceId,
                              ArrayList<ActionItem> objects, int layout, int columns) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layout = layout;
        this.columns = columns;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get a new view for viewing an ActionItem in a list
        ViewHolder holder = null;
        // Rows are recycled: a view is inflated only when none is passed in, and its ViewHolder
        // rides in the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            // 0 - horizontal layout, otherwise vertical
            if (layout == 0) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        LayoutIds.qa_action_item_horizontal, parent, false);
            }
            else {
                convertView = LayoutInflater.from(getContext()).inflate(
                        LayoutIds.qa_action_item_vertical, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            // Assumes every recycled view came from this adapter and so carries a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }


        try {
            // get an ActionItem for this position
            ActionItem item = this.getItem(position);
            // return if ActionItem is NULL
            if (item == null) {
                return convertView;
            }


            // A disabled item gets a null listener so a recycled row cannot keep the click handler
            // of an earlier enabled item.
            if (item.enabled) {
                holder.panel.setOnClickListener(new ActionClickListener(this, position));
            }
            else {
                holder.panel.setOnClickListener(null);
            }


            holder.title.setText(item.title);
            holder.title.setEnabled(item.enabled);
            // Title and icon both drop to a third of full opacity when disabled, matching the
            // cleared click listener.
            holder.title.setAlpha(item.enabled ? 1.0f : 0.33f);


            holder.icon.setImageDrawable(item.icon);
            holder.icon.setAlpha(item.enabled ? 1.0f : 0.33f);


            // Apply colors.

            holder.applyColors(item, context);


            // Separators: a plain list for layout 1, a grid otherwise.
            if (layout == 1) {
                holder.separator.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);
            }
            else {
                // The bottom separator shows on every row but the last. With 7 items and 3
                // columns: ceil(7/3) = 3 rows, (3 - 1) * 3 = 6, so positions 0 to 5 show it and
                // position 6 hides it.
                holder.separator.setVisibility(position < ((int)Math.ceil((double)getCount() / columns) - 1) * columns ? View.VISIBLE : View.GONE);
                // Hides the right-hand separator on the last column of each row (positions 2, 5, 8
                // with 3 columns). A columns value of 0 makes this modulo throw, and the catch
                // below logs it.
                holder.separatorVertical.setVisibility((position + 1) % columns == 0 ? View.GONE : View.VISIBLE);
            }
        }
        catch (Exception e) {
            // Binding errors are only logged. The row is still returned and may show what a
            // recycled view held before.
            Logger.error(TAG, e);
        }

        return convertView;
    }


    /**
     * Holds the child views of one row so binding does not search the tree each time. dispose
     * drops the references.
     */
    public static class ViewHolder implements Cache {
        public ViewGroup panel;
        public ImageView icon;
        public TextView title;
        public View separator;
        public View separatorVertical;

        public ViewHolder(View base) {
            this.panel = (ViewGroup) base.findViewById(ViewIds.panel);
            this.icon = (ImageView)base.findViewById(ViewIds.iv_icon);
            this.title = (TextView)base.findViewById(ViewIds.tv_title);
            this.separator = base.findViewById(ViewIds.separator);
            this.separatorVertical = base.findViewById(ViewIds.separator_v);
        }

        // Rebinds a shown row after its item changed. Rows of both layouts bind alike; the
        // separators depend on the position and are left as getView set them.

        public void bind(ActionItem item, int layout) {
            title.setText(item.title);
            title.setEnabled(item.enabled);
            title.setAlpha(item.enabled ? 1.0f : 0.33f);
            icon.setImageDrawable(item.icon);
            icon.setAlpha(item.enabled ? 1.0f : 0.33f);
            applyColors(item, panel.getContext());
        }

        // Colorizes items.

        public void applyColors(ActionItem item, Context context) {

            Theme theme = context.getTheme();
            // The selected colour is used only when the item is both enabled and selected.
            int attrFg =
                !item.enabled || !item.selected ? AttrIds.attrQuickActionForeground :
                    AttrIds.attrQuickActionSelected;
            int fg = PlayerUtils.getThemeColor(theme, attrFg);


            title.setTextColor(fg);
            // SRC_ATOP tints only the icon's opaque pixels, so its shape stays and its colour
            // matches the title.
            icon.setColorFilter(fg, PorterDuff.Mode.SRC_ATOP);
        }

        // Free managed resources.

        @Override
        public void dispose() {
            this.panel = null;
            this.icon = null;
            this.title = null;
            this.separator = null;
            this.separatorVertical = null;
        }
    }
}
