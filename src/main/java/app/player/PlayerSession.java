/*
 * Marker interface that adds no members to Cache.
 */
package app.player;

import app.common.Cache;

public interface PlayerSession extends Cache {
}
