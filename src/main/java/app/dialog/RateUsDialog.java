package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources2.LayoutIds;

/**
 * Buttons are bound but no listeners are set here, so a click only reaches dismiss() unless a
 * caller assigns them.
 */
public class RateUsDialog extends MessageBoxBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        dialogView = inflater.inflate(LayoutIds.dialog_rate_us, null);

        bindViews();

        return dialogView;
    }
}
