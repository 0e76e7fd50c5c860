package app.core.widget.listeners;

/**
 * Told before a pager adapter builds the page at position, out of count pages.
 */
public interface PageItemListener {
    void onItemCreated(int count, int position);
}
