package app.player.main.model;

/**
 * How fast the meters follow the sound. Disable must stay first: the other ordinals pick capture
 * rates of 8, 10, 12 and 14 Hz.
 */
public enum BallisticsMode
{
	Disable,
	Slow,
	Normal,
	Fast,
	Fastest,
}
