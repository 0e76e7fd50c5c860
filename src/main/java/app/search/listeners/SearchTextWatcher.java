/*
 * Reacts to each edit of a SearchView's text; the before and during hooks do nothing. Non-empty
 * text shows the clear button and passes the full text to queryListener. Empty text hides the
 * button, calls onQueryCleared and turns search off.
 */
package app.search.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.core.common.Logger;

import com.syterel.views.Views.SearchView.SearchView;

public class SearchTextWatcher implements TextWatcher {
    private static final String TAG = "SearchView";
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            Logger.debug();

            if (editable.length() > 0) { // check if input string
                // ok, user is typing to search
                SearchView.setClearButtonVisibility(searchView, View.VISIBLE); // show "close search" icon
                // queryListener must be set, or this throws and the error is only logged.
                searchView.queryListener.onQueryTextChange(editable.toString());
            } else { // no text in edittext
                // Cleared text hides the button first, then reports the clear, then turns search
                // off.
                SearchView.setClearButtonVisibility(searchView, View.GONE);
                searchView.onQueryCleared();
                SearchView.setSearchActive(searchView, false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
