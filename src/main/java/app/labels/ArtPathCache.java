package app.labels;

import android.content.Context;

import app.common.Cache;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ArtPathCache implements Cache {

    /**
     * The weak reference keeps this cache from holding the Context alive.
     */
    public WeakReference<Context> contextRef;

    public Map<Integer, String> artPaths;

    @SuppressWarnings("unchecked")
    public ArtPathCache(Context context) {

        this.contextRef = new WeakReference<>(context);
        this.artPaths = Collections.synchronizedMap(new HashMap());
    }

    public void clearArtPaths() {

        artPaths.clear();
    }

    public final void putArtPath(int key, String value) {

        // A key of -1 and null or blank values are ignored, so a blank path never overwrites an
        // existing one.
        if(key == -1 || value == null || value.trim().isEmpty())
            return;

        artPaths.put(key, value);
    }

    @Override
    public void dispose() {

        artPaths.clear();
    }
}
