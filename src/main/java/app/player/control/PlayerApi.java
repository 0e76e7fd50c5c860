/*
 * Adds no members; it only re-exposes the PlayerSession contract in this package.
 */
package app.player.control;

import app.player.PlayerSession;

public interface PlayerApi extends PlayerSession {
}
