/*
 * Holds the single shared play queue in static fields and changes it only inside methods that lock
 * on lock. The mutators keep each track's position equal to its index, then point queueState at
 * the list and reset its shuffle order. The public wrappers add side effects: listeners are told
 * on the main thread, and autoSaver is asked to write the queue after a delay. initialize must run
 * before any mutator or wrapper, since queueState and autoSaver exist only after it.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.player.util.AutoSaveController;
import app.player.util.QueueState;
import app.playlist.SongList;
import lib.util.ServiceLocator;
import app.core.common.Logger;
import app.model.Track;
import app.music.player.model.PlaylistSorting;
import app.music.common.listeners.ListenerRegistry;

import java.util.ArrayList;

public class PlaybackManager {

    public interface PlaybackListener {
        void onUpdate();
    }

    public static class PlaybackListeners extends ListenerRegistry<PlaybackListener> {
    }

    /**
     * Guards queue for the mutators here and for AutoSaveController while it writes the queue out.
     */
    public static Object lock = new Object();
    /**
     * Null until the first setQueue or insert; after updateState, queueState.songs is this same
     * list.
     */
    public static SongList queue;
    public static QueueState queueState;

    public static AutoSaveController autoSaver;

    /**
     * Read by PlaylistNotifier on the main thread each time notifyListeners fires.
     */
    public static PlaybackListeners listeners = new PlaybackListeners();

    public static void initialize(Context context) {
        queueState = new QueueState();
        autoSaver = new AutoSaveController(context);
    }

    /**
     * Adopts list itself as the queue and renumbers its tracks, so the caller's tracks get new
     * positions; a save is scheduled only when flush is true.
     */
    public static void setPlaylist(SongList list, boolean flush) {
        setQueue(list);
        notifyListeners();
        if (flush) {
            autoSaver.schedule(true);
        }
    }

    /**
     * Listeners are notified only when clear emptied the queue first; a plain append just
     * schedules the delayed save.
     */
    public static void addSong(Track track, boolean clear) {
        insertSong(track, clear);
        if (clear) {
            notifyListeners();
        }
        autoSaver.schedule(true);
    }

    public static void addSongs(ArrayList<Track> tracks, boolean clear) {
        insertSongs(tracks, clear);
        if (clear) {
            notifyListeners();
        }
        autoSaver.schedule(true);
    }

    /**
     * Both indices are checked against the size before removal, so add at pos2 stays in range;
     * moveSong(0, 2) on [A, B, C] gives [B, A] after remove, then [B, C, A], renumbered 0, 1, 2.
     */
    public static boolean moveSong(int pos1, int pos2) {
        synchronized (lock) {
            if (queue == null || pos1 < 0 || pos2 < 0
                    || pos1 >= queue.size() || pos2 >= queue.size()) {
                return false;
            }
            Track track = queue.remove(pos1);
            queue.add(pos2, track);
            reindex();
            updateState();
            return true;
        }
    }

    /**
     * Sorting moves tracks but leaves their old positions, so reindex must follow before
     * updateState; the result is always true.
     */
    public static boolean sortPlaylist(Context context, PlaylistSorting sort) {
        synchronized (lock) {
            ServiceLocator.sortSongs(context, sort, queue);
            reindex();
            updateState();
        }
        return true;
    }

    /**
     * Replaces the queue under the lock, then renumbers and refreshes the shuffle state for the
     * new size.
     */
    public static boolean setQueue(SongList list) {
        synchronized (lock) {
            queue = list;
            reindex();
            updateState();
            return true;
        }
    }

    /**
     * Removes whatever entry sits at track.position, so it relies on positions matching indices;
     * false for a null track, no queue or an out-of-range position.
     */
    public static boolean removeSong(Track track) {
        synchronized (lock) {
            if (track == null || queue == null || track.position < 0
                    || track.position >= queue.size()) {
                return false;
            }
            queue.remove(track.position);
            reindex();
            updateState();
            return true;
        }
    }

    /**
     * Returns false only when no queue exists yet, which makes clearPlaylist skip notifying and
     * saving.
     */
    public static boolean clear() {
        synchronized (lock) {
            if (queue != null) {
                queue.clear();
                updateState();
                return true;
            }
        }
        return false;
    }

    /**
     * The queue gets a clone, so setting its position leaves the caller's track untouched;
     * appending to a queue of 3 stores the clone at position 3, while clear or a null queue gives
     * position 0.
     */
    public static boolean insertSong(Track track, boolean clear) {
        synchronized (lock) {
            int position;
            if (queue == null) {
                queue = new SongList();
                position = 0;
            } else if (clear) {
                queue.clear();
                position = 0;
            } else {
                position = queue.size();
            }
            Track song = track.clone();
            song.position = position;
            queue.add(song);
            updateState();
            return true;
        }
    }

    /**
     * Each clone gets the next position, so appending two tracks to a queue of 3 numbers them 3
     * and 4; an empty tracks list still creates or clears the queue.
     */
    public static boolean insertSongs(ArrayList<Track> tracks, boolean clear) {
        synchronized (lock) {
            int position;
            if (queue == null) {
                queue = new SongList();
                position = 0;
            } else if (clear) {
                queue.clear();
                position = 0;
            } else {
                position = queue.size();
            }
            for (Track track : tracks) {
                Track song = track.clone();
                song.position = position;
                queue.add(song);
                position++;
            }
            updateState();
        }
        return true;
    }

    public static void clearPlaylist() {
        if (PlaybackManager.clear()) {
            notifyListeners();
            autoSaver.schedule(true);
        }
    }

    /**
     * A short-lived thread posts PlaylistNotifier to a main-looper handler, so listeners run later
     * on the main thread rather than before this returns; any exception while starting is logged.
     */
    public static void notifyListeners() {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            (new Thread(new MainThreadPoster(mainHandler))).start();
        } catch (Exception doNotCare) {
            Logger.error(PlaybackManager.class.getSimpleName(), doNotCare);
        }
    }

    /**
     * Makes every track's position equal its index, the rule removeSong depends on.
     */
    public static void reindex() {
        if (queue == null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            Track track = queue.get(i);
            track.position = i;
        }
    }

    /**
     * Shares the queue list with queueState rather than copying it, and resets the shuffle order
     * to the new size.
     */
    public static void updateState() {
        if (queue == null) {
            return;
        }
        queueState.songs = queue;
        queueState.order.reset(queueState.songs.size());
    }
}
