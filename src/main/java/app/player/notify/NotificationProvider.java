package app.player.notify;

/**
 * The key the notification factory is registered under in the ServiceLocator; ForegroundTask
 * looks it up by this type.
 */
public interface NotificationProvider {
}
