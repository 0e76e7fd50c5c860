package app.core.widget.listeners;

/**
 * Told when its page becomes the selected pager page and when another one does.
 */
public interface PageVisibilityListener {
    void onPageShown();

    void onPageHidden();
}
