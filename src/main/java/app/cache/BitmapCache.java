package app.cache;

import android.graphics.Bitmap;

import app.common.Cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Least-recently-used cache. keys holds ids newest first and bitmaps holds the values.
 * initialize() must run before clear(), put() or get(), because the constructor leaves both
 * collections null.
 */
public class BitmapCache implements Cache {
    public int capacity;
    public List<Integer> keys;
    public Map<Integer, Bitmap> bitmaps;
    public BitmapCache(int initialCapacity) {
        this.capacity = initialCapacity;
    }
    /**
     * Clears all the data in the Bitmap cache.
     */
    public void clear() {
        this.keys.clear();
        this.bitmaps.clear();
    }
    /**
     * Stores a bitmap and adjusts the access priority for newer and older items
     */
    public void put(int key, Bitmap value) {
        this.bitmaps.put(key, value);
        int pos = this.keys.indexOf(key);
        if(pos != -1) {
            this.keys.remove(pos);
        }
        // The newest key goes to the front, so the tail is always the eviction candidate.
        this.keys.add(0, key);
        // At most one entry is evicted per put. With capacity 2, adding a third new key drops the
        // oldest.
        if(this.bitmaps.size() > this.capacity) {
            int oldest = this.keys.remove(this.keys.size() - 1);
            this.bitmaps.remove(oldest);
        }
    }
    public void initialize() {
        this.bitmaps = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());
        this.keys = Collections.synchronizedList(new LinkedList<Integer>());
    }
    /**
     * Retrieve a bitmap by id
     */
    public Bitmap get(int key) {
        Bitmap value = this.bitmaps.get(key);
        if(value != null) {
            // A hit moves the key to the front so it is evicted last.
            int pos = this.keys.indexOf(key);
            if(pos != -1) {
                this.keys.remove(pos);
                this.keys.add(0, key);
            }
        }
        return value;
    }
    /**
     * Remove all cached instances to free resources.
     */
    @Override
    public void dispose() {
        this.keys.clear();
        this.bitmaps.clear();
    }
}
