/*
 * Settings page that accepts a service code. showInstanceNumberDialog opens an empty input dialog.
 * On confirm, the text reaches activateServiceCode through ServiceCodeInputListener. On dismiss,
 * ServiceCodeDismissListener refreshes the showcase tabs 250 ms later. activateServiceCode
 * normalizes the text, parses it as a hex long and checks it with NativeHelper against the
 * DisableAds feature ordinal and this install's instance number.
 */
package app.ui.settings;

import android.text.TextUtils;

import com.syterel.compactcassetteplayer.Classes.Helpers.NativeHelper;
import com.syterel.compactcassetteplayer.hgmod.R;

import app.tracking.ActivityTracker;
import app.core.common.Logger;
import app.music.player.settings.InstanceStore;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.settings2.GeneralSettingsBase;
import app.ui.tabs.TabFeatureActivityBase;
import app.player.ui.features.Feature;
import app.dialog.InputDialog;
import app.dialog.options.MessageBoxButtons;

public class ServiceCodePage extends GeneralSettingsBase
{
    @Override
    public void showInstanceNumberDialog() {
        try {
            InputDialog msgBox = InputDialog.create(R.string.msgbox_service_code,
                    R.string.msgbox_service_code_desc, "",
                    MessageBoxButtons.OkCancel, R.attr.attrIconSettings
            );
            msgBox.confirmListener = new ServiceCodeInputListener(this);
            msgBox.dismissListener = new ServiceCodeDismissListener(this);
            // The dismiss refresh is scheduled on every close, whether or not a code was accepted.
            msgBox.show(fragmentManager, "showServiceCodeDialog");
        }
        catch (Exception ex) {
            Logger.log(ServiceCodePage.class.getSimpleName(), ex);
        }
    }

    public static void submitServiceCode(ServiceCodePage page, String obj) {
        page.activateServiceCode(obj);
    }

    public final void activateServiceCode(String inputCode) {
        // Null or empty input, or a missing showcase activity, skips everything with no message.
        boolean flag = false;
        try {
            // Get tab host.
            TabFeatureActivityBase tabsHost = ActivityTracker.getShowcaseActivity();
            // Parse code.
            if (!TextUtils.isEmpty(inputCode) && tabsHost != null) {
                // Whitespace at the ends and every space, dash, comma and dot are stripped. For
                // example, " 1a2b-3c4d " becomes "1a2b3c4d" and parses as 0x1a2b3c4d.
                String parsableCode = inputCode
                        .trim()
                        .replace(" ", "")
                        .replace("-", "")
                        .replace(",", "")
                        .replace(".", "");

                try {
                    // This first parse only decides the flag; non-hex text, or a value too large
                    // for a signed long, throws and leaves the flag false.
                    Long.parseLong(parsableCode, 16);
                    flag = true;
                }
                catch (Exception ex) { flag = false; }
                if (flag) {
                    long purchaseCode = Long.parseLong(parsableCode, 16);
                    long instanceNumber = InstanceStore.getInstanceNumber();
                    // A failed check changes nothing and shows nothing. On success the tabs are
                    // refreshed and a confirmation bar appears at the bottom.
                    if (NativeHelper.verifyPurchaseCode(Feature.DisableAds.ordinal(), purchaseCode, instanceNumber)) {
                        tabsHost.refresh();
                        MessageBar.show(
                                getContext(),
                                getResources().getString(R.string.message_service_code_activated),
                                MessagePosition.Bottom);
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.log(ServiceCodePage.class.getSimpleName(), ex);
        }
    }
}
