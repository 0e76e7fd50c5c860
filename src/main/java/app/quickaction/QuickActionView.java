/*
 * Interface for popup operations: two item lookups by int, showing at an anchor, the list view,
 * and disposal from Cache.
 */
package app.quickaction;

import android.view.View;
import android.widget.AbsListView;

import app.common.Cache;

public interface QuickActionView extends Cache {
    public ActionItem getItem(int index);

    public void show(View anchor, boolean includeStatusBarHeight);

    ActionItem getItemAt(int position);

    AbsListView getListView();
}
