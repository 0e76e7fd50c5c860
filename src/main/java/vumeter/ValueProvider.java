package vumeter;

import app.player.common.lifecycle.Cache;

/**
 * Marker for per-frame channel levels; ChannelValues is the implementation here.
 */
public interface ValueProvider extends Cache
{
	// Interface only
}
