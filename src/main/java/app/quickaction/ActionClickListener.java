/*
 * Click handler tied to one adapter position: on click it passes the view and that position to the
 * adapter's callback, if one is set.
 */
package app.quickaction;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final QuickActionAdapter adapter;
    public final int position;

    public ActionClickListener(QuickActionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null)
            adapter.callback.onItemClick(v, position);
    }

}
