/*
 * Click listener that treats two clicks within the system double-tap timeout as a double tap; on a
 * double tap it copies the instance number from the fragment's info provider to the clipboard and
 * shows a message bar. lastClickTime is its only state, and a double tap resets it to zero so a
 * third quick click starts a new pair. The InstanceNumberClickListener cast sits outside the try
 * and throws for any other subclass; failures inside, such as the AppInfoProvider cast, are
 * logged.
 */
package app.preference.doubletap;

import android.content.Context;
import android.preference.Preference;
import android.view.ViewConfiguration;

import app.core.common.Logger;
import app.resources.StringResources;
import app.music.ui.messages.MessageBar;
import app.music.ui.messages.MessagePosition;
import app.settings2.GeneralSettingsBase;
import app.settings2.AppInfoProvider;
import app.settings2.InstanceNumberClickListener;
import app.settings2.SettingsPageRef;

public abstract class DoubleTapPreferenceListener implements Preference.OnPreferenceClickListener
{
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        long currentTimeMillis = System.currentTimeMillis();
        // With a 300 ms timeout, two clicks 200 ms apart form a double tap; 400 ms apart, the
        // second just restarts the wait.
        if (currentTimeMillis - this.lastClickTime < DOUBLE_TAP_TIMEOUT) {
            // double tap: copy the instance number text and show a message
            InstanceNumberClickListener listener = (InstanceNumberClickListener) this;
            try {
                GeneralSettingsBase fragment = listener.fragment;
                String label = fragment.getResources().getString(StringResources.pref_instance_number);
                SettingsPageRef instanceInfo = fragment.infoProvider;
                Context context = fragment.getContext();
                GeneralSettingsBase.copyToClipboard(fragment, label, ((AppInfoProvider) instanceInfo).getInstanceNumber(context));
                MessageBar.show(listener.fragment.getContext(), listener.fragment.getResources().getString(StringResources.pref_instance_number_message), MessagePosition.Bottom);
            }
            catch(Exception e)
            {
                Logger.error(GeneralSettingsBase.TAG, e);
            }
            // reset time
            this.lastClickTime = 0;
        }
        else {
            // save time
            this.lastClickTime = currentTimeMillis;
        }
        return true;
    }

    // data
    public static final long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    public long lastClickTime = 0;
}
