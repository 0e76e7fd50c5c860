/*
 * Drives the playlist page through its real views: taps on rows, buttons, quick-action cells and
 * dialog buttons, each followed by Start.settle so posted work finishes before the asserts. Every
 * test starts from openPage, and most record the queue's titles first, then compare them with the
 * static PlaybackManager.queue, the page's ListView, the service's static current track or what
 * PlaylistDatabase loads back. pick maps a menu action id to its popup cell, dialog finds a dialog
 * fragment by its tag, and row turns a list position into the shown child view.
 */
package app.playlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import app.audio.common.model.Playlist;
import app.core.player.fragments.extra.LastPageFragment;
import app.dialog.InputDialog;
import app.dialog.MessageBoxBase;
import app.dialog.OptionListBase;
import app.model.Track;
import app.music.player.model.PlaylistSorting;
import app.playback.BasePlaybackService;
import app.playback.PlaybackServiceTest;
import app.player.PlaybackManager;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommander;
import app.player.state.PlaybackState;
import app.playlist.SongList;
import app.playlistdb.PlaylistDatabase;
import app.quickaction.PlaylistPopup;
import app.quickaction.QuickActionPopup;
import app.service.PlayerService;
import app.ui.helpers.PlayerUtils;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;
import com.syterel.compactcassetteplayer.hgmod.R;
import com.syterel.layouts.Activities.Library.ActivityAllContent;

import host.AndroidSystem;
import host.PlayingVisualizer;
import host.Start;

import lib.util.ServiceLocator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The playlist page as the main screen hosts it, over the queue the start scanned from the stub
 * music folder, after the privacy policy is accepted through its link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class })
public class PlaylistPageTest {
    // Holds the m3u file that the picker test returns to the activity; JUnit deletes it after each
    // test.
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    ShowcaseActivity activity;
    LastPageFragment page;

    @Before
    public void openPage() throws Exception {
        // setup() takes the activity through create, start and resume; settle then lets the start
        // finish scanning the queue.
        activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        Start.settle();
        // Accepting the policy comes first, because before that no command reaches the playback
        // service.
        activity.findViewById(R.id.privacyPolicyLink).performClick();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        Start.settle();
        // Looked up only after the pager has been switched to item 2 and settled, so the playlist
        // page has been created by then.
        page = ServiceLocator.get(LastPageFragment.class);
    }

    // Copies the titles in queue order into a new list, so a test can keep the state from before
    // an action and compare it with the state after.
    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Track track : PlaybackManager.queue)
            titles.add(track.title);
        return titles;
    }

    View row(int position) {
        // ListView children are only the shown rows, counted from the first visible position: with
        // rows 3 onward shown, position 5 is child 2, and an off-screen position gives null.
        return page.playlistList.getChildAt(position - page.playlistList.getFirstVisiblePosition());
    }

    // Runs the main looper for a time shorter than a track, so playback does not move on by itself.
    void run(long ms) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void click(View view) throws Exception {
        // performClick only runs the listener, so settle is needed for any work the listener posts
        // before the caller asserts.
        view.performClick();
        Start.settle();
    }

    // Picks an item of a shown quick-action popup the way a tap on its cell does.
    public static void pick(Object popup, int actionId) throws Exception {
        QuickActionPopup quickAction = (QuickActionPopup) popup;
        // Fails here if the popup has closed, instead of clicking cells that nobody sees.
        assertTrue(quickAction.window.isShowing());
        // Each cell whose actionId matches is built fresh by the adapter with a null convertView,
        // and its panel is clicked. An id with no match clicks nothing and leaves the failure to
        // the caller's asserts.
        for (int i = 0; i < quickAction.items.size(); i++)
            if (quickAction.items.get(i).actionId == actionId)
                click(quickAction.trackList.getAdapter().getView(i, null, quickAction.trackList).findViewById(R.id.panel));
    }

    <T> T dialog(String tag) {
        // Unchecked cast to whatever type the caller assigns. The result is null when no fragment
        // has the tag, so a missing dialog fails at the caller's first use.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    void confirm(String tag) throws Exception {
        // Taps the positive button of a message box found by its fragment tag.
        click(((MessageBoxBase) dialog(tag)).positiveButton);
    }

    void choose(String tag, int row) throws Exception {
        ((OptionListBase) dialog(tag)).listView.performItemClick(null, row, row);
        // performItemClick does not settle by itself, so the chosen option's work is run here.
        Start.settle();
    }

    void saveAs(String name) throws Exception {
        // Menu action 1 opens the name prompt tagged askPlaylistName; the name is typed into its
        // field and confirmed.
        click(page.menuButton);
        pick(page.menu.popup, 1);
        InputDialog input = dialog("askPlaylistName");
        input.valueView.setText(name);
        click(input.positiveButton);
    }

    @Test
    public void listsTheQueue() {
        // One row for every queued track; the start must have queued at least three, so that rows
        // 0 to 2 exist for the loop.
        assertEquals(PlaybackManager.queue.size(), page.playlistList.getCount());
        assertTrue(PlaybackManager.queue.size() >= 3);
        for (int i = 0; i < 3; i++)
            assertEquals(PlaybackManager.queue.get(i).title, ((TextView) row(i).findViewById(R.id.labelFirst)).getText().toString());
    }

    @Test
    public void choosingARowPlaysItAndTheHighlightFollowsTheService() throws Exception {
        // Arguments are the row view, its position and its id, as a real tap reports them.
        page.playlistList.performItemClick(row(1), 1, 1);
        run(1000);
        // A second of looper time lets the service start the chosen track without reaching its
        // end.
        assertEquals(1, BasePlaybackService.currentTrack.position);
        assertEquals(PlaybackState.Playing, ((BasePlaybackService) ServiceLocator.get(PlayerService.class)).state);

        // Another track chosen elsewhere (a widget, the headset) is announced by the service.
        PlayerCommander commander = (PlayerCommander) ServiceLocator.get(PlayerApi.class);
        // The commander talks to the service directly, bypassing the page, so the highlight can
        // only move through what the service announces.
        commander.chooseTrack(PlaybackManager.queue.get(2));
        commander.sendAction("PLAY");
        run(1000);
        // After the service's announcement the page selects queue index 2 and colours that row's
        // background with the selected-track colour.
        assertEquals(2, page.selectedItem.position);
        assertEquals(PlayerUtils.selectedTrackColor, ((ColorDrawable) row(2).getBackground()).getColor());
    }

    @Test
    public void trackMenuRemovesAfterConfirmationAndTheQueueIsSaved() throws Exception {
        List<String> titles = titles();
        // Tapping a row's image opens the track menu for that row; action 3 asks for a
        // confirmation tagged removeTrack before removing.
        click(row(0).findViewById(R.id.image));
        pick(page.trackMenu.popup, 3);
        confirm("removeTrack");
        // Removing row 0 leaves the other titles in their old order, and the list shrinks by one.
        assertEquals(titles.subList(1, titles.size()), titles());
        assertEquals(titles.size() - 1, page.playlistList.getCount());

        // The queue is written to the database later, not at once; after five seconds of looper
        // time it holds one track fewer.
        run(5000);
        assertEquals(titles.size() - 1, new PlaylistDatabase(activity).loadTracks().size());
    }

    @Test
    public void trackMenuMovesDownAndMarksPlayTwice() throws Exception {
        List<String> titles = titles();
        click(row(0).findViewById(R.id.image));
        // The down panel moves the menu's track one place down; the expected order is the snapshot
        // with entries 0 and 1 swapped.
        click(((PlaylistPopup) page.trackMenu.popup).downPanel);
        Collections.swap(titles, 0, 1);
        assertEquals(titles, titles());

        // The menu stays open and still acts on the moved track, now at index 1; action 2 sets its
        // playTwice flag, and the row shows the play-twice icon.
        pick(page.trackMenu.popup, 2);
        assertTrue(PlaybackManager.queue.get(1).playTwice);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imagePlayTwice).getVisibility());
    }

    @Test
    public void addMenuOpensTheLibrary() throws Exception {
        click(page.addButton);
        // Add-menu action 1 starts the library activity; the shadow records that start without
        // running it.
        pick(page.popupMenu.popup, 1);
        assertEquals(ActivityAllContent.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addMenuQueuesThePickedFiles() throws Exception {
        int size = PlaybackManager.queue.size();
        click(page.addButton);
        // Add-menu action 2 opens a GET_CONTENT picker for a result; receiveResult below answers
        // under this same request code.
        pick(page.popupMenu.popup, 2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(3897, picker.requestCode);

        File list = new File(dir.getRoot(), "picked.m3u");
        // The list names a file that is already queued, so an accepted result appends a duplicate
        // and the queue grows by exactly one.
        Files.write(list.toPath(), (PlaybackManager.queue.get(0).filePath + "\n").getBytes());
        // RESULT_OK with the m3u's file Uri as the data, as a picker returns a chosen document.
        shadowOf(activity).receiveResult(picker.intent, ShowcaseActivity.RESULT_OK, new Intent().setData(Uri.fromFile(list)));
        Start.settle();
        assertEquals(size + 1, PlaybackManager.queue.size());
        assertEquals(size + 1, page.playlistList.getCount());
    }

    @Test
    public void playlistMenuSavesTheQueueUnderAName() throws Exception {
        saveAs("Road");
        ArrayList<Playlist> lists = new PlaylistDatabase(activity).loadPlaylists();
        // A fresh database holds only this playlist at index 0, with as many tracks as the queue
        // had.
        assertEquals("Road", lists.get(0).name);
        assertEquals(PlaybackManager.queue.size(), lists.get(0).trackCount);
    }

    @Test
    public void savedPlaylistLoadsIntoTheQueueAndPlays() throws Exception {
        List<String> titles = titles();
        saveAs("Road");
        click(page.menuButton);
        // Menu action 2 clears the queue after a confirmation tagged cleanUpPlaylist.
        pick(page.menu.popup, 2);
        confirm("cleanUpPlaylist");
        assertEquals(0, page.playlistList.getCount());

        click(page.addButton);
        // Add-menu action 3 opens the saved-playlists list tagged d; row 0 is the playlist saved
        // above.
        pick(page.popupMenu.popup, 3);
        choose("d", 0);
        // Loading gives back the same titles in the same order.
        assertEquals(titles, titles());
        assertEquals(titles.size(), page.playlistList.getCount());

        // A loaded row plays its file, and the queue is saved whole.
        page.playlistList.performItemClick(row(1), 1, 1);
        run(1000);
        // Row 1 of the loaded list plays the matching file, checked through the shadow player's
        // data source.
        assertEquals(titles.get(1), BasePlaybackService.currentTrack.title);
        assertTrue(BasePlaybackService.player.isPlaying());
        assertEquals(PlaybackServiceTest.file(titles.get(1)), shadowOf(BasePlaybackService.player).getDataSource());
        run(5000);
        // The loaded queue is saved whole, once the save delay has passed.
        assertEquals(titles.size(), new PlaylistDatabase(activity).loadTracks().size());
    }

    @Test
    public void savedPlaylistIsDeletedFromItsDialog() throws Exception {
        saveAs("Road");
        click(page.addButton);
        pick(page.popupMenu.popup, 3);
        OptionListBase lists = dialog("d");
        // Clicks the delete button inside row 0, built through the adapter, and then the
        // confirmation tagged deletePlaylist.
        click(lists.listView.getAdapter().getView(0, null, lists.listView).findViewById(R.id.btn_del));
        confirm("deletePlaylist");
        assertEquals(0, new PlaylistDatabase(activity).loadPlaylists().size());
        // The open dialog's list drops the row as well as the database.
        assertEquals(0, lists.listView.getCount());
    }

    @Test
    public void sortOrdersTheQueue() throws Exception {
        SongList reversed = new SongList();
        reversed.addAll(PlaybackManager.queue);
        Collections.reverse(reversed);
        // The queue is reversed first, so that sorting has to reorder it.
        PlaybackManager.setPlaylist(reversed, false);
        Start.settle();

        click(page.menuButton);
        // Menu action 3 opens the sort choices, whose rows follow the PlaylistSorting constants in
        // order, so a row is picked by its ordinal.
        pick(page.menu.popup, 3);
        choose("chooseSortingType", PlaylistSorting.ByTitle.ordinal());
        List<String> sorted = titles();
        // Expected order is the natural String order of the titles.
        Collections.sort(sorted);
        assertEquals(sorted, titles());
        // The shown first row is redrawn as well as the queue being reordered.
        assertEquals(sorted.get(0), ((TextView) row(0).findViewById(R.id.labelFirst)).getText().toString());
    }

    @Test
    public void selectionModeRemovesTheMarkedTracks() throws Exception {
        List<String> titles = titles();
        click(page.menuButton);
        // Menu action 4 enters selection mode, where tapping a row marks it instead of playing it.
        pick(page.menu.popup, 4);
        page.playlistList.performItemClick(row(0), 0, 0);
        page.playlistList.performItemClick(row(2), 2, 2);
        // The delete button removes the marked rows after a confirmation tagged removeTracks.
        click(page.rootView.findViewById(R.id.btn_select_del));
        confirm("removeTracks");
        // Index 2 is removed before index 0 so that the first removal does not shift the second.
        titles.remove(2);
        titles.remove(0);
        assertEquals(titles, titles());
        // The normal header is shown again once the marked tracks are gone.
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.playlist_header).getVisibility());
    }
}
