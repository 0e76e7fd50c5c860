package com.syterel.views.Views.SearchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.resources.Ids;
import app.search.listeners.SearchEditorActionListener;
import app.search.listeners.SearchHideRunnable;
import app.search.listeners.SearchTextWatcher;
import app.search.listeners.SearchTouchListener;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Search box of the library pages: a text field and a clear button. Each change of the text goes
 * to queryListener; clearing it ends the search.
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

	public android.widget.SearchView.OnQueryTextListener queryListener;
	public EditText criteriaView;
	public View clearButton;
	public boolean hideScheduled;
	/** set when the user touched the field, which brings up the keyboard */
	public boolean userTouched;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_search, this, true);

		criteriaView = (EditText)findViewById(Ids.searchView_edCriteria);
		criteriaView.addTextChangedListener(new SearchTextWatcher(this));
		criteriaView.setOnEditorActionListener(new SearchEditorActionListener(this));
		criteriaView.setOnTouchListener(new SearchTouchListener(this));

		clearButton = findViewById(Ids.searchView_btnCancel);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.GONE);
	}

	public String getCriteria() {
		return criteriaView.getText().toString();
	}

	/**
	 * Passes the text to the listener. With hide, the keyboard the user opened is closed shortly
	 * after, once.
	 */
	public void submitQuery(boolean hide) {
		if (queryListener != null)
			queryListener.onQueryTextSubmit(getCriteria());

		if (hide && userTouched && !hideScheduled) {
			hideScheduled = true;
			postDelayed(new SearchHideRunnable(this), 200);
		}
	}

	public void onQueryCleared() {
		if (queryListener != null)
			queryListener.onQueryTextChange("");
	}

	/** the clear button empties the text, which ends the search */
	@Override
	public void onClick(View view) {
		criteriaView.setText("");
	}

	public static void setSearchActive(SearchView view, boolean active) {
		if (active) {
			view.criteriaView.requestFocus();
		} else {
			InputMethodManager manager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (manager != null)
				manager.hideSoftInputFromWindow(view.criteriaView.getWindowToken(), 0);
			view.criteriaView.clearFocus();
			view.userTouched = false;
		}
	}

	public static void setHideScheduled(SearchView view, boolean scheduled) {
		view.hideScheduled = scheduled;
	}

	public static void setClearButtonVisibility(SearchView view, int visibility) {
		view.clearButton.setVisibility(visibility);
	}

	public static void setUserTouched(SearchView view, boolean touched) {
		view.userTouched = touched;
	}
}
