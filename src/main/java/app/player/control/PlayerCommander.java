/*
 * Turns each player command into one explicit intent aimed at serviceClass. Each command tags the
 * intent with an action through applyAction, adds its values as KEY_ extras and hands it to
 * dispatch, which may drop, park or send it. Every method first resolves the context through
 * ServiceLocator.get on the weak reference. When that yields null, the method returns without
 * building anything, so the command is silently lost.
 */
package app.player.control;

import android.content.Context;
import android.content.Intent;

import lib.util.ServiceLocator;
import app.model.Track;

public class PlayerCommander extends PlayerCommandBase {

  public PlayerCommander(Context context, Class<?> serviceClass) {
    super(context, serviceClass);
  }


  public void setVolume(float volume) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    this.applyAction(intent, "SET_VOLUME");

    // The volume goes as a float extra, and no range is enforced before sending.
    intent.putExtra("KEY_VOLUME", volume);

    this.dispatch(context, intent);
  }


  public void seekTo(int time) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    this.applyAction(intent, "SEEK_TO");

    // The position is sent as an int extra, so the service must read it with an int getter.
    intent.putExtra("KEY_TRACK_POSITION", time);

    this.dispatch(context, intent);
  }


  public void chooseTrackById(int order, long id) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    this.applyAction(intent, "CHOOSE_TRACK");

    // Order goes as an int and id as a long; the service has to read each with the matching type,
    // or it gets the default.
    intent.putExtra("KEY_TRACK_ORDER_ID", order);
    intent.putExtra("KEY_TRACK_MUSIC_ID", id);

    this.dispatch(context, intent);
  }


  public void chooseTrack(Track track) {
    // track must be non-null; its position and musicId travel as two separate extras.
    this.chooseTrackById(track.position, track.musicId);
  }


  /**
   * This takes a free action name, unlike the fixed-action setters, so it is one of two paths by
   * which suffixes such as GET_STATE or PLAYLIST_LOADED reach dispatch's queueing rules.
   */
  public void sendAction(String action) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    this.applyAction(intent, action);

    this.dispatch(context, intent);
  }


  public void sendActionQuiet(String action, boolean runQuietly) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    // KEY_DO_NOT_NOTIFY can ride along with any action; how the flag is honoured is left to the
    // service.
    intent.putExtra("KEY_DO_NOT_NOTIFY", runQuietly);
    this.applyAction(intent, action);

    this.dispatch(context, intent);
  }


  public void setContinuous(boolean continuous) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    this.applyAction(intent, "SET_CONTINUOUS");

    // Continuous, shuffle and mute each send the desired value rather than a toggle request, so
    // repeating a call resends the same state.
    intent.putExtra("KEY_CONTINUOUS", continuous);

    this.dispatch(context, intent);
  }


  public void setShuffle(boolean shuffle) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    this.applyAction(intent, "SET_SHUFFLE");

    intent.putExtra("KEY_SHUFFLE", shuffle);

    this.dispatch(context, intent);
  }


  public void setMute(boolean mute) {

    final Context context = ServiceLocator.get(this.contextRef);
    if (context == null) return;

    final Intent intent = new Intent(context, serviceClass);
    this.applyAction(intent, "SET_VOLUME_MUTE");

    intent.putExtra("KEY_VOLUME_MUTE", mute);

    this.dispatch(context, intent);
  }

}
