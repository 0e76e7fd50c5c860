package vumeter;

import app.player.common.lifecycle.Cache;
import app.player.main.model.MeterSkin;
import app.player.ui.state.Freezable;

/**
 * Capture, skin and scaling control for a meter, plus freezing and disposal.
 */
public interface VuMeterControl extends Freezable, Cache
{
	void startCapture();

	void stopCapture();

	void setType(MeterSkin skin);

	void setVUScalingMode(ScalingMode m);
}
