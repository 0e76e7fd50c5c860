/*
 * Runs the action chosen in the add menu. A known tag closes the popup window, then builds the
 * matching action with the fragment's permission checker and performs it with the stored context
 * and the fragment's manager. An unknown tag shows a short toast with the item title. Errors are
 * logged under PlaylistFragment.TAG.
 */
package app.playlist.ui;

import android.content.Context;
import android.widget.Toast;

import app.playlist.action.ActionBase;
import app.playlist.action.ImportFileAction;
import app.playlist.action.OpenLibraryAction;
import app.playlist.action.PlaylistAction;

import app.quickaction.ActionItem;

import app.core.common.Logger;
import app.quickaction.QuickActionPopup;
import app.quickaction.QuickActionView;

/**
 * Handles picks in the add menu. Tags 1 to 3 match the ActionItems built in AddMenu.
 */
public class PopupItemClickListener implements QuickActionPopup.ActionListener {
	
	public final PlaylistFragment.AddMenu popupListener;
	public final Context context;
	/**
	 * The source of the permission checker, the fragment manager and the toast context.
	 */
	private final PlaylistFragment fragment;
	
	public PopupItemClickListener(PlaylistFragment.AddMenu popupListener, PlaylistFragment fragment, Context context) {
		this.popupListener = popupListener;
		this.context = context;
		this.fragment = fragment;
	}
	
	@Override
	public void onActionSelected(QuickActionView view, int position, int tag) {
		try {
			// Only the add menu's QuickActionPopup reports to this listener.
			QuickActionPopup source = (QuickActionPopup) view;
			// The item is read by position before the tag is checked, and only the toast uses it.
			// A position out of range throws and is logged.
			ActionItem item = source.items.get(position);
			ActionBase action;
			
			if (tag == 1) { // media library
				// The window is dismissed first, so it closes even if building or performing the
				// action throws.
				source.window.dismiss();
				action = new OpenLibraryAction(fragment.getPermissionChecker());
				action.performAction(context, fragment.getFragmentManager());
			} else if (tag == 2) { // folders
				source.window.dismiss();
				action = new ImportFileAction(fragment.getPermissionChecker());
				action.performAction(context, fragment.getFragmentManager());
			} else if (tag == 3) { // playlists
				source.window.dismiss();
				action = new PlaylistAction(fragment.getPermissionChecker());
				action.performAction(context, fragment.getFragmentManager());
			} else {
				// Reached for any tag other than 1, 2 or 3.
				Toast.makeText(fragment.getContext(),
					item.title + " selected", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) { Logger.error(PlaylistFragment.TAG, ex); }
	}
	
}
