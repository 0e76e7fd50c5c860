/*
 * Editor-action handler for a SearchView's input. The search IME action submits the query and
 * reports the action handled; any other action returns false so the text view's default handling
 * applies.
 */
package app.search.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;
    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: // when user clicks on SEARCH au clavier
                searchView.submitQuery(true);
                break;

            default:
                return false;
        }
        return true;
    }
}
