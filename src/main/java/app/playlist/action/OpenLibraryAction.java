/*
 * Starts ActivityAllContent from the player host once the permission check in the base class
 * passes.
 */
package app.playlist.action;

import android.support.v4.app.FragmentManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.common.Logger;
import app.audio.core.services.PermissionChecker;
import app.ui.helpers.PlayerUtils;
import app.ui.host.PlayerHost;

import com.syterel.layouts.Activities.Library.ActivityAllContent;

public class OpenLibraryAction extends ActionBase
{
	public static final String TAG5 = "OpenLibraryAction";

	public OpenLibraryAction(PermissionChecker permissionCheck) { super(permissionCheck); }

	@Override
    public void performAction(Context context, FragmentManager fragmentManager)
    {
		try {
			PlayerHost service = PlayerUtils.getPlayerService();

			if (service != null) {
                // The host serves as the Context for the explicit intent. A null or non-Activity
                // host leaves the action doing nothing.
                if (service instanceof Activity) {
                    Intent libIntent = new Intent((Activity) service, ActivityAllContent.class);
                    ((Activity) service).startActivity(libIntent);
                }
            }
		} catch (Exception ex) {
			Logger.logError(TAG5, ex);
		}
    }

}
