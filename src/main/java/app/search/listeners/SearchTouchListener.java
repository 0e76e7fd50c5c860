/*
 * Marks on a SearchView that the user touched it, on each ACTION_DOWN.
 */
package app.search.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchTouchListener implements View.OnTouchListener {
    public final SearchView searchView;

    public SearchTouchListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // flag that the user touched the view
            SearchView.setUserTouched(searchView, true);
        }
        // Always returns false, so the touch still reaches the view's own handling.
        return false;
    }
}
