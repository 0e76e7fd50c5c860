/*
 * Starts the app as the launcher does and checks what the start leaves: three tracks scanned from
 * the stub music folder, the pager on its middle page, and no service started until the policy
 * link is clicked. Other tests open a settings row, or hand a file or m3u8 playlist to the main
 * screen as a VIEW intent. The queue grows by each entry that resolves, and an entry that does not
 * resolve is reported in a toast. The queue lives in the static PlaybackManager.queue, so counts
 * are taken against what the start has already queued.
 */
package com.syterel.compactcassetteplayer;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.core.player.fragments.FirstPageFragment;
import app.core.player.fragments.extra.LastPageFragment;
import app.music.player.settings.InstanceStore;
import app.player.PlaybackManager;
import app.settings.SettingsSection;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.hgmod.R;
import com.syterel.layouts.Preferences.SettingActivity;

import host.AndroidSystem;
import host.PlayingVisualizer;
import host.Start;
import host.TagRetriever;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class, TagRetriever.class })
public class StartTest {
    // playlist() asks it for a file with a fixed name, so it can be called only once per test.
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** Each test class shares the process: the policy's cached answer starts unread, as in a new process. */
    @BeforeClass
    public static void newProcess() {
        // Both fields are cleared so that isPrivacyPolicyAccepted starts out false, whatever an
        // earlier class left.
        InstanceStore.privacyPolicyLoaded = false;
        InstanceStore.privacyPolicyAccepted = false;
    }

    public ShowcaseActivity launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The application Robolectric created is the App class, and App.instance already points at
        // it.
        assertSame(app, App.instance);
        // The launcher intent comes from the manifest and must name the main screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ShowcaseActivity.class.getName(), launch.getComponent().getClassName());
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class, launch).setup().get();
        Start.settle();
        return activity;
    }

    @Test
    public void startQueuesTheFolderOnThePlayerPageAndWaitsForThePolicy() throws Exception {
        ShowcaseActivity activity = launch();
        App app = App.instance;

        List<String> titles = new ArrayList<>();
        // Reads the titles by index from the shared queue after the start has settled.
        for (int index = 0; index < PlaybackManager.queue.size(); index++)
            titles.add(PlaybackManager.queue.get(index).title);
        assertEquals(3, titles.size());
        assertTrue(titles.contains("Morning Tape"));

        ViewPager pager = activity.findViewById(R.id.pager);
        // The main screen opens on item 1; the settings menu item switches to item 0 and the
        // playlist item to item 2.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(0, pager.getCurrentItem());
        shadowOf(activity).clickMenuItem(R.id.action_playlist);
        assertEquals(2, pager.getCurrentItem());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            pages.add(fragment.getClass());
        assertTrue(pages.contains(FirstPageFragment.class));
        assertTrue(pages.contains(LastPageFragment.class));

        // Until the policy is accepted no command reaches the service.
        View link = activity.findViewById(R.id.privacyPolicyLink);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertFalse(InstanceStore.isPrivacyPolicyAccepted());
        // Nothing has started a service yet.
        assertNull(shadowOf(app).peekNextStartedService());

        link.performClick();
        Start.settle();
        assertEquals(View.GONE, link.getVisibility());
        assertTrue(InstanceStore.isPrivacyPolicyAccepted());
        // Accepting hides the link, stores the answer and starts the service.
        assertNotNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void aSettingsRowOpensItsSection() throws Exception {
        ShowcaseActivity activity = launch();
        FirstPageFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof FirstPageFragment)
                page = (FirstPageFragment) fragment;

        // Row 3 of the first page is the appearance section.
        page.getListView().performItemClick(null, 3, 3);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The section goes in the Type extra as a SettingsSection, and its title in the Title
        // extra.
        assertEquals(SettingsSection.Appearance, intent.getSerializableExtra("Type"));
        assertEquals(activity.getString(R.string.pref_appearance), intent.getStringExtra("Title"));
    }

    @Test
    public void aFileHandedOverByAViewIntentIsQueued() throws Exception {
        launch();
        // A relative path, resolved from the test's working directory. The file is already queued
        // by the start, so it is appended again: 3 plus 1 gives 4, with the new one at index 3.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("stubs/music/morning_tape.wav")));
        view.setClass(RuntimeEnvironment.getApplication(), ShowcaseActivity.class);
        Robolectric.buildActivity(ShowcaseActivity.class, view).setup();
        Start.settle();

        assertEquals(4, PlaybackManager.queue.size());
        assertEquals("Morning Tape", PlaybackManager.queue.get(3).title);
    }

    /** Hands the file to the main screen as another app's VIEW intent does. */
    public static void view(File file) throws Exception {
        // The explicit class lets Robolectric build the activity from this VIEW intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        view.setClass(RuntimeEnvironment.getApplication(), ShowcaseActivity.class);
        Robolectric.buildActivity(ShowcaseActivity.class, view).setup();
        Start.settle();
    }

    File playlist(String... entries) throws Exception {
        File list = dir.newFile("list.m3u8");
        // One entry per line, ending with a newline.
        Files.write(list.toPath(), (String.join("\n", entries) + "\n").getBytes());
        return list;
    }

    @Test
    public void aPlaylistOpenedAtAColdStartIsAddedToTheLoadedQueue() throws Exception {
        // No launch() first: this VIEW intent is the cold start, and its two entries are added
        // after the three scanned tracks, at indices 3 and 4.
        view(playlist(new File("stubs/music/evening_hiss.wav").getAbsolutePath(),
                new File("stubs/music/chrome_dioxide.wav").getAbsolutePath()));

        assertEquals(5, PlaybackManager.queue.size());
        assertEquals("Evening Hiss", PlaybackManager.queue.get(3).title);
        assertEquals("Chrome Dioxide", PlaybackManager.queue.get(4).title);
    }

    @Test
    public void aPlaylistEntryThatIsGoneIsReported() throws Exception {
        launch();
        // gone.wav names no existing file, so only the first entry is queued (3 plus 1 gives 4).
        view(playlist(new File("stubs/music/evening_hiss.wav").getAbsolutePath(), "gone.wav"));

        assertEquals(4, PlaybackManager.queue.size());
        // The toast uses a custom view, so its text is read from the view's message field.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(app.views.R.id.toast_message);
        assertEquals("Cannot resolve file: gone.wav", message.getText().toString());
    }
}
