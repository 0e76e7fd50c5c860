/*
 * Snapshot of left and right levels from getValueProvider; dispose has nothing to release.
 */
package vumeter;

public class ChannelValues implements ValueProvider
{
	public byte left;
	public byte right;

	public ChannelValues(byte left, byte right)
	{
		this.left = left;
		this.right = right;
	}

	@Override
	public void dispose()
	{
		// Nothing to dispose
	}
}
