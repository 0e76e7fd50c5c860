/*
 * Confirm listener of the service code dialog. It passes the entered text unchanged to
 * ServiceCodePage.submitServiceCode for the page it was created with.
 */
package app.ui.settings;

import android.view.View;

import app.dialog.InputDialog.ConfirmListener;

public class ServiceCodeInputListener implements ConfirmListener {
    public final ServiceCodePage page;

    public ServiceCodeInputListener(ServiceCodePage page) { this.page = page; }

    @Override
    public void onInputConfirmed(View button, String message) { ServiceCodePage.submitServiceCode(page, message); }
}
