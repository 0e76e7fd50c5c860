/*
 * Gives callers one int, the current page, through getCurrentPage.
 */
package app.core.widget.listeners;

public interface CurrentPageProvider {
    int getCurrentPage();
}
