/*
 * Draws meter levels on a canvas: sized by setRange and styled by configure with a skin, it reads
 * a ValueProvider on each drawLevels call.
 */
package vumeter;

import android.content.Context;
import android.graphics.Canvas;
import app.common.Cache;
import app.player.core.types.MeterSkin;

public interface VuMeterRenderer extends Cache
{
	void setRange(int width, int height, double scale);

	void configure(Context context, MeterSkin skin);

	void drawLevels(Canvas canvas, ValueProvider p, boolean capture);

	void unfreeze();
}
