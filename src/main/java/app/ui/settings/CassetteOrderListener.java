/*
 * Receives the row index chosen in the cassette-order list dialog opened by RenderingSettingsPage
 * and stores the matching CassetteOrder constant in PreferenceStore. The index is used as the enum
 * ordinal, so the dialog's entries must follow the enum's declaration order.
 */
package app.ui.settings;

import android.view.View;

import app.core.common.Logger;
import app.player.ui.prefs.PreferenceStore;
import app.player.ui.types.CassetteOrder;
import app.dialog.OptionListBase.OptionSelectedListener;

public class CassetteOrderListener implements OptionSelectedListener {
    public CassetteOrderListener(RenderingSettingsPage page) {
    }

    @Override
    public void onOptionSelected(View sender, int which) {
        try {
            // Apply cassette order value.
            if (which >= 0 && which < CassetteOrder.values().length) {
                PreferenceStore.setCassetteOrder(CassetteOrder.values()[which]);
            }
        }
        catch (Exception ex) {
            Logger.log(RenderingSettingsPage.LOG_TAG, ex);
        }
    }
}
