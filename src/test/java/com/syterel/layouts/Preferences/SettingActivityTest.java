/*
 * Opens each settings section the way a row click on the main screen's page 0 does, then works its
 * preference rows and dialogs. open hosts FirstPageFragment in a bare FragmentActivity, clicks a
 * row and builds SettingActivity from the intent that click started. It stores that activity in
 * settings, which row, tap and dialog read, so open has to come first in each test. The tests
 * check stored values in UserSettings and PreferenceStore. Some tests build the main
 * ShowcaseActivity first through main(), and then check through ActivityTracker how a setting
 * changes or rebuilds it.
 */
package com.syterel.layouts.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.core.player.fragments.FirstPageFragment;
import app.dialog.InputDialog;
import app.dialog.MessageBoxBase;
import app.dialog.OptionListBase;
import app.lib.widgets.pages.PageFragment;
import app.music.player.settings.InstanceStore;
import app.music.player.settings.UserSettings;
import app.player.ui.prefs.PreferenceStore;
import app.player.ui.types.AnimationQuality;
import app.player.ui.types.ThemeType;
import app.tracking.ActivityTracker;
import app.ui.settings.PlaybackSettingsPage;
import app.ui.settings.RenderingSettingsPage;
import app.ui.settings.ServiceCodePage;
import app.ui.settings.SettingsActivityPage;
import app.ui.settings.SimpleSettingsPage;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.hgmod.R;

import host.AndroidSystem;
import host.PlayingVisualizer;
import host.NativeLibrary;
import host.Start;
import host.StatusBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/**
 * The settings sections as page 0 of the main screen opens them in SettingActivity, used through
 * their rows and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, NativeLibrary.class, PlayingVisualizer.class, StatusBar.class })
public class SettingActivityTest {

    // The application is used for strings, for catching started intents and for the clipboard.
    final Application app = RuntimeEnvironment.getApplication();
    // Set by open; row, tap and dialog all read it.
    SettingActivity settings;

    // Runs the tasks posted to the main looper, such as work that clicks and dialogs post.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Creates and settles the main screen before a section is opened, so a test can see what a
    // setting does to it.
    ShowcaseActivity main() throws Exception {
        ShowcaseActivity main = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        Start.settle();
        return main;
    }

    /** Opens the section of row `row` of page 0 as its click does. */
    PageFragment open(int row) {
        // commitNow attaches the fragment at once, so its list view exists for the click below.
        ListFragment first = new FirstPageFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(first, "first").commitNow();
        ListView rows = first.getListView();
        // The row index is passed as both position and id. The click starts SettingActivity, whose
        // intent is taken from the application's shadow.
        rows.performItemClick(null, row, row);
        settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return settings.currentFragment.get();
    }

    Preference row(String key) {
        // Returns null when the current page has no preference with this key, as the auto-start
        // check relies on.
        return settings.currentFragment.get().preferenceManager.findPreference(key);
    }

    /** Taps the row of the key in the page's list. */
    void tap(String key) {
        // Scans the list adapter, skipping items that are not Preferences. It clicks the first row
        // whose key matches and then idles, so a checkbox row toggles once per call.
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // A missing key fails the test, so a row can't be skipped silently.
        fail("no row " + key);
    }

    <T extends Fragment> T dialog(String tag) {
        // The cast is unchecked and takes the caller's type; the result is null when no fragment
        // has the tag.
        return (T) settings.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void eachSectionOpensItsPageUnderItsTitle() {
        // The pages are listed in the order of page 0's rows 0 to 4. Each row opens its class
        // under the title FirstPageFragment.TITLES gives for that index.
        Class<?>[] pages = { PlaybackSettingsPage.class, RenderingSettingsPage.class, SettingsActivityPage.class,
                SimpleSettingsPage.class, ServiceCodePage.class };
        for (int section = 0; section < pages.length; section++) {
            PageFragment page = open(section);
            assertEquals(pages[section], page.getClass());
            assertEquals(app.getString(FirstPageFragment.TITLES[section]),
                    ((TextView) settings.findViewById(R.id.txt_title)).getText().toString());
            assertTrue(((ListView) settings.findViewById(android.R.id.list)).getAdapter().getCount() > 0);
        }
        // Back finishes the last SettingActivity opened by the loop.
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationBoxesAreStoredAndKeptConsistent() {
        // Section 2 links the two boxes: clearing notifications also clears the controls box, and
        // checking the controls box turns notifications back on.
        open(2);
        tap("chk_use_notifications");
        // The defaults passed are true, so the reads pass only if false was actually stored.
        assertFalse(UserSettings.prefs.getBoolean("UseNotifications", true));
        assertFalse(UserSettings.prefs.getBoolean("NotificationControls", true));
        assertFalse(((CheckBoxPreference) row("chk_notification_controls")).isChecked());

        tap("chk_notification_controls");
        assertTrue(UserSettings.prefs.getBoolean("UseNotifications", false));
        assertTrue(((CheckBoxPreference) row("chk_use_notifications")).isChecked());
    }

    @Test
    public void playbackBoxesAreStored() {
        open(0);
        // The current value is read first, so the test holds whichever default the box starts
        // from; one tap must invert it both in the getter and in the stored preference.
        boolean autoPause = UserSettings.isAutoPause();
        tap("chk_auto_pause");
        assertEquals(!autoPause, UserSettings.isAutoPause());
        assertEquals(!autoPause, UserSettings.prefs.getBoolean("AutoPause", autoPause));

        // A single tap gives false, so this box starts checked.
        tap("chk_rewind_sound_fx");
        assertFalse(PreferenceStore.isRewindSoundFx());
        assertFalse(PreferenceStore.prefs.getBoolean("RewindSoundFX", true));
        // Auto start is offered only up to Android 8.1.
        assertNull(row("chk_auto_start"));
    }

    @Test
    public void autoStartOnXiaomiOffersItsAutoStartSettings() {
        // The SDK level and manufacturer are static fields shared by later tests. They are saved
        // here and restored in finally, even when an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        String maker = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        try {
            open(0);
            // Checking the box stores auto start and shows a prompt; its positive button starts an
            // activity in the package checked below.
            tap("chk_auto_start");
            assertTrue(PreferenceStore.isAutoStart());
            MessageBoxBase prompt = dialog("askXiaomiSettingsDialog");
            prompt.positiveButton.performClick();
            assertEquals("com.miui.securitycenter", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

            // The first tap clears the box and the second checks it again, which brings the prompt
            // back; declining it turns auto start off and unchecks the row.
            tap("chk_auto_start");
            tap("chk_auto_start");
            ((MessageBoxBase) dialog("askXiaomiSettingsDialog")).negativeButton.performClick();
            assertFalse(PreferenceStore.isAutoStart());
            assertFalse(((CheckBoxPreference) row("chk_auto_start")).isChecked());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    @Test
    public void renderingChoicesAreStored() {
        open(1);
        tap("btn_animation_quality");
        OptionListBase list = dialog("chooseAnimationQuality");
        // The position passed is the enum's ordinal, so the dialog lists the qualities in enum
        // order; choosing Low also disables animation.
        list.listView.performItemClick(null, AnimationQuality.Low.ordinal(), 0);
        assertEquals(AnimationQuality.Low, PreferenceStore.getAnimationQuality());
        assertFalse(PreferenceStore.isAnimationEnabled());

        // The stored default passed is true, so the assertion needs a stored false: the backlight
        // starts on and one tap turns it off.
        tap("chk_cassette_backlight");
        assertFalse(PreferenceStore.isCassetteBacklight());
        assertFalse(PreferenceStore.prefs.getBoolean("CassetteBacklight", true));
    }

    @Test
    public void aThemeRebuildsTheMainScreenInIt() throws Exception {
        ShowcaseActivity main = main();
        open(3);
        tap("btn_theme");
        OptionListBase list = dialog("chooseTheme");
        // Choosing a theme recreates the main screen. ActivityTracker then returns a new instance,
        // whose theme must resolve the foreground attribute to the value asserted.
        list.listView.performItemClick(null, ThemeType.CarbonNeon.ordinal(), 0);
        idle();

        assertEquals(ThemeType.CarbonNeon, PreferenceStore.getThemeType());
        ShowcaseActivity rebuilt = ActivityTracker.getShowcaseActivity();
        assertNotSame(main, rebuilt);
        TypedValue colour = new TypedValue();
        rebuilt.getTheme().resolveAttribute(R.attr.attrColorForeground, colour, true);
        assertEquals(0xFF00C853, colour.data);
    }

    @Test
    public void eachThemeColoursTheActionBarAndTheBackground() throws Exception {
        main();
        open(3);
        Set<Integer> bars = new HashSet<>();
        Set<Integer> backgrounds = new HashSet<>();
        // Each theme is chosen through the dialog in turn, and the action bar and root background
        // colours of the rebuilt main screen are collected.
        for (ThemeType theme : ThemeType.values()) {
            tap("btn_theme");
            ((OptionListBase) dialog("chooseTheme")).listView.performItemClick(null, theme.ordinal(), 0);
            idle();
            ShowcaseActivity rebuilt = ActivityTracker.getShowcaseActivity();
            // The bar's container is found by its appcompat id, and its private background
            // drawable is read by reflection.
            View bar = rebuilt.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
            // The container draws this drawable (the style's ?attr/colorPrimary) behind the bar.
            bars.add(((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
            backgrounds.add(((ColorDrawable) rebuilt.rootView.getBackground()).getColor());
        }
        // Sets drop repeats, so a size of 5 needs five distinct colours across the themes.
        assertEquals(5, bars.size());
        assertEquals(5, backgrounds.size());
    }

    @Test
    public void theNowPlayingSwitchReplacesPage1AtOnce() throws Exception {
        main();
        open(3);
        // The first tap adds the now-playing view to the current main screen and the second
        // removes it; the screen is fetched through ActivityTracker each time because a setting
        // may rebuild it.
        tap("chk_now_playing_screen");
        assertNotNull(ActivityTracker.getShowcaseActivity().findViewById(R.id.nowPlayingTrack));
        tap("chk_now_playing_screen");
        assertNull(ActivityTracker.getShowcaseActivity().findViewById(R.id.nowPlayingTrack));
    }

    @Test
    public void hideNavigationBarHidesItOnTheMainScreen() throws Exception {
        View window = main().getWindow().getDecorView();
        open(3);
        tap("chk_hide_navigation_bar");
        // The decor view was taken before the section opened; the hide-navigation bit must follow
        // each tap.
        assertTrue((window.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        tap("chk_hide_navigation_bar");
        assertEquals(0, window.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /** A finger drawn 80 dp down from the top of the cassette on the main window. */
    void swipeDown(ShowcaseActivity main) {
        // Starts 40 px right of and 10 px below the cassette's top-left corner and moves down 80
        // dp converted to pixels. At density 2, down is 160 px: the move lands at y+80 and the
        // lift at y+160, at 0, 50 and 100 ms.
        View window = main.getWindow().getDecorView();
        int[] at = new int[2];
        main.findViewById(R.id.cassetteView).getLocationInWindow(at);
        float x = at[0] + 40, y = at[1] + 10, down = 80 * main.getResources().getDisplayMetrics().density;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y + down / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y + down, 0));
    }

    @Test
    public void aDownwardSwipeExpandsTheStatusBarWhileItsSettingIsOn() throws Exception {
        ShowcaseActivity main = main();
        open(3);
        // The box starts checked; StatusBar.expansions counts expansions, so its value is saved
        // and the test compares against the saved value.
        assertTrue(((CheckBoxPreference) row("chk_expand_status_bar")).isChecked());
        int expansions = StatusBar.expansions;
        swipeDown(main);
        assertEquals(expansions + 1, StatusBar.expansions);

        // With the box cleared the swipe adds no expansion; the last tap checks it again, leaving
        // the setting as it was found.
        tap("chk_expand_status_bar");
        swipeDown(main);
        assertEquals(expansions + 1, StatusBar.expansions);
        tap("chk_expand_status_bar");
    }

    @Test
    public void keepScreenOnActsOnTheMainScreenUntilReset() throws Exception {
        ShowcaseActivity main = main();
        open(3);
        // Checking the box both stores KeepScreenOn and sets the keep-screen-on flag on the main
        // window.
        tap("chk_keep_screen_on");
        assertTrue(UserSettings.prefs.getBoolean("KeepScreenOn", false));
        int flags = main.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Confirming the reset clears the stored value, the window flag and the box, and shows the
        // done toast.
        tap("btn_reset_to_defaults");
        ((MessageBoxBase) dialog("resetToDefaults")).positiveButton.performClick();
        idle();
        assertFalse(UserSettings.isKeepScreenOn());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(((CheckBoxPreference) row("chk_keep_screen_on")).isChecked());
        assertEquals(app.getString(R.string.pref_reset_to_defaults_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongServiceCodeIsRefused() throws Exception {
        main();
        open(4);
        ListView list = settings.findViewById(android.R.id.list);
        // Walks to the row with this key; an item that is not a Preference would fail the cast.
        int position = 0;
        while (!"pref_instance_number".equals(((Preference) list.getAdapter().getItem(position)).getKey()))
            position++;
        // The long click is sent straight to the list's listener, which opens the service code
        // dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();

        InputDialog input = dialog("showServiceCodeDialog");
        input.valueView.setText("12AB-34CD");
        // Toasts are counted before submitting, so the check below looks only at the submission.
        int toasts = ShadowToast.shownToastCount();
        input.positiveButton.performClick();
        Start.settle();
        // Only a passed code shows a message ("Service code activated").
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aDoubleTapCopiesTheInstanceNumber() {
        open(4);
        // The row's summary shows the instance number, and two taps on it copy that number to the
        // clipboard.
        String number = String.valueOf(InstanceStore.getInstanceNumber());
        assertEquals(number, row("pref_instance_number").getSummary().toString());
        tap("pref_instance_number");
        tap("pref_instance_number");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void legalInfoShowsTheVersionAndBuildNumber() {
        open(4);
        assertEquals("1.0", row("pref_software_version").getSummary().toString());
        assertEquals("1", row("pref_build_number").getSummary().toString());
    }

    @Test
    public void theLinksSendViewIntents() {
        open(4);
        // Each link row starts a VIEW intent: the policy row with the privacy_policy_url string,
        // the app page with a market URI built from the package name.
        tap("pref_privacy_policy");
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(app.getString(R.string.privacy_policy_url), policy.getDataString());

        tap("pref_app_page");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }
}
