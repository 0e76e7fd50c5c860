/*
 * Negative-button handler of the auto start prompt. It stores auto start as false and re-syncs the
 * page's check boxes, unchecking the box that onPreferenceChange had already accepted.
 */
package app.ui.settings;

import android.view.View;

import app.core.common.Logger;
import app.player.ui.prefs.PreferenceStore;
import app.dialog.MessageBoxBase.NegativeClickListener;

public class XiaomiDialogCancelListener implements NegativeClickListener {
    public final PlaybackSettingsPage page;

    public XiaomiDialogCancelListener(PlaybackSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onNegativeClick(View button) {
        try {
            PreferenceStore.setAutoStart(false);
            // refreshSettings reads every stored value again, so all three boxes are re-synced,
            // not only auto start.
            PlaybackSettingsPage.refreshSettings(page);
        }
        catch (Exception ex) {
            Logger.log(PlaybackSettingsPage.LOG_TAG, ex);
        }
    }
}
