package app.player.intent;

/**
 * What a command needs while the service is not running: nothing (dropped), a later start
 * (queued), or a start now.
 */
public enum ServiceRequirement {
    RuntimeEventual,
    RuntimeAwaiting,
    RuntimeRequiring
}
