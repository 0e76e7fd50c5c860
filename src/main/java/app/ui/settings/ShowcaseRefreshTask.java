/*
 * Runnable posted by ServiceCodeDismissListener. When it runs, it refreshes the tab contents of
 * the tracked showcase activity, or does nothing if there is none.
 */
package app.ui.settings;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

import app.tracking.ActivityTracker;

public class ShowcaseRefreshTask implements Runnable {
    public ShowcaseRefreshTask(ServiceCodeDismissListener listener) { }

    @Override
    public void run() {
        ShowcaseActivity showcaseActivity = ActivityTracker.getShowcaseActivity();
        if (showcaseActivity != null) { showcaseActivity.refreshTabContents(); }
    }
}
