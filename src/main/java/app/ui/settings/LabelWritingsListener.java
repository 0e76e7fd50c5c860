/*
 * Receives the row index chosen in the label-writings list dialog, stores the matching
 * LabelWritings constant by ordinal, and then asks the player view to redraw. The redraw passes
 * the player fragment's current track back to setSongInfo, so the labels are rebuilt with the new
 * setting.
 */
package app.ui.settings;

import android.view.View;

import app.core.common.Logger;
import app.player.ui.fragments.player.PlayerFragment;
import app.player.ui.prefs.PreferenceStore;
import lib.util.ServiceLocator;
import app.player.ui.types.LabelWritings;
import app.dialog.OptionListBase.OptionSelectedListener;

public class LabelWritingsListener implements OptionSelectedListener {
    public LabelWritingsListener(RenderingSettingsPage page) {
    }

    @Override
    public void onOptionSelected(View sender, int which) {
        try {
            // Apply label writing value.
            if (which >= 0 && which < LabelWritings.values().length) {
                PreferenceStore.setLabelWritings(LabelWritings.values()[which]);
                // Request a refresh.
                PlayerFragment playerFragment = ServiceLocator.getFragment(PlayerFragment.class);
                if (playerFragment != null) {
                    // The nested try keeps a failed redraw from reaching the outer handler, so the
                    // new value stays saved and the error is logged under the player's tag.
                    try {
                        if (playerFragment.playerView != null) {
                            playerFragment.playerView.setSongInfo(playerFragment.track);
                        }
                    }
                    catch (Exception ex) {
                        Logger.log("FragmentPlayer", ex);
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.log(RenderingSettingsPage.LOG_TAG, ex);
        }
    }
}
