package app.ui.showcase;

import android.content.SharedPreferences;
import android.view.View;

import app.core.common.Logger;
import app.music.player.settings.InstanceStore;
import app.ui.helpers.PlayerUtils;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

/**
 * Accepts the privacy policy when its link is tapped. The commands sent at start were dropped
 * until now, so the service is told again that the queue is loaded and the state is requested.
 */
public class PrivacyPolicyListener implements View.OnClickListener {
    public static final String TAG = "PrivacyPolicyListener";

    public final ShowcaseActivity activity;

    public PrivacyPolicyListener(ShowcaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The cached value is set first, as InstanceStore's getter serves it from then on.
            InstanceStore.privacyPolicyAccepted = true;
            InstanceStore.privacyPolicyLoaded = true;
            SharedPreferences.Editor editor = InstanceStore.prefs.edit();
            editor.putBoolean("PrivacyPolicyAccepted", true);
            editor.apply();

            view.setVisibility(View.GONE);

            PlayerUtils.notifyServiceMessage("PLAYLIST_LOADED");
            activity.requestSession();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
