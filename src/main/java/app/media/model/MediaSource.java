/*
 * Adds no members to PlayerSession; it only marks media sources.
 */
package app.media.model;

import app.player.PlayerSession;

public interface MediaSource extends PlayerSession {
	
}
