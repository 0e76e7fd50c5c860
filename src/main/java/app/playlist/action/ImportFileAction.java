/*
 * Opens the system picker for importing files. Once the base class has confirmed permission, it
 * takes the player host and, when that host is an Activity, starts a GET_CONTENT request for
 * openable content of any type.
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

public class ImportFileAction extends ActionBase
{
	public static final String TAG4 = "ImportFileAction";

	public ImportFileAction(PermissionChecker permissionCheck) { super(permissionCheck); }

	@Override
    public void performAction(Context context, FragmentManager fragmentManager)
    {
		try {
			PlayerHost service = PlayerUtils.getPlayerService();

			// A null host, or one that is not an Activity, leaves the action doing nothing, with
			// no message to the user.
			if (service != null) {
                if (service instanceof Activity) {
                    Activity activity = (Activity) service;
                    Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");

                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Lets the user pick several files in one request.
                    fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    fileIntent.setType("*/*");

                    // the result is delivered to the hosting activity under this request code
                    activity.startActivityForResult(fileIntent, 3897);
                }
            }
		} catch (Exception ex) {
			Logger.logError(TAG4, ex);
		}
    }

}
