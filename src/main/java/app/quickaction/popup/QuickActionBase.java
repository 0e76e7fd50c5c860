/*
 * Abstract popup menu that keeps its ActionItems in a list and leaves the list view to subclasses.
 * Item clicks arrive through onItemClick: the action listener hears of the click, then a
 * non-sticky item closes the window. onDismiss tells dismissListener only when no action caused
 * the close, and calls ServiceLocator.release on every dismiss. refresh and dispose reach the
 * items through the subclass's list view.
 */
package app.quickaction.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import app.core.common.Logger;
import lib.util.ServiceLocator;
import app.quickaction.ActionItem;
import app.quickaction.QuickActionAdapter;
import app.resources2.callbacks.PlaylistCallback;
import app.ui.helpers.PlayerUtils;

import java.util.ArrayList;

/**
 * QuickAction dialog, shows a list of menu options.
 */
public abstract class QuickActionBase extends PopupWindowBase
    implements app.quickaction.QuickActionView, PopupWindow.OnDismissListener, PlaylistCallback {
    public static final String TAG = "QuickActionBase";


    public int itemLayout;
    public int columnCount;
    public ActionListener actionListener;
    public DismissListener dismissListener;
    /**
     * List order is the index that getItemAt and onItemClick use.
     */
    public ArrayList<ActionItem> items = new ArrayList<ActionItem>();
    /**
     * Set just before an action closes the window so onDismiss can tell it apart from other
     * closes; it is not cleared anywhere here.
     */
    public boolean dismissedByAction;


    /**
     * Constructor.
     *
     * @param context Context
     */
    public QuickActionBase(Context context, int listLayout, int columnCount) {
        super(context);

        this.itemLayout = listLayout;
        this.columnCount = columnCount;
    }


    // Возвращает действие по идентификатору.

    @Override
    public ActionItem getItem(int actionId) {
        // Linear search by id: with duplicate ids the first match wins, and an unknown id gives
        // null.
        for (ActionItem item: items) {
            if (item.actionId == actionId) {
                return item;
            }
        }

        return null;
    }


    @Override
    public ActionItem getItemAt(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return this.items.get(index);
    }


    // Уничтожает представление, освобождая ресурсы.

    @Override
    public void dispose() {
        try {
            if (getListView() != null) {
                PlayerUtils.recycleListItems(getListView());
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    @Override
    public abstract AbsListView getListView();


    public void refresh() {
        if (getListView() != null) {
            ListAdapter adapter = getListView().getAdapter();

            // Only a QuickActionAdapter is told to rebind; any other adapter is left as is.
            if (adapter != null && adapter instanceof QuickActionAdapter) {
                ((QuickActionAdapter) adapter).notifyDataSetChanged();
            }
        }
    }


    /**
     * Listener for item click
     *
     */
    public interface ActionListener {
        void onActionSelected(
            app.quickaction.QuickActionView source, int position, int actionId);
    }



    public interface DismissListener {
        void onDismiss();
    }


    @Override
    public void onItemClick(View v, int pos) {
        // pos indexes items directly, so a position past the list throws; a null entry is ignored.
        ActionItem item = items.get(pos);
        if (item != null) {
            if (actionListener != null) {
                actionListener.onActionSelected(this, pos, item.actionId);
            }


            // Не закрываем меню если чекбоксы.
            if (!item.sticky) {
                // The flag is set before dismiss, so the dismiss callback already sees the close
                // as caused by an action.
                dismissedByAction = true;
                window.dismiss();
            }
        }
    }


    @Override
    public void onDismiss() {
        if (!dismissedByAction) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
        // Release runs on every dismiss, whatever caused it.
        ServiceLocator.release();
    }
}
