package app.core.player.widgets.base;

/**
 * Log tag shared by the home-screen widgets.
 */
public class WidgetLogTags {

    public static final String TAG = "Widget";
}
