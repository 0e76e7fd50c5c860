/*
 * Chooses between levels as captured and levels scaled by player volume.
 */
package vumeter;

public enum ScalingMode
{
	AudioStreamLevel,
	PlayerVolumeLevel,
}
