package app.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.core.common.Logger;
import app.dialog.MessageBoxBase.PositiveClickListener;

/**
 * Confirming the manufacturer prompt opens the list of apps MIUI lets start on their own, where the
 * user allows this one. Auto start stays on.
 */
public class XiaomiDialogConfirmListener implements PositiveClickListener {
    public final Context context;

    public XiaomiDialogConfirmListener(PlaybackSettingsPage page, Context context) {
        this.context = context;
    }

    @Override
    public void onPositiveClick(View button) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            context.startActivity(intent);
        }
        catch (Exception ex) {
            Logger.log(PlaybackSettingsPage.LOG_TAG, ex);
        }
    }
}
