package app.ui.settings;

import android.view.View;

import app.player.widgets.dialogs.InputMessageBox.InputConfirmListener;

/**
 * Passes the confirmed dialog text to ServiceCodePage for parsing and checking.
 */
public class ServiceCodeInputListener implements InputConfirmListener {
    public final ServiceCodePage page;

    public ServiceCodeInputListener(ServiceCodePage page) { this.page = page; }

    @Override
    public void onInputConfirmed(View button, String message) { ServiceCodePage.submitServiceCode(page, message); }
}
