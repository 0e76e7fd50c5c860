package app.player.intents;

/**
 * Names of the playback service's actions and broadcasts. Callers give the short name, such as
 * "PLAY" or "broadcasting.TRACK_INFO", and every name goes out under the one prefix.
 */
public class IntentActions {

    public static final String PREFIX = "com.syterel.mediaservice.";

    public static String qualify(String name) {
        return PREFIX + name;
    }

    public static String toAction(String command) {
        return qualify(command);
    }

    // The Wi-Fi lock is named like the actions, so it can be told apart from other apps' locks.
    public static String tag(String name) {
        return qualify(name);
    }

    /**
     * Strips the prefix again. An action from outside the app has none and comes back unchanged.
     */
    public static String toCommand(String action) {
        if (action.startsWith(PREFIX))
            return action.substring(PREFIX.length());
        return action;
    }
}
