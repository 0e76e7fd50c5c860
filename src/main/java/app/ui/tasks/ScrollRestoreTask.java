package app.ui.tasks;

import android.widget.AbsListView;

import app.library.state.SortOrder;

/**
 * Puts a list back at a saved scroll position: the saved top row at its saved offset. Posted to
 * the list, so it runs after the list has laid out its new items.
 */
public class ScrollRestoreTask implements Runnable
{
	public final AbsListView view;
	public final SortOrder order;
	
	public ScrollRestoreTask(AbsListView view, SortOrder order)
	{
		this.view = view;
		this.order = order;
	}
	
	@Override
	public void run()
	{
		view.setSelectionFromTop(order.top, order.offset);
	}
}
