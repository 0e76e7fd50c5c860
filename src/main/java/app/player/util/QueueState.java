/*
 * Holds the shuffle order and the song list that PlaybackManager.updateState points at the live
 * queue.
 */
package app.player.util;

import app.playlist.SongList;
import app.shuffle.ShuffleOrder;
import app.common.Cache;

import java.util.ArrayList;

public class QueueState implements Cache {

    public ShuffleOrder order = new ShuffleOrder();
    public SongList songs;

    /**
     * Empties and drops the index list, then nulls both fields; order is null afterwards, so a new
     * QueueState is needed before updateState can reset it again.
     */
    @Override
    public void dispose() {
        ShuffleOrder currentOrder = order;
        ArrayList<Integer> indices = currentOrder.indices;
        if (indices != null) {
            indices.clear();
            currentOrder.indices = null;
        }
        order = null;
        songs = null;
    }
}
