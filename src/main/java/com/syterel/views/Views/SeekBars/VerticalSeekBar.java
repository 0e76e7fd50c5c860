package com.syterel.views.Views.SeekBars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar laid out along the view's height: the bar is drawn lying down into a buffer, which
 * subclasses draw turned by the angle they give.
 */
public class VerticalSeekBar extends SeekBar {

	public boolean initialized;
	public int viewWidth;
	public int viewHeight;
	public Bitmap buffer;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bar lies along the height, so it is laid out with the sides swapped.
		super.onSizeChanged(h, w, oldh, oldw);
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * The buffer holds the bar lying down: as long as the view is high.
	 */
	public void createBuffer(int width, int height) {
		if (buffer != null && !buffer.isRecycled())
			buffer.recycle();
		buffer = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Draws the bar into the buffer and the buffer turned by angle degrees about the view's centre.
	 */
	public void drawBuffer(Canvas canvas, int width, int height, int angle) {
		Canvas bufferCanvas = new Canvas(buffer);
		bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		super.onDraw(bufferCanvas);
		bufferCanvas.setBitmap(null);

		canvas.save();
		canvas.rotate(angle, width / 2f, height / 2f);
		canvas.drawBitmap(buffer, (width - height) / 2f, (height - width) / 2f, null);
		canvas.restore();
	}
}
