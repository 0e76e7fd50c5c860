package app.cassette.player.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.common.Logger;
import app.player.intents.IntentActions;
import app.player.state.PlaybackState;
import app.tracking.ActivityTracker;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

/**
 * Takes the service's state broadcasts into PlayerEvents.state, and ends the app on its
 * force-exit broadcast.
 */
public class PlayerEventsReceiver extends BroadcastReceiver {

    public static final String TAG = "PlayerEventsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = IntentActions.toCommand(intent.getAction());

            if (action.equals("broadcasting.SERVICE_STATE")) {
                PlayerEvents.state = (PlaybackState) intent.getSerializableExtra("KEY_SERVICE_STATE");
            } else if (action.equals("broadcasting.FORCE_EXIT")) {
                // With the main activity gone there is nothing left to end.
                ShowcaseActivity activity = ActivityTracker.getShowcaseActivity();
                if (activity != null)
                    activity.exit();
            }
        } catch (Exception e) {
            Logger.log(TAG, e);
        }
    }
}
