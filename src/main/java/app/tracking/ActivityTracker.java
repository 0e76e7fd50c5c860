package app.tracking;

import com.syterel.compactcassetteplayer.AppHolder;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

import java.lang.ref.WeakReference;

/**
 * Gives the main activity while it exists, from the reference it keeps in AppHolder.showcaseActivity.
 */
public class ActivityTracker {

    public static ShowcaseActivity getShowcaseActivity() {
        WeakReference<ShowcaseActivity> ref = AppHolder.showcaseActivity;
        return ref != null ? ref.get() : null;
    }
}
