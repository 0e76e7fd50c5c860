/*
 * Builds the player notification through the NotificationFactory registered as
 * NotificationProvider and uses it to move the given service into the foreground. The AsyncTask
 * side does no work: running it throws AbstractMethodError.
 */
package app.player.notify;

import android.app.Notification;
import android.app.Service;
import android.os.AsyncTask;
import android.os.Build;

import lib.util.ServiceLocator;
import app.core.notification.factory.NotificationFactory;
import app.model.Track;
import app.media.util.result.Result;
import app.player.state.PlaybackState;

public class ForegroundTask extends AsyncTask<PlaybackState, Void, Result<Boolean>> {

  public static void startForegroundNotification(final Service service, final int notificationId, final PlaybackState state, final Track currentTrack) {
    // The cast requires the registered provider to be a NotificationFactory; any other
    // implementation fails here with ClassCastException.
    final NotificationFactory nProvider = (NotificationFactory) ServiceLocator.get(NotificationProvider.class);
    final Notification.Builder builder = nProvider.createBuilder(service, state, currentTrack);

    final Notification notification;
    // Before API 16, Notification.Builder has no build method, so getNotification is used there.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      notification = builder.getNotification();
    }
    else {
      notification = builder.build();
    }
    // startForeground rejects an id of 0; ForegroundController passes 100.
    service.startForeground(notificationId, notification);
  }

  @Override /* AsyncTask */
  protected Result<Boolean> doInBackground(final PlaybackState... params) {
    throw new AbstractMethodError();
  }
}
