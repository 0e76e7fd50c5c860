/*
 * Creates Widget41 and Widget52 under Robolectric's widget manager and checks that their title and
 * button images follow the playback service. Setup builds the main screen, accepts the policy and
 * takes the PlayerCommander from ServiceLocator. play chooses a queue entry, sends PLAY and idles
 * 100 ms so the service's broadcasts reach the widgets. Widget views are fetched again with
 * getViewFor after each step, and the shuffle and repeat settings, which are static, are put back
 * at the end of the test that changes them.
 */
package com.syterel.compactcassetteplayer.Widgets;

import static app.playback.PlaybackServiceTest.idle;
import static app.playback.PlaybackServiceTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.music.player.settings.UserSettings;
import app.player.PlaybackManager;
import app.player.control.PlayerCommander;
import app.player.state.PlaybackState;
import app.player.ui.prefs.PreferenceStore;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.hgmod.R;

import host.AndroidSystem;
import host.PlayingVisualizer;
import host.Start;

import lib.util.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widgets under Robolectric's widget host, over the app as the start brings it up
 * (queue scanned from the stub music folder, privacy policy accepted in the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class })
public class WidgetsTest {

    Application app;
    PlayerCommander commander;
    ShadowAppWidgetManager widgets;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        Start.settle();
        activity.findViewById(R.id.privacyPolicyLink).performClick();
        // The commander is registered in ServiceLocator by the time the main screen has settled.
        commander = ServiceLocator.get(PlayerCommander.class);
        // The shadow can create widgets and return the view each widget currently shows.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    void play(int index) {
        // The track is chosen and played through the commander, as the main screen would do it.
        commander.chooseTrack(PlaybackManager.queue.get(index));
        commander.sendAction("PLAY");
        idle(100);
    }

    String title(View widget) {
        return ((TextView) widget.findViewById(R.id.wgt_title)).getText().toString();
    }

    /** The background a button shows, as the drawable resource it was set from. */
    boolean shows(View widget, int id, int drawable) {
        // Background drawables are compared by ConstantState, which drawables loaded from the same
        // resource share, so this tells which resource a button was set from.
        return widget.findViewById(id).getBackground().getConstantState() == app.getDrawable(drawable).getConstantState();
    }

    @Test
    public void addedWidgetsShowTheTrackAndFollowTheService() {
        play(0);
        // createWidget returns the new widget's id and runs the provider's update for it.
        int small = widgets.createWidget(Widget41.class, R.layout.widget_41);
        int large = widgets.createWidget(Widget52.class, R.layout.xb_widget_52);

        for (int id : new int[] { small, large }) {
            assertEquals(PlaybackManager.queue.get(0).title, title(widgets.getViewFor(id)));
            assertTrue(shows(widgets.getViewFor(id), R.id.wgt_play, R.drawable.widget_btn_play_playing));
            // The expected shuffle image depends on whatever UserSettings currently holds.
            assertTrue(shows(widgets.getViewFor(id), R.id.wgt_shuffle,
                    UserSettings.isShuffle() ? R.drawable.widget_btn_shuffle_on : R.drawable.widget_btn_shuffle_off));
        }

        // The service's track and state broadcasts redraw both
        play(1);
        // PAUSE after playing entry 1 should redraw both the title and the play button on both
        // widgets.
        commander.sendAction("PAUSE");
        idle(100);
        for (int id : new int[] { small, large }) {
            assertEquals(PlaybackManager.queue.get(1).title, title(widgets.getViewFor(id)));
            assertTrue(shows(widgets.getViewFor(id), R.id.wgt_play, R.drawable.widget_btn_play_paused));
        }
    }

    @Test
    public void buttonsSendTheirCommandsAndTheServiceRedrawsTheWidget() {
        play(0);
        commander.sendAction("PAUSE");
        idle(100);
        int id = widgets.createWidget(Widget41.class, R.layout.widget_41);
        // The starting toggles give the expected flipped values and are restored at the end.
        boolean shuffle = UserSettings.isShuffle();
        boolean continuous = UserSettings.isContinuous();

        // The widget's play button sends its command through the service, which resumes the paused
        // track.
        widgets.getViewFor(id).findViewById(R.id.wgt_play).performClick();
        idle(100);
        assertEquals(PlaybackState.Playing, service().state);
        assertTrue(shows(widgets.getViewFor(id), R.id.wgt_play, R.drawable.widget_btn_play_playing));

        widgets.getViewFor(id).findViewById(R.id.wgt_shuffle).performClick();
        idle(100);
        assertEquals(!shuffle, UserSettings.isShuffle());
        // The toggle reaches both the stored setting and the service's own flag.
        assertEquals(!shuffle, service().shuffleEnabled);
        // Only the service's INVALIDATE_WIDGET answer redraws the toggles
        assertTrue(shows(widgets.getViewFor(id), R.id.wgt_shuffle,
                shuffle ? R.drawable.widget_btn_shuffle_off : R.drawable.widget_btn_shuffle_on));

        // Repeat flips the continuous setting; its image is again redrawn only after the service
        // answers.
        widgets.getViewFor(id).findViewById(R.id.wgt_repeat).performClick();
        idle(100);
        assertEquals(!continuous, UserSettings.isContinuous());
        assertTrue(shows(widgets.getViewFor(id), R.id.wgt_repeat,
                continuous ? R.drawable.widget_btn_repeat_off : R.drawable.widget_btn_repeat_on));

        // The settings outlive the test in their static fields
        UserSettings.setShuffle(shuffle);
        UserSettings.setContinuous(continuous);
    }

    @Test
    public void narrowSmallWidgetDropsShuffleAndRepeat() {
        int id = widgets.createWidget(Widget41.class, R.layout.widget_41);
        // At its first size the widget shows the shuffle button.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.wgt_shuffle_bg).getVisibility());

        // The host resizes the widget to three cells
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 180);
        // The options broadcast is addressed to Widget41 and carries the widget id and the new
        // minimum width, as the host sends it on a resize.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .setComponent(new ComponentName(app, Widget41.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        idle(10);

        View widget = widgets.getViewFor(id);
        // Below the width threshold both shuffle and repeat are hidden, while the play button
        // stays.
        assertEquals(View.GONE, widget.findViewById(R.id.wgt_shuffle_bg).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.wgt_repeat).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.wgt_play).getVisibility());
    }

    @Test
    public void largeWidgetTakesTheThemesLayout() {
        // CarbonNeon (ordinal 3) as the stored theme
        PreferenceStore.prefs.edit().putInt("Theme", 3).commit();
        // Reset so the provider reads the theme just stored instead of an earlier cached one.
        PreferenceStore.themeChanged = false;

        int id = widgets.createWidget(Widget52.class, R.layout.xb_widget_52);
        View widget = widgets.getViewFor(id);

        // The widget is created with the xb layout, but the provider replaces it with the layout
        // that goes with the stored theme.
        assertEquals(R.layout.xc_widget_52, widget.getSourceLayoutResId());
        // The empty cover shows the theme's own placeholder drawable.
        assertTrue(((ImageView) widget.findViewById(R.id.wgt_cover)).getDrawable().getConstantState()
                == app.getDrawable(R.drawable.xd_cover_empty_large).getConstantState());

        // The cached theme outlives the test too
        PreferenceStore.themeChanged = false;
    }
}
