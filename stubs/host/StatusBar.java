package host;

import android.app.StatusBarManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's status bar behind StatusBarManager (used with
 * {@code @Config(shadows = StatusBar.class)}): a request to expand the notification panel opens it,
 * which Robolectric's own status bar leaves undone.
 */
@Implements(StatusBarManager.class)
public class StatusBar {

    /** How many times the notification panel was opened in this process. */
    public static int expansions;

    @Implementation
    protected void expandNotificationsPanel() {
        expansions++;
    }
}
