/*
 * Runs a single-choice list dialog from the arguments in its Bundle. onCreateView inflates the
 * generic layout. setupViews then reads the preselected index, title, item source and icon, binds
 * the cancel button and list, and registers the list with ServiceLocator. onStart scrolls toward
 * the preselected row. A row tap refreshes that row, reports its index to itemClickListener and
 * dismisses, while cancel only dismisses.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.media.ui.adapter.OptionAdapter;
import lib.util.ServiceLocator;
import app.resources2.LayoutIds;
import app.res.ids.ViewIds;
import app.media.widget.callbacks.OptionListCallback;
import app.ui.helpers.PlayerUtils;
import app.core.common.Logger;

/**
 * Base for single-choice list dialogs. Subclasses supply the layout through onCreateView(...) and the items
 * through setupAdapter.
 */
public abstract class OptionListBase extends android.support.v4.app.DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        OptionListCallback {
    /**
     * setupViews and setupAdapter both read from this view, so it must be set before either runs.
     */
    public View dialogView;
    public ListView listView;
    /**
     * Index of the preselected row, used only to position the list in onStart.
     */
    public int selectedIndex;

    public interface OptionSelectedListener {
        public void onOptionSelected(View button, int index);
    }
    /**
     * May be left null; in that case a tap only refreshes the row and dismisses.
     */
    public OptionSelectedListener itemClickListener;

    /**
     * Expects dialogView to be inflated and the arguments set. Any failing step, such as a layout
     * without a cancel button, logs the error and skips every later step, including the
     * ServiceLocator registration.
     */
    public void setupViews() {
        try {
            // Retrieve arguments (from Bundle)
            Resources resources = getResources();
            // Defaults to -1 when no value was supplied; onStart() clamps it.
            selectedIndex = getArguments().getInt("value", -1);

            // Setup title
            int titleResourceID = getArguments().getInt("title", -1);
            if (titleResourceID != -1) {
                TextView titleView = (TextView) dialogView.findViewById(ViewIds.txt_title);
                titleView.setText(resources.getString(titleResourceID));
            }

            // Setup Cancel button
            Button cancelButton = (Button) dialogView.findViewById(ViewIds.cancel_button);
            cancelButton.setOnClickListener(this);

            // Setup ListView
            listView = (ListView) dialogView.findViewById(ViewIds.list);
            setupAdapter(listView, getArguments());
            listView.setOnItemClickListener(this);

            int icon = getArguments().getInt("header_icon", -1);
            if (icon != -1) {
                ImageView imageView = (ImageView)dialogView.findViewById(ViewIds.image);
                Drawable drawable = PlayerUtils.getThemeDrawable(dialogView.getContext().getTheme(), icon);
                imageView.setImageDrawable(drawable);
            }
            // Registration is the last step, so it happens only if all earlier setup succeeded.
            ServiceLocator.registerListView(this, listView);
        }
        catch (Exception ex) {
            Logger.logError("DialogOptionListBase", ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Scroll so that the selected option is visible, a few rows below the top
        try {
            try {
                if (listView != null) {
                    // Puts the row three above the selection at the top, clamped at 0. For
                    // example, selectedIndex 10 puts row 7 at the top, while 2 or the default -1
                    // scroll to row 0.
                    listView.setSelectionFromTop(Math.max(selectedIndex - 3, 0), 0);
                }
            } catch (Exception e) {
                Logger.logError("DialogOptionListBase", e);
            }
        } catch (Exception e) {
            Logger.logError("DialogOptionListBase", e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        dialogView = inflater.inflate(LayoutIds.dialog_generic, null);
        setupViews();
        return dialogView;
    }

    /**
     * Expects an ArrayList of String under "source"; the OptionAdapter receives ViewIds.label and
     * this fragment as its callback.
     */
    public void setupAdapter(ListView listView, Bundle args) {
        ArrayList<String> items = args.getStringArrayList("source");

        OptionAdapter optionAdapter = new OptionAdapter(dialogView.getContext(),
                ViewIds.label, items, this);
        listView.setAdapter(optionAdapter);
    }

    /**
     * Asks the adapter to redraw one row in place. This happens only when the list has an adapter
     * and the row carries a tag, which is cast to OptionAdapter.ViewHolder.
     */
    public void refreshItemView(View itemView, int position) {
        if (listView != null && listView.getAdapter() != null)
            if (itemView != null) {
                if (itemView.getTag() != null) {
                    OptionAdapter.ViewHolder itemHolder = (OptionAdapter.ViewHolder)itemView.getTag();
                    if (itemHolder != null) {
                        ((OptionAdapter)listView.getAdapter()).refreshView(position, itemView, itemHolder);
                    }
                }
            }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the cancel button is handled here; any other view routed to this listener is
            // ignored.
            if (view.getId() == ViewIds.cancel_button) {
                dismiss();
            }
        } catch (Exception e) {
            Logger.logError("DialogOptionListBase", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Called after every dismissal, whether it comes from cancel, a row tap or the system.
        ServiceLocator.release();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int itemIndex, long flags) {
        try {
            // The tapped row is refreshed before the listener runs. Negative indices never reach
            // the listener, but dismiss() still runs; if the refresh or the listener throws, it is
            // skipped.
            refreshItemView(itemView, itemIndex);
            if (itemClickListener != null) {
                if (itemIndex >= 0) {
                    itemClickListener.onOptionSelected(itemView, itemIndex);
                }
            }

            // Close
            dismiss();

        } catch (Exception e) {
            Logger.logError("DialogOptionListBase", e);
        }
    }
}
