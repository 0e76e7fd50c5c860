package app.core.player.widgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import app.artwork.ArtworkLoader;
import app.cache.CacheSize;
import app.core.common.Logger;
import app.model.Track;
import app.music.player.settings.UserSettings;
import app.playback.BasePlaybackService;
import app.player.control.PlayerCommander;
import app.player.intents.IntentActions;
import app.player.state.PlaybackState;
import lib.util.ServiceLocator;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Home-screen widget showing the current track, its cover and the play, shuffle and repeat
 * buttons. The buttons reach the provider itself through PendingIntents and go on to the service
 * through the registered PlayerCommander, so they pass the same gates as the app's own commands.
 * The notification's previous, play and next buttons take the same way.
 * The service's local broadcasts (state, track, INVALIDATE_WIDGET) reach the provider through
 * the LocalBroadcastManager registration the app makes, since they never reach manifest receivers.
 */
public abstract class WidgetBase extends AppWidgetProvider {

    // Side of the decoded cover; the layouts show it smaller
    public static final int COVER_SIZE_DP = 96;

    /**
     * Static, because every broadcast creates a new provider: a size recorded on an options
     * change must still be there for the next update. Widget ids are unique across providers.
     */
    public static SparseArray<WidgetSize> sizeCategories = new SparseArray<>();

    public String logTag = getClass().getSimpleName();

    // The 4x1 keeps one layout and one empty cover for every theme; the 5x2 chooses by theme
    public int layoutRes = R.layout.widget_41;
    public int emptyCoverRes = R.drawable.xb_cover_empty_large;

    public int playPlayingBg = R.drawable.widget_btn_play_playing;
    public int playPausedBg = R.drawable.widget_btn_play_paused;
    public int shuffleOnBg = R.drawable.widget_btn_shuffle_on;
    public int shuffleOffBg = R.drawable.widget_btn_shuffle_off;
    public int repeatOnBg = R.drawable.widget_btn_repeat_on;
    public int repeatOffBg = R.drawable.widget_btn_repeat_off;

    public abstract Class<?> getWidgetClass();

    public abstract int getShadowResource(boolean forCover);

    public abstract void updateSizeCategory(int widgetId, int minWidth, int minHeight);

    public void chooseLayout() {
    }

    public void updateEmptyCover() {
    }

    /**
     * Launchers give n cells 70n - 30 dp, so this rounds a width in dp down to whole cells.
     */
    public int getCellCount(int minWidth) {
        return (minWidth + 30) / 70;
    }

    /**
     * Sets the state of the buttons: the play key by the service's state (Waiting counts as
     * playing), shuffle and repeat by the settings.
     */
    public void updateViews(Context context, RemoteViews layout, int w) {

        try {

            if (PlaybackStatus.state == PlaybackState.Playing || PlaybackStatus.state == PlaybackState.Waiting)
                layout.setInt(R.id.wgt_play, "setBackgroundResource", playPlayingBg);
            else
                layout.setInt(R.id.wgt_play, "setBackgroundResource", playPausedBg);

            layout.setInt(R.id.wgt_shuffle, "setBackgroundResource", UserSettings.isShuffle() ? shuffleOnBg : shuffleOffBg);
            layout.setInt(R.id.wgt_repeat, "setBackgroundResource", UserSettings.isContinuous() ? repeatOnBg : repeatOffBg);

        } catch (Exception e) {
            Logger.error(WidgetLogTags.TAG, e);
        }
    }

    public RemoteViews buildViews(Context context, int widgetId) {

        // Both run on every build, so a theme changed since the last one is taken
        chooseLayout();
        updateEmptyCover();

        RemoteViews views = new RemoteViews(context.getPackageName(), layoutRes);

        Track track = BasePlaybackService.currentTrack;
        Bitmap cover = null;

        try {
            if (track != null)
                cover = ArtworkLoader.loadArtworkSquare(track,
                        (int) (COVER_SIZE_DP * context.getResources().getDisplayMetrics().density), CacheSize.Large);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

        views.setTextViewText(R.id.wgt_title, track != null ? track.title : context.getString(R.string.app_name));

        if (cover != null)
            views.setImageViewBitmap(R.id.wgt_cover, cover);
        else
            views.setImageViewResource(R.id.wgt_cover, emptyCoverRes);

        views.setImageViewResource(R.id.wgt_shadow, getShadowResource(cover != null));

        views.setOnClickPendingIntent(R.id.wgt_play, createCommandIntent(context, "TOGGLE_PLAYBACK"));
        views.setOnClickPendingIntent(R.id.wgt_shuffle, createCommandIntent(context, "SET_SHUFFLE"));
        views.setOnClickPendingIntent(R.id.wgt_repeat, createCommandIntent(context, "SET_CONTINUOUS"));

        updateViews(context, views, widgetId);

        return views;
    }

    /**
     * The command comes back to this provider under the service's own action name.
     */
    public PendingIntent createCommandIntent(Context context, String command) {
        Intent intent = new Intent(context, getWidgetClass());
        intent.setAction(IntentActions.toAction(command));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getWidgetClass())));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            try {
                appWidgetManager.updateAppWidget(id, buildViews(context, id));
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        try {
            updateSizeCategory(appWidgetId, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                    newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId));
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds)
            sizeCategories.remove(id);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        super.onReceive(context, intent);

        try {

            String action = IntentActions.toCommand(intent.getAction());

            if (action.equals("broadcasting.SERVICE_STATE")) {
                PlaybackStatus.state = (PlaybackState) intent.getSerializableExtra("KEY_SERVICE_STATE");
                updateAll(context);
            }
            else if (action.equals("broadcasting.TRACK_INFO") || action.equals("broadcasting.INVALIDATE_WIDGET")) {
                updateAll(context);
            }
            else if (action.equals("TOGGLE_PLAYBACK") || action.equals("SET_SHUFFLE") || action.equals("SET_CONTINUOUS")
                    || action.equals("PREV") || action.equals("NEXT")) {
                sendCommand(action);
            }

        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    public void sendCommand(String command) {

        PlayerCommander commander = ServiceLocator.get(PlayerCommander.class);
        if (commander == null)
            return;

        // The service follows the settings and only answers with INVALIDATE_WIDGET, so the toggled
        // value is stored here first and the redraw shows it.
        if (command.equals("SET_SHUFFLE")) {
            UserSettings.setShuffle(!UserSettings.isShuffle());
            commander.setShuffle(UserSettings.isShuffle());
        }
        else if (command.equals("SET_CONTINUOUS")) {
            UserSettings.setContinuous(!UserSettings.isContinuous());
            commander.setContinuous(UserSettings.isContinuous());
        }
        else {
            commander.sendAction(command);
        }
    }

}
