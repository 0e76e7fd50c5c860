/*
 * Meter control: start and stop capture, pick skin and scaling, plus freezing and disposal.
 */
package vumeter;

import app.common.Cache;
import app.player.core.types.MeterSkin;
import app.player.ui.state.Freezable;

public interface VuMeterControl extends Freezable, Cache
{
	void startCapture();

	void stopCapture();

	void setType(MeterSkin skin);

	void setVUScalingMode(ScalingMode m);
}
