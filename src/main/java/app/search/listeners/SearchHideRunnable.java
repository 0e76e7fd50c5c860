/*
 * Deferred step that turns search off on a SearchView. It clears the hide-scheduled flag in
 * finally, so the flag is reset even when turning search off throws.
 */
package app.search.listeners;

import app.core.common.Logger;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchHideRunnable implements Runnable {
    private static final String TAG = "SearchView";
    public final SearchView searchView;

    public SearchHideRunnable(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        try {
            SearchView.setSearchActive(searchView, false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            SearchView.setHideScheduled(searchView, false);
        }
    }
}
