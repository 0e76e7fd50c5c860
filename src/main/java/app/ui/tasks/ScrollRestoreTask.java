package app.ui.tasks;

import android.widget.AbsListView;

import app.library.state.ScrollPosition;

/**
 * Puts a list back at a saved scroll position: the saved top row at its saved offset. Posted to
 * the list, so it runs after the list has laid out its new items.
 */
public class ScrollRestoreTask implements Runnable
{
	public final AbsListView view;
	public final ScrollPosition order;
	
	public ScrollRestoreTask(AbsListView view, ScrollPosition order)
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
