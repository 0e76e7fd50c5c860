package app.core.notification.factory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.core.player.widgets.base.WidgetBase;
import app.model.Track;
import app.music.player.settings.UserSettings;
import app.player.notify.ForegroundBase;
import app.player.state.PlaybackState;
import app.resources2.StringIds;

import com.syterel.compactcassetteplayer.Widgets.Widget41;
import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Builds the playback service's foreground notification: the track and its artist, a play or pause
 * icon by state, a tap that opens the app and, with the setting on, previous, play or pause and
 * next buttons.
 */
public class NotificationFactory extends ForegroundBase {

  public static final String CHANNEL_ID = "playback";


  public Notification.Builder createBuilder(final Service service, final PlaybackState state, final Track track) {

    final Notification.Builder builder;
    // From Android O a notification must belong to a channel; creating an existing channel again
    // changes nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      final NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
        service.getString(StringIds.notification_channel_title), NotificationManager.IMPORTANCE_LOW));
      builder = new Notification.Builder(service, CHANNEL_ID);
    }
    else {
      builder = new Notification.Builder(service);
    }

    final Intent launchIntent = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());

    builder
      .setSmallIcon(state == PlaybackState.Playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
      .setContentTitle(track != null ? track.title : service.getString(R.string.app_name))
      .setContentText(track != null ? track.artist : service.getString(StringIds.notification_tap_to_open))
      .setOngoing(true)
      .setContentIntent(PendingIntent.getActivity(service, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));

    // The buttons send their commands the way the widgets' buttons do, through a widget provider.
    if (UserSettings.isNotificationControls()) {
      final WidgetBase widget = new Widget41();
      builder
        .addAction(android.R.drawable.ic_media_previous, service.getString(R.string.action_previous), widget.createCommandIntent(service, "PREV"))
        .addAction(state == PlaybackState.Playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
          service.getString(state == PlaybackState.Playing ? R.string.action_pause : R.string.action_play),
          widget.createCommandIntent(service, "TOGGLE_PLAYBACK"))
        .addAction(android.R.drawable.ic_media_next, service.getString(R.string.action_next), widget.createCommandIntent(service, "NEXT"));
    }

    return builder;
  }

}
