/*
 * Keeps a linked list at no more than eight entries by trimming the tail after every offer or
 * push.
 */
package app.player.support;

import java.util.LinkedList;

// keeps at most 8 entries; anything past index 7 is dropped after an insert
public class CappedIntList extends LinkedList {
    public final void trimToLimit() {
        int start = size();
        if (start > 8) {
            // Removing from the last index downward keeps each remaining index valid while the
            // list shrinks.
            for (int i = start - 1; i >= 8; i--) {
                remove(i);
            }
        }
    }

    public boolean offer(Integer object) {
        // Offer appends at the tail, so with eight entries a new value lands at index 8 and is
        // removed at once. The list stays the same, yet the method returns true.
        boolean result = super.offer(object);

        int size = size();
        if (size > 8) {
            for (int i = size - 1; i >= 8; i--) {
                remove(i);
            }
        }

        return result;
    }

    @Override
    public boolean offer(Object object) {
        return offer((Integer)object);
    }

    @Override
    public void push(Object object) {
        // Push inserts at the head, so the trim drops the entry that was last, e.g. the ninth push
        // evicts the oldest value.
        super.push((Integer)object);
        trimToLimit();
    }
}
