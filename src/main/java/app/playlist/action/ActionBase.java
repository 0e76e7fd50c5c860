/*
 * Base for playlist-screen actions. runAction asks the PermissionChecker first and calls the
 * subclass's performAction only on a granted result, otherwise it shows a long toast with the
 * storage-denied message. Exceptions from the check or the action are logged, not thrown.
 */
package app.playlist.action;

import android.support.v4.app.FragmentManager;

import android.content.Context;
import android.widget.Toast;

import app.core.common.Logger;
import app.audio.core.services.PermissionChecker;
import app.resources.StringResources;
import app.audio.ui.actions.ActionHandler;

public abstract class ActionBase implements ActionHandler
{
	/**
	 * Built from PlaylistAction's simple name, so log entries from runAction carry that name for
	 * every subclass.
	 */
	public static final String TAG = PlaylistAction.class.getSimpleName();

	public PermissionChecker permissionCheck;

	public ActionBase(PermissionChecker permissionCheck) { this.permissionCheck = permissionCheck; }

	// runs the action only when the storage permission is granted
	@Override
    public void runAction(Context context, FragmentManager fragmentManager)
    {
		try {
			// A null checker counts as not granted, so an action built with null always shows the
			// denied toast.
			boolean granted = permissionCheck != null ? permissionCheck.isGranted() : false;

			if (granted)
				performAction(context, fragmentManager);
			else
				Toast.makeText(context, StringResources.read_external_storage_permission_denied, Toast.LENGTH_LONG).show();
		} catch (Exception ex) {
			Logger.logError(TAG, ex);
		}
    }

	public abstract void performAction(Context context, FragmentManager fragmentManager);

}
