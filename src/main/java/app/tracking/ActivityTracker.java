package app.tracking;

import c.c.b.a.b.b.j;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

import java.lang.ref.WeakReference;

/**
 * Gives the main activity while it exists, from the reference it keeps in j.l.
 */
public class ActivityTracker {

    public static ShowcaseActivity getShowcaseActivity() {
        WeakReference<ShowcaseActivity> ref = j.l;
        return ref != null ? ref.get() : null;
    }
}
