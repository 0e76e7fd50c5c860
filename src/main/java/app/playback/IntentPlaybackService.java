/*
 * Routes start intents into the playback service. onStartCommand keeps the foreground notification
 * up and passes on each intent whose action is other than KEEP_ALIVE. handleIntent either
 * dispatches it to onCommand now or parks it in pendingIntents until PLAYLIST_LOADED arrives and
 * replays the queue.
 */
package app.playback;

import android.content.Intent;

import app.core.common.Logger;
import app.player.intents.IntentActions;
import app.player.state.PlaybackState;

public abstract class IntentPlaybackService extends BasePlaybackService {

    public static final String logTag2 = "IntentPlaybackService";

    /**
     * Passes the intent with its command to onCommand.
     */
    public void dispatchIntent(Intent intent) {
        onCommand(intent, IntentActions.toCommand(intent.getAction()));
    }

    public final void handleIntent(Intent receivedIntent) {
        String action = IntentActions.toCommand(receivedIntent.getAction());

        if (action.equals("PLAYLIST_LOADED")) {
            playlistLoaded = true;
            processPendingIntents();
        } else if (action.equals("STOP") || action.equals("EXIT")
                || state != PlaybackState.Retrieving && state != PlaybackState.Preparing
                && playlistLoaded) {
            // STOP and EXIT always get here; any other command is queued while the player is
            // Retrieving or Preparing or the playlist is not loaded.
            dispatchIntent(receivedIntent);
        } else {
            // Kept until the playlist is loaded and the player is not busy
            pendingIntents.offerLast(receivedIntent);
        }
    }

    @Override
    public void processPendingIntents() {
        // The size is read once, so intents queued again during the pass wait for the next one;
        // e.g. three intents while Preparing are each re-offered and the loop stops after three.
        int size = pendingIntents.size();
        for (int i = 0; i < size; i++) {
            handleIntent(pendingIntents.pollFirst());
        }
    }

    public abstract void onCommand(Intent intent, String command);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (!notificationHelper.foreground) {
                notificationHelper.start(this, state, null);
            }

            boolean handle = intent != null && intent.getAction() != null &&
                    !intent.getAction().equals(IntentActions.toAction("KEEP_ALIVE"));

            if (handle) {
                handleIntent(intent);
            }
        } catch (Exception e) {
            Logger.logException(logTag2, e);
        }

        return START_NOT_STICKY;
    }
}
