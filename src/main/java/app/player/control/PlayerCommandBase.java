/*
 * Gates player commands and delivers them to the player service as intents. dispatch needs all of
 * these: privacy acceptance, a non-null context, storage read permission and no background
 * restriction. It then scans the running services for serviceClass and appends the intent to a
 * static FIFO that every instance shares. flushPending drains that queue through
 * startForegroundService on O and later, or startService before. While the service is down, state
 * queries and noisy-pause actions are dropped, playlist-loaded actions are parked until a later
 * dispatch flushes them, and every other action is sent, which starts the service.
 */
package app.player.control;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import lib.util.ServiceLocator;
import app.music.player.settings.InstanceStore;
import app.player.intents.IntentActions;
import app.player.intent.ServiceRequirement;
import app.ui.helpers.PlayerUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

abstract public class PlayerCommandBase implements PlayerApi {

  public WeakReference<Context> contextRef;
  public Class<?> serviceClass;

  /**
   * Static, so an intent parked by one instance is sent by the next successful dispatch of any
   * instance.
   */
  static public LinkedList<Intent> pendingIntents = new LinkedList<>();


  public PlayerCommandBase(Context context, Class<?> serviceClass) {
    this.contextRef = new WeakReference<>(context);
    this.serviceClass = serviceClass;
  }

  public Context getContext() {
    return ServiceLocator.get(this.contextRef);
  }


  @Override
  public void dispose() {
    this.contextRef = null;
  }


  public final void flushPending(Context context) {

    // The size is read once, so the loop sends exactly the intents queued before it began. For
    // example, two parked PLAYLIST_LOADED intents plus the new one give len 3, and they go out in
    // queue order.
    final int len = PlayerCommandBase.pendingIntents.size();

    Intent intent;

    for (int k = 0; k < len; k++) {
      intent = PlayerCommandBase.pendingIntents.pollFirst();

      // On O and later, a background app must start the service with startForegroundService, and
      // the service then has to call startForeground promptly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent);
      }
      else {
        context.startService(intent);
      }
    }
  }


  public void dispatch(Context context, Intent intent) {

    if (!InstanceStore.isPrivacyPolicyAccepted()) return;

    final boolean contextNullOrMissingPermission = context == null
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    if (contextNullOrMissingPermission) return;

    if (PlayerUtils.isBackgroundRestricted(context)) return;

    // look for the service class among the running services
    final Iterator<ActivityManager.RunningServiceInfo> iterator = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
      .getRunningServices(Integer.MAX_VALUE).iterator();

    boolean serviceRunning = false;
    while (iterator.hasNext()) {
      final ActivityManager.RunningServiceInfo info = iterator.next();
      // Services are matched by fully qualified class name against every running service the
      // system reports.
      if (this.serviceClass.getName().equals(info.service.getClassName())) {
        serviceRunning = true;
        break;
      }
    }

    // service not running: only some actions may start it
    if (!serviceRunning) {

      final String action = intent.getAction();
      final ServiceRequirement requirement;
      // Actions are matched by suffix, so any prefix added by IntentActions.toAction still
      // matches. The intent must carry an action here, since getAction is dereferenced directly.
      if (action.endsWith("GET_STATE") || action.endsWith("PAUSE_BECOMING_NOISY")) {
        requirement = ServiceRequirement.RuntimeEventual;
      }
      else if (action.endsWith("PLAYLIST_LOADED")) {
        requirement = ServiceRequirement.RuntimeAwaiting;
      }
      else {
        requirement = ServiceRequirement.RuntimeRequiring;
      }

      switch (requirement) {
        case RuntimeRequiring:
          break;
        case RuntimeEventual:
        case RuntimeAwaiting:
          // RuntimeEventual just returns, so its intent is discarded. RuntimeAwaiting is queued
          // but not flushed, so it waits for the next dispatch that gets through.
          if (requirement == ServiceRequirement.RuntimeAwaiting) {
            PlayerCommandBase.pendingIntents.offerLast(intent);
          }
          return;
      }
    }

    // The intent is queued before flushing so anything parked earlier is sent ahead of it, keeping
    // the original order.
    PlayerCommandBase.pendingIntents.offerLast(intent);
    this.flushPending(context);
  }


  public void applyAction(Intent intent, String action) {
    intent.setAction(IntentActions.toAction(action));
  }

}
