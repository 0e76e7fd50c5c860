/*
 * Abstract base that adds nothing to NotificationProvider; concrete subclasses must supply its
 * contract.
 */
package app.player.notify;

abstract public class ForegroundBase implements NotificationProvider {
}
