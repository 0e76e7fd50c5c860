/*
 * Marker type for level sources; adds no members beyond Cache.
 */
package vumeter;

import app.common.Cache;

public interface ValueProvider extends Cache
{
	// Interface only
}
