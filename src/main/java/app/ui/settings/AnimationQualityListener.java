/*
 * Receives the row index chosen in the animation-quality list dialog opened by
 * RenderingSettingsPage and stores the matching AnimationQuality constant in PreferenceStore. The
 * index is used as the enum ordinal, so the dialog's entries must follow the enum's declaration
 * order.
 */
package app.ui.settings;

import android.view.View;

import app.core.common.Logger;
import app.player.ui.prefs.PreferenceStore;
import app.player.ui.types.AnimationQuality;
import app.dialog.OptionListBase.OptionSelectedListener;

public class AnimationQualityListener implements OptionSelectedListener {
    public AnimationQualityListener(RenderingSettingsPage page) {
    }

    @Override
    public void onOptionSelected(View sender, int which) {
        try {
            // Set value.
            if (which >= 0 && which < AnimationQuality.values().length) {
                PreferenceStore.setAnimationQuality(AnimationQuality.values()[which]);
            }
        }
        catch (Exception ex) {
            Logger.log(RenderingSettingsPage.LOG_TAG, ex);
        }
    }
}
