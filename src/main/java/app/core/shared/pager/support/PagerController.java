package app.core.shared.pager.support;

import app.core.widget.views.pager.SwipeOutViewPager;

/**
 * Opens a page of the pager by index; indices outside its page count are ignored.
 */
public class PagerController {
    public final SwipeOutViewPager pager;
    public final int pageCount;

    public PagerController(SwipeOutViewPager pager, int pageCount) {
        this.pager = pager;
        this.pageCount = pageCount;
    }

    public void openTab(int index) {
        if (index >= 0 && index < pageCount) {
            pager.setCurrentItem(index);
        }
    }
}
