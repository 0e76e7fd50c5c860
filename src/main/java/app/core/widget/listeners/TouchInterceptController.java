/*
 * Takes a request, in ViewGroup's form, to stop or allow touch interception.
 */
package app.core.widget.listeners;

public interface TouchInterceptController {
    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);
}
