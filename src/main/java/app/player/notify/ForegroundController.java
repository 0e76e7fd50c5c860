/*
 * Tracks foreground status for a service and starts or stops it. Once stop runs, stopped latches
 * true, so every later start does nothing. start also does nothing when notifications are disabled
 * in settings.
 */
package app.player.notify;

import android.app.Service;

import app.model.Track;
import app.music.player.settings.UserSettings;
import app.player.state.PlaybackState;

public class ForegroundController {

  public boolean foreground = false;
  public boolean stopped = false;


  public void stop(Service srv) {
    // Passing true also removes the foreground notification.
    srv.stopForeground(true);

    this.foreground = false;
    this.stopped = true;
  }


  public void start(Service srv, final PlaybackState state, final Track track) {

    if (!UserSettings.isUseNotifications()) return;
    if (stopped) return;

    this.foreground = true;

    ForegroundTask
      .startForegroundNotification(srv, 100, state, track);
  }

}
