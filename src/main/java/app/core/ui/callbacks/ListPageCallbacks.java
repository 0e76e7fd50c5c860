package app.core.ui.callbacks;

/**
 * A list page or screen that is told when it is suspended or shown again.
 */
public interface ListPageCallbacks {
    void onVisibilityChanged(boolean suspended);
}
