package app.shuffle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A random order over the queue's indices. position is the entry of the track now playing, so
 * next and previous step from it and wrap around at either end; the callers decide whether a wrap
 * is allowed.
 */
public class ShuffleOrder {
    public int position;
    public ArrayList<Integer> indices;

    /**
     * Draws a new order for a queue of the given size and starts again at its first entry.
     */
    public void reset(int size) {
        indices = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            indices.add(i);
        }
        Collections.shuffle(indices);
        position = 0;
    }

    public int next() {
        position = (position + 1) % indices.size();
        return indices.get(position);
    }

    public int previous() {
        position = (position - 1 + indices.size()) % indices.size();
        return indices.get(position);
    }
}
