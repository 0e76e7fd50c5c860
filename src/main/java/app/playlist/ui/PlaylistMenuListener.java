/*
 * Dispatches title-bar menu actions by item id to the fragment, which it reaches through the
 * PlaylistMenu holder. Id 1 saves, 2 asks before removing all songs, 3 opens the sorting dialog
 * and 4 enters selection mode. Any other id shows a short toast with the item's title. Errors are
 * logged under TAG2.
 */
package app.playlist.ui;

import android.widget.Toast;

import app.quickaction.ActionItem;
import app.quickaction.QuickActionView;
import app.quickaction.QuickActionPopup;
import app.dialog.MessageBoxDialog;
import app.dialog.options.MessageBoxButtons;
import app.resources.AttrResources;
import app.resources.StringResources;
import app.core.common.Logger;

/** Popup menu with actions related to the playlist */
public class PlaylistMenuListener implements QuickActionPopup.ActionListener {
    public final PlaylistMenuFragment.PlaylistMenu menuHolder;

    public PlaylistMenuListener(PlaylistMenuFragment.PlaylistMenu  menuHolder, PlaylistMenuFragment fragment) {
        this.menuHolder = menuHolder;
    }

    /** Flat popup menu event listener */
    @Override
    public void onActionSelected(QuickActionView popup, int pos, int id) {
        try {
            // The item looked up by position is used only by the toast fallback; dispatch itself
            // goes by id.
            ActionItem item = popup.getItemAt(pos);
            if(id == 1)
                menuHolder.outer().savePlaylist();
            else if(id == 2) {
                PlaylistMenuFragment fragment = menuHolder.outer();
                MessageBoxDialog dialog =  MessageBoxDialog.newInstance(
                    fragment.getContext(), StringResources.msgbox_header_remove_all,
                    StringResources.msgbox_do_remove_all,
                    MessageBoxButtons.YesNo, AttrResources.attrIconTrashCan
                );
                // The queue is cleared only after the user answers yes, through CleanUpListener.
                dialog.positiveListener = new CleanUpListener(fragment);
                dialog.show(fragment.getFragmentManager(), "cleanUpPlaylist");
            }
            else if(id == 3)
                PlaylistMenuFragment.showSortingDialog(menuHolder.outer());
            else if(id == 4)
                menuHolder.outer().enterSelectionMode();
            else Toast.makeText(menuHolder.outer().getContext(), item.title+" selected",
                    Toast.LENGTH_SHORT).show();
        }
        catch(Exception ex) {
            Logger.error(PlaylistMenuFragment.TAG2, ex);
        }
   }
}
