/*
 * Meter view that can scale its levels by the player volume setting. Construction picks the mode
 * from whether a Bluetooth headset is connected.
 */
package vumeter;

import android.content.Context;
import android.util.AttributeSet;
import app.headset.HeadsetHelper;
import app.music.player.settings.UserSettings;

public class ScaledVuMeterView extends VuMeterView
{
	public ScalingMode scalingMode;

	public ScaledVuMeterView(Context context)
	{
		super(context);
		this.applyScalingMode(context);
	}

	public ScaledVuMeterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.applyScalingMode(context);
	}

	public ScaledVuMeterView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.applyScalingMode(context);
	}

	/**
	 * Checked only at construction or when called again; Bluetooth gives PlayerVolumeLevel,
	 * otherwise AudioStreamLevel.
	 */
	public final void applyScalingMode(Context context)
	{
		this.setVUScalingMode(
			HeadsetHelper.isBluetoothHeadsetConnected(context) ? ScalingMode.PlayerVolumeLevel
				: ScalingMode.AudioStreamLevel);
	}

	@Override
	public ValueProvider getValueProvider()
	{
		if (this.scalingMode == ScalingMode.AudioStreamLevel)
		{
			return super.getValueProvider();
		}

		// In PlayerVolumeLevel mode both levels are multiplied by the volume setting and
		// truncated: level 100 at gain 0.5 gives 50.
		float gain = UserSettings.getVolume();

		int l = (int)(this.leftLevel * gain);
		int r = (int)(this.rightLevel * gain);

		return new ChannelValues((byte)l, (byte)r);
	}

	@Override
	public void setVUScalingMode(ScalingMode m)
	{
		this.scalingMode = m;
	}
}
