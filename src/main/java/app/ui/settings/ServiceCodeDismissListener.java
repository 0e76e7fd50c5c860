/*
 * Runs when the service code dialog is dismissed and schedules a ShowcaseRefreshTask 250 ms later.
 * The delay lets the dialog finish closing before the showcase tabs are rebuilt.
 */
package app.ui.settings;

import android.os.Handler;

import app.core.common.Logger;
import app.dialog.InputDialog.DismissCallback;

public class ServiceCodeDismissListener implements DismissCallback {
    public ServiceCodeDismissListener(ServiceCodePage page) { }

    @Override
    public void onDismiss() {
        try {
            // Refresh the tab contents shortly after the dialog closes.
            Handler handler = new Handler();
            handler.postDelayed(new ShowcaseRefreshTask(this), 250L);
        }
        catch (Exception ex) {
            Logger.log(ServiceCodePage.class.getSimpleName(), ex);
        }
    }
}
