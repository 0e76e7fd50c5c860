/*
 * Shows the stored playlists as a selectable list with per-row delete and an empty-state notice.
 * onCreateView inflates the playlist layout, performs the same setup steps as setupViews inline,
 * and then updates the empty view. setupAdapter wraps the Parcelable Playlist list in a
 * PlaylistAdapter whose callback is this dialog. Deleting a row goes through a YesNo
 * MessageBoxDialog, whose DeletePlaylistListener removes the playlist and calls updateEmptyView
 * again.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.media.ui.adapter.PlaylistAdapter;
import lib.util.ServiceLocator;
import app.audio.common.model.Playlist;
import app.player.impression.AttrIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.res.ids.ViewIds;
import app.media.widget.callbacks.PlaylistCallback;
import app.ui.helpers.PlayerUtils;
import app.core.common.Logger;
import app.dialog.options.MessageBoxButtons;

public class PlaylistSelectionDialog extends OptionListBase
        implements PlaylistCallback {
    /**
     * Same steps as the inherited version, followed by an empty-view update; onCreateView in this
     * class does not call it.
     */
    @Override
    public void setupViews() {
        try {
            // Retrieve arguments (from Bundle)
            Resources resources = getResources();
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
            ServiceLocator.registerListView(this, listView);
        }
        catch (Exception ex) {
            Logger.logError("DialogOptionListBase", ex);
        }
        // Runs outside the try, so the empty view is refreshed even when setup failed part-way.
        updateEmptyView();
    }

    /**
     * Shows the empty notice unless the list has an adapter with at least one item. For example,
     * after the last playlist is deleted, the count drops to 0 and the notice appears. Layouts
     * without the notice view are left alone.
     */
    public void updateEmptyView() {
        try {
            ViewGroup emptyLayout = (ViewGroup) dialogView.findViewById(ViewIds.lay_empty_notification);
            if (emptyLayout != null) {
                emptyLayout.setVisibility((listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) ?
                        View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logError("DialogPlaylistSelection", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Inflates the playlist layout instead of the generic one used by OptionListBase.
        dialogView = inflater.inflate(LayoutIds.dialog_playlist_selection, null);
        // setupViews
        try {
            // Retrieve arguments (from Bundle)
            Resources resources = getResources();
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
            // Installs a PlaylistAdapter through the override below. If that throws, the error is
            // logged inside it and the list is left without an adapter, so the empty notice shows.
            setupAdapter(listView, getArguments());
            listView.setOnItemClickListener(this);

            int icon = getArguments().getInt("header_icon", -1);
            if (icon != -1) {
                ImageView imageView = (ImageView)dialogView.findViewById(ViewIds.image);
                Drawable drawable = PlayerUtils.getThemeDrawable(dialogView.getContext().getTheme(), icon);
                imageView.setImageDrawable(drawable);
            }
            ServiceLocator.registerListView(this, listView);
        }
        catch (Exception ex) {
            Logger.logError("DialogOptionListBase", ex);
        }
        // Placed after the try and after the adapter is set, so the notice reflects the item count
        // even when setup failed.
        updateEmptyView();

        return dialogView;
    }

    @Override
    public void onItemDelete(View view, int itemIndex) {
        try {
            // Retrieve the playlist item at this position
            Playlist playlistItem = (Playlist) listView.getAdapter().getItem(itemIndex);
            if (playlistItem == null)
                return;

            // The id and the Playlist object are captured now, so the confirm acts on this row
            // even if the list changes before the user answers.
            int playlistId = playlistItem.id;

            // Show confirmation message box
            MessageBoxDialog dialog = MessageBoxDialog.newInstance(
                    getContext(),
                    StringIds.msgbox_header_delete, StringIds.msgbox_do_delete,
                    MessageBoxButtons.YesNo, AttrIds.attrIconTrashCan);
            dialog.positiveListener = new DeletePlaylistListener(this, playlistId, playlistItem);
            // Shown as a separate fragment tagged "deletePlaylist". This dialog stays open behind
            // it, so DeletePlaylistListener can update its list.
            dialog.show(getFragmentManager(), "deletePlaylist");
        } catch (Exception ex) {
            Logger.logError("DialogPlaylistSelection", ex);
        }
    }

    @Override
    public void setupAdapter(ListView listView, Bundle args) {
        try {
            // Expects Playlist parcelables under "source", unlike the String list the base class
            // reads.
            ArrayList<Playlist> items = args.getParcelableArrayList("source");

            PlaylistAdapter playlistAdapter = new PlaylistAdapter(dialogView.getContext(),
                    ViewIds.label, items, this);
            playlistAdapter.callback = this;
            listView.setAdapter(playlistAdapter);
        } catch (Exception e) {
            Logger.logError("DialogPlaylistSelection", e);
        }
    }

    /**
     * Uses the same guards as the base version, but casts the tag to PlaylistAdapter.ViewHolder
     * and catches exceptions here. As a result, a failed refresh does not skip dismiss() in
     * onItemClick.
     */
    @Override
    public void refreshItemView(View itemView, int position) {
        try {
            if (listView == null || listView.getAdapter() == null) return;
            if (itemView == null) return;

            if (itemView.getTag() != null) {
                PlaylistAdapter.ViewHolder itemHolder = (PlaylistAdapter.ViewHolder) itemView.getTag();
                if (itemHolder != null) {
                    ((PlaylistAdapter) listView.getAdapter()).refreshView(position, itemView, itemHolder);
                }
            }
        } catch (Exception e) {
            Logger.logError("DialogPlaylistSelection", e);
        }
    }
}
