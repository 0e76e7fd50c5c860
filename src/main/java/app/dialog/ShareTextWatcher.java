/*
 * TextWatcher that, after each edit, passes the field's full current text to the controller
 * returned by ShareDialog.getController for the dialog given at construction. Failures are logged.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.common.Logger;

public class ShareTextWatcher implements TextWatcher {
    public ShareTextWatcher (ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (editable != null) {
                ShareDialog.getController(shareDialog).update(editable.toString());
            }
        } catch (Exception ex) {
            Logger.logError("DialogShare", ex);
        }
    }

    /**
     * Only the after-change hook does work; the before and during hooks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final ShareDialog shareDialog;
}
