package app.player.ui.state;

/**
 * Something that can stop its work while hidden and pick it up again.
 */
public interface Freezable
{
	void freeze();

	void unfreeze();
}
