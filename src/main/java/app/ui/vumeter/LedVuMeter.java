/*
 * Draws two vertical LED bar meters side by side, left channel then right, each a column of at
 * most 16 LEDs: ten green, three orange and three red. configure stores the context, setRange
 * scales a 162 by 658 unit design to the view, and unfreeze scales the LED images and pre-renders
 * on and off backgrounds that already hold the unlit LED column. drawLevels blits those
 * backgrounds and, only in stereo, draws the lit LEDs over them. dispose and releaseBitmaps
 * recycle the bitmaps unfreeze built.
 */
package app.ui.vumeter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import lib.util.ServiceLocator;
import app.player.core.types.Channel;
import app.player.core.types.MeterSkin;
import vumeter.ChannelValues;
import vumeter.ValueProvider;
import vumeter.VuMeterRenderer;
import app.ui.helpers.PlayerUtils;

import com.syterel.compactcassetteplayer.hgmod.R;

public class LedVuMeter implements VuMeterRenderer {
	public int width, height;
	public int ledWidth, ledHeight, margin;
	public int leftX, rightX;
	public int leftY, rightY;
	public int leftLedX;
	public int rightLedX;
	public int ledStartY;
	public int ledStep;
	
	public int ledScaledWidth;
	public int ledScaledHeight;
	
	public Context context;
	public Bitmap[] ledBitmaps;
	
	public Bitmap backgroundOn;
	public Bitmap backgroundOff;
	public Drawable border;
	
	/**
	 * Sizes each meter from the view height minus 8 at 658 design units, then narrows it if two
	 * meters plus a margin do not fit the width. Example: width 400 and height 666 give multiplier
	 * 1, ledWidth 162, margin 16, leftX 30, rightX 208, leftY 4, ledStartY 568, LED images 81 by
	 * 57 and a 35 pixel step.
	 */
	@Override
	public void setRange(int width, int height, double dpScale) {
		this.width = width;
		this.height = height;
		
		ledHeight = this.height - 8;
		double multiplier = (double)ledHeight / 658.0;
		ledWidth = (int)(162.0 * multiplier);
		margin = (int)(16.0 * multiplier);
		
		if ((2 * ledWidth) + margin > this.width) {
			ledWidth = (this.width - margin) / 2;
			multiplier = (double)ledWidth / 162.0;
			ledHeight = (int)(658.0 * multiplier);
		}
		
		margin = (int)(16.0 * multiplier);
		
		leftX = (this.width - (2 * ledWidth + margin)) / 2;
		rightX = leftX + ledWidth + margin;
		leftY = rightY = (this.height - ledHeight) / 2;
		
		int horizontalOffset = (int)(42.0 * multiplier);
		leftLedX = leftX + horizontalOffset;
		rightLedX = rightX + horizontalOffset;
		
		int verticalOffset = (int)(94.0 * multiplier);
		// Top of the lowest LED, 94 units above the meter's bottom.
		ledStartY = leftY + ledHeight - verticalOffset;
		ledScaledWidth = (int)(81.0 * multiplier);
		ledScaledHeight = (int)(57.0 * multiplier);
		ledStep = (int)(35.0 * multiplier);
	}

	@Override
	public void configure(Context context, MeterSkin skin) {
		this.context = context;
	}
	@Override
	public void dispose() {
		releaseBitmaps();
	}
	
	/**
	 * Composes one meter face at the canvas origin: the background image, the unlit LED column
	 * from drawLeds with stereo false, then the foreground drawn with the shared paint. Each
	 * decoded image is recycled right after drawing, and ledBitmaps must already exist.
	 */
	public final void drawLayer(Resources resources, Canvas canvas, int background, int foreground) {
		Bitmap image = BitmapFactory.decodeResource(resources, background);
		canvas.drawBitmap(image, null, new Rect(0, 0, ledWidth, ledHeight), null);
		image.recycle();
		
		drawLeds(canvas, Channel.Left, false, 127);
		
		image = BitmapFactory.decodeResource(resources, foreground);
		canvas.drawBitmap(image, null, new Rect(0, 0, ledWidth, ledHeight), PlayerUtils.getSharedPaint());
		image.recycle();
	}
	/**
	 * Turns the level into an LED count through ServiceLocator, then stacks LEDs upward one
	 * ledStep apart. With stereo false it uses meter-local coordinates and the unlit image at
	 * every position, which is how drawLayer pre-renders the off column.
	 */
	public final void drawLeds(Canvas canvas, Channel channel, boolean stereo, int vuLevel) {
		int leds = ServiceLocator.toIndex(ServiceLocator.toUnit(ServiceLocator.fromLevel(vuLevel)));

		// Eight index steps per LED.
		leds = leds / 8;
		
		int x = channel == Channel.Left ? leftLedX : rightLedX;
		// Starts one step low because each loop subtracts the step before drawing, so the first
		// LED lands on ledStartY.
		int y = ledStartY + ledStep;
		
		if (!stereo) {
			x -= leftX;
			y -= leftY;
		}
				
		// Draw green bars.
		int green = 0;
		int yellow = 0;
		int red = 0;
		int index = 10;
		
		// Positions 0 to 9 are green, 10 to 12 orange and 13 to 15 red; 12 LEDs draw ten green and
		// two orange, and counts above 16 stop at 16.
		int greenCount = Math.min(leds, index);
		for (green = 0; green < greenCount; green++) {
			y -= ledStep;
			canvas.drawBitmap(ledBitmaps[stereo ? 0 : 3], x, y, null);
		}
		
		index = 13;
		
		// Draw orange bars.
		int orangeCount = Math.min(leds, index);
		for (yellow = 10; yellow < orangeCount; yellow++) {
			y -= ledStep;
			canvas.drawBitmap(ledBitmaps[stereo ? 1 : 3], x, y, null);
		}

		index = 16;
		
		// Draw red bars.
		int redCount = Math.min(leds, index);
		for (red = 13; red < redCount; red++) {
			y -= ledStep;
			canvas.drawBitmap(ledBitmaps[stereo ? 2 : 3], x, y, null);
		}
	}
	
	/**
	 * Both meters get the same pre-rendered background; lit LEDs are drawn over it only in stereo,
	 * so mono shows just the unlit column. Borders go on last.
	 */
	@Override
	public void drawLevels(Canvas canvas, ValueProvider provider, boolean stereo) {
		Bitmap background = null;
		
		background = stereo ? this.backgroundOn : this.backgroundOff;
		canvas.drawBitmap(background, leftX, leftY, null);
		
		background = stereo ? this.backgroundOn : this.backgroundOff;
		canvas.drawBitmap(background, rightX, rightY, null);
		
		if (stereo) {
			ChannelValues values = (ChannelValues)provider;
			drawLeds(canvas, Channel.Left, true, values.left);
			drawLeds(canvas, Channel.Right, true, values.right);
		}
		
		border.setBounds(leftX, leftY, leftX + ledWidth, leftY + ledHeight);
		border.draw(canvas);
		
		border.setBounds(rightX, rightY, rightX + ledWidth, rightY + ledHeight);
		border.draw(canvas);
	}
	/**
	 * Needs configure and setRange first. The LED images are scaled before the backgrounds are
	 * composed because drawLayer reads ledBitmaps[3]; each background is view-sized but only its
	 * top-left ledWidth by ledHeight area is painted.
	 */
	@Override
	public void unfreeze() {
		Resources resources = context.getResources();
		int green = R.drawable.vu_adl400_green;
		int orange = R.drawable.vu_adl400_orange;
		int red = R.drawable.vu_adl400_red;
		int off = R.drawable.vu_adl400_off;
		
		releaseBitmaps();
		
		ledBitmaps = new Bitmap[4];
		
		Bitmap origin = BitmapFactory.decodeResource(resources, green);
		ledBitmaps[0] = Bitmap.createScaledBitmap(origin, ledScaledWidth, ledScaledHeight, false);
		// createScaledBitmap can return its source when the size already matches, so the source is
		// recycled only when a different bitmap came back.
		if (origin != ledBitmaps[0])
			origin.recycle();
		
		origin = BitmapFactory.decodeResource(resources, orange);
		ledBitmaps[1] = Bitmap.createScaledBitmap(origin, ledScaledWidth, ledScaledHeight, false);
		if (origin != ledBitmaps[1])
			origin.recycle();
		
		origin = BitmapFactory.decodeResource(resources, red);
		ledBitmaps[2] = Bitmap.createScaledBitmap(origin, ledScaledWidth, ledScaledHeight, false);
		if (origin != ledBitmaps[2])
			origin.recycle();
		
		origin = BitmapFactory.decodeResource(resources, off);
		ledBitmaps[3] = Bitmap.createScaledBitmap(origin, ledScaledWidth, ledScaledHeight, false);
		if (origin != ledBitmaps[3])
			origin.recycle();
		
		backgroundOn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas layer = new Canvas(backgroundOn);
		drawLayer(resources, layer, R.drawable.vu_led_v_background, R.drawable.vu_adl400_v_foreground_on);
		// Detaches the finished background from the canvas before the next layer is built.
		layer.setBitmap(null);
		
		backgroundOff = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		layer = new Canvas(backgroundOff);
		drawLayer(resources, layer, R.drawable.vu_led_v_background, R.drawable.vu_adl400_v_foreground_off);
		layer.setBitmap(null);

		// Border drawable from the theme.
		border = PlayerUtils.getThemeDrawable(context.getTheme(), R.attr.attrVUBorder);
	}

	/**
	 * Recycles the LED images and backgrounds and drops the border; setting ledBitmaps to null
	 * makes a repeat call skip the loop.
	 */
	public final void releaseBitmaps() {
		if (ledBitmaps != null) {
			for (int i = 0; i < ledBitmaps.length; i++) {
				PlayerUtils.recycleBitmap(ledBitmaps[i]);
			}
			
			ledBitmaps = null;
		}
		
		PlayerUtils.recycleBitmap(backgroundOn);
		PlayerUtils.recycleBitmap(backgroundOff);
		
		border = null;
	}
}
