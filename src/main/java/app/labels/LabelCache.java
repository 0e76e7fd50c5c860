package app.labels;

import android.content.Context;

import app.common.Cache;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LabelCache implements Cache {

    /**
     * The weak reference keeps this cache from holding the Context alive.
     */
    public WeakReference<Context> contextRef;

    public Map<Integer, String> labels;

    @SuppressWarnings("unchecked")
    public LabelCache(Context context) {

        this.contextRef = new WeakReference<>(context);
        this.labels = Collections.synchronizedMap(new HashMap());
    }

    public void clearLabels() {

        labels.clear();
    }

    public final void putLabel(int key, String value) {

        // A key of -1 and null or blank values are ignored, so a blank label never overwrites an
        // existing one.
        if(key == -1 || value == null || value.trim().isEmpty())
            return;

        labels.put(key, value);
    }

    @Override
    public void dispose() {

        labels.clear();
    }
}
