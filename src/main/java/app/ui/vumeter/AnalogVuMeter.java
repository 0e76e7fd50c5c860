/*
 * Draws a pair of analog VU meters stacked vertically, the left channel above the right, with clip
 * buttons in the gap between them and text labels around them. The host calls configure to store
 * the context and skin, then setRange to fit the layout to the view size, then unfreeze to build
 * the paints and skin bitmaps from those sizes. drawLevels then runs for each frame, placing each
 * needle through drawNeedle and each clip button through drawClip. dispose recycles the background
 * bitmaps and drops the drawables, so unfreeze must run again before drawing.
 */
package app.ui.vumeter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import lib.util.ServiceLocator;
import app.player.core.types.MeterSkin;
import vumeter.ChannelValues;
import vumeter.ValueProvider;
import vumeter.VuMeterRenderer;
import app.ui.helpers.PlayerUtils;

import com.syterel.compactcassetteplayer.App;
import com.syterel.compactcassetteplayer.hgmod.R;

public class AnalogVuMeter implements VuMeterRenderer {
	public Context context;
	public MeterSkin skin;
	
	public Bitmap backgroundOn;
	public Bitmap backgroundOff;
	public Drawable clipOn;
	public Drawable clipOff;
	public Drawable border;
	
	public Paint needlePaint;
	public Paint textPaint;
	
	public int width, height;
	public int textX, textY;
	
	public int meterSize; // Needle pivot X.
	/**
	 * Height of one meter face in pixels; also the height the backgrounds are decoded to and the
	 * bottom edge that clips the needle.
	 */
	public int meterDiameter;
	/**
	 * Pivot y inside a meter, 300 design units, which lies below the 225-unit face height, so the
	 * base of the needle falls outside the face and is clipped in drawNeedle.
	 */
	public int pivotY;
	public int buttonSize;
	public int margin;
	/**
	 * Width of both meters after scaling; equals the view width unless the height forced a shrink.
	 */
	public int scaledWidth;
	public int offsetX, offsetY;
	/**
	 * Top-left corner of the lower, right-channel meter; its x always equals offsetX.
	 */
	public int rightX, rightY;
	
	@Override
	public void setRange(int width, int height, double dpScale) {
		this.width = width;
		this.height = height;

		scaledWidth = this.width;
		// The layout is designed 450 units wide: two 225-unit meters stacked, a 78-unit clip row
		// and two 16-unit margins. With width 450 and height 1000 the multiplier is 1 and the
		// stack is 2*225+78+32 = 560 high, so it fits.
		double multiplier = (double)scaledWidth / 450.0;
		meterDiameter = (int)(225 * multiplier);
		buttonSize = (int)(78 * multiplier);
		margin = (int)(16 * multiplier);

		// When the stack is taller than the view, the meter height comes from the height left
		// after buttons and margins, and the multiplier and width follow from it.
		if ((2 * meterDiameter) + buttonSize + (2 * margin) > this.height) {
			meterDiameter = (this.height - buttonSize - (2 * margin)) / 2;
			multiplier = (double)meterDiameter / 225.0;

			scaledWidth = (int)(450 * multiplier);
		}

		// Margin and button size are recomputed from the final multiplier so they match possibly
		// shrunk meters.
		margin = (int)(16 * multiplier);
		buttonSize = (int)(78 * multiplier);
		
		meterSize = (int)(225 * multiplier);
		pivotY = (int)(300 * multiplier);
		
		// Centres the stack; in the 450 by 1000 example offsetX is 0, offsetY is (1000-560)/2 =
		// 220 and rightY is 220+225+78+32 = 555.
		offsetX = (this.width - scaledWidth) / 2;
		offsetY = (this.height - ((2 * meterDiameter) + buttonSize + (2 * margin))) / 2;
		rightX = offsetX;
		rightY = offsetY + meterDiameter + buttonSize + ( 2 * margin );
	}
	@Override
	public void configure(Context context, MeterSkin skin) {
		this.context = context;
		this.skin = skin;
	}
	@Override
	public void dispose() {
		PlayerUtils.recycleBitmap(backgroundOn);
		PlayerUtils.recycleBitmap(backgroundOff);
		
		clipOn = null;
		clipOff = null;
		border = null;
	}
	
	/**
	 * Draws the lit clip image once level reaches 100, otherwise the unlit one, as a buttonSize
	 * square at (x, y); both drawables must have been loaded by unfreeze.
	 */
	public final void drawClip(Canvas canvas, int x, int y, byte level) {
		Drawable drawable = null;
		
		if (level >= 100) {
			clipOn.setBounds(x, y, x + buttonSize, y + buttonSize);
			drawable = clipOn;
		}
		else {
			clipOff.setBounds(x, y, x + buttonSize, y + buttonSize);
			drawable = clipOff;
		}
		
		drawable.draw(canvas);
	}
	/**
	 * Works in meter-local coordinates, clips the needle at the line y = bottom-1 so only the part
	 * above the face's bottom edge shows, then shifts it by offsetX and offsetY when drawing.
	 */
	public final void drawNeedle(Canvas canvas, int value, int offsetX, int offsetY, int bottom) {
		// Find angle in radians.
		float angle = 90.0F * ServiceLocator.toUnit(ServiceLocator.fromLevel(value));
		// A unit value of 0 gives -45 degrees, 0.5 gives 0 and 1 gives +45; subtracting pi/2 below
		// turns 0 degrees straight up, since screen y grows downward.
		angle -= 45.0F;
		double radians = Math.toRadians(angle);
		radians -= Math.PI / 2.0;
		
		//  Find the point on the line that's the correct length.
		double length = (float)meterDiameter;
		length *= 1.2; // Needle extends past the scale.
		// Truncated to whole pixels; with meterDiameter 225 the length is 270.
		length = (int)length;
		
		double needleEndX = length * Math.cos(radians);
		double needleEndY = length * Math.sin(radians);
		
		Point pivot = new Point(meterSize, pivotY);
		// Example: at 0 degrees with pivot (225, 300) and length 270, the end is (225, 30).
		Point end = new Point(meterSize + (int)needleEndX, pivotY + (int)needleEndY);
		
		// Calculate the needle vector.
		Point needle = new Point(end.x - pivot.x, end.y - pivot.y);
		// The meter cannot be rendered "below" the bottom edge of the meter.
		// Bottom edge of the meter.
		Point p1 = new Point(0, bottom - 1);
		Point p2 = new Point(scaledWidth, bottom - 1);
		// Bottom edge vector.
		Point edge = new Point(p2.x - p1.x, p2.y - p1.y);
		// Line equations (a*x + b*y + c = 0) of the needle and the bottom edge.
		float a = -needle.y;
		float b = needle.x;
		float c = -((a * pivot.x) + (b * pivot.y));
		float a2 = -edge.y;
		float b2 = edge.x;
		float c2 = -((a2 * p1.x) + (b2 * p1.y));
		// d and d2 tell which side of the edge line the pivot and the end lie on; d3 and d4 tell
		// which side of the needle line the two edge endpoints lie on.
		float d = (a2 * pivot.x) + (b2 * pivot.y) + c2;
		float d2 = (a2 * end.x) + (b2 * end.y) + c2;
		float d3 = (a * p1.x) + (b * p1.y) + c;
		float d4 = (a * p2.x) + (b * p2.y) + c;
		
		// The lines intersect only if d and d2 have opposite signs and d3 and d4 have opposite signs;
		// otherwise nothing is drawn.
		if (!(d*d2 >= 0) && !(d3*d4 >= 0)) {
			// u is the fraction along the needle where it crosses the edge. In the example d =
			// 34200 and d2 = -87300, so u is about 0.28 and the intersection is (225, 224), giving
			// a line from (225, 224) up to (225, 30).
			float u = d / (d - d2);
			
			Point intersection = new Point((int)(pivot.x + (u * needle.x)), (int)(pivot.y + (u * needle.y)));
			
			canvas.drawLine(intersection.x + offsetX, intersection.y + offsetY, end.x + offsetX, end.y + offsetY, needlePaint);
		}
	}

	/**
	 * Requires unfreeze first. The stereo flag picks the on or off background and the needle
	 * colour for the skin, and both meters share that background. Needles go over the backgrounds,
	 * and the clip buttons, labels and borders come after, so the borders frame everything.
	 */
	@Override
	public void drawLevels(Canvas canvas, ValueProvider provider, boolean stereo) {
		// The cast throws ClassCastException if the provider is not a ChannelValues.
		ChannelValues values = (ChannelValues)provider;
				
		Bitmap background = null;
		
		if (!stereo) {
			// Fix color, draw background and then needles.
			int colorId = 0;
			if (skin == MeterSkin.AnalogWhite)
				colorId = R.color.darkGray;
			else if (skin == MeterSkin.AnalogM508)
				colorId = R.color.bordeaux;
			else
				colorId = R.color.creamLight;
			
			needlePaint.setColor(context.getResources().getColor(colorId));
			
			canvas.drawBitmap(backgroundOff, offsetX, offsetY, null);
			background = backgroundOff;
		}
		else {
			// Draw background and then colored needles.
			int colorId = 0;
			if (skin == MeterSkin.AnalogWhite)
				
				colorId = R.color.black;
			else if (skin == MeterSkin.AnalogM508)
				colorId = R.color.red;
			else
				colorId = R.color.white;
			
			needlePaint.setColor(context.getResources().getColor(colorId));
					
			canvas.drawBitmap(backgroundOn, offsetX, offsetY, null);
			background = backgroundOn;
		}
		
		canvas.drawBitmap(background, rightX, rightY, null);
		
		// bottom is meterDiameter for both meters because drawNeedle works in meter-local
		// coordinates.
		drawNeedle(canvas, values.left, offsetX, offsetY, meterDiameter);
		drawNeedle(canvas, values.right, rightX, rightY, meterDiameter);
		
		canvas.drawText("+5dB", textX, textY, textPaint);
		// Both clip buttons sit in the row between the meters: the left one starts buttonSize in
		// from the left edge, the right one ends buttonSize before the right edge.
		drawClip(canvas, offsetX + buttonSize, offsetY + meterDiameter + margin, values.left);
		drawClip(canvas, offsetX + scaledWidth - (2 * buttonSize), offsetY + meterDiameter + margin, values.right);
		
		final String left = "LEFT CHANNEL";
		Rect rect = new Rect();
		textPaint.getTextBounds(left, 0, left.length(), rect);
		// LEFT CHANNEL is centred above the top meter and RIGHT CHANNEL below the bottom one,
		// using the measured text bounds.
		canvas.drawText(left, offsetX + ((scaledWidth - rect.width()) / 2), offsetY - (rect.height() / 2) - 2, textPaint);
		
		final String right = "RIGHT CHANNEL";
		
		textPaint.getTextBounds(right, 0, right.length(), rect);
		canvas.drawText(right, rightX + ((scaledWidth - rect.width()) / 2), rightY + meterDiameter + rect.height() + 6, textPaint);
		
		border.setBounds(offsetX, offsetY, offsetX + scaledWidth, offsetY + meterDiameter);
		border.draw(canvas);
		
		border.setBounds(rightX, rightY, rightX + scaledWidth, rightY + meterDiameter);
		border.draw(canvas);
	}
	/**
	 * Needs configure and setRange first, since it reads context, skin, scaledWidth,
	 * meterDiameter, width and height. Old backgrounds are recycled before new ones are decoded at
	 * the meter size, and each skin sets its own needle stroke width.
	 */
	@Override
	public void unfreeze() {
		Resources resources = context.getResources();
		
		needlePaint = new Paint();
		needlePaint.setAntiAlias(true);
		needlePaint.setStyle(Paint.Style.FILL);
		needlePaint.setStrokeJoin(Paint.Join.ROUND);
		
		textPaint = new Paint();
		textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.vumeter_clip_font_size));
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textPaint.setColor(PlayerUtils.textColorSecondary);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setDither(true);
		
		PlayerUtils.recycleBitmap(backgroundOn);
		PlayerUtils.recycleBitmap(backgroundOff);
		
		// Drawables.
		clipOn = null;
		clipOff = null;
		border = null;
		
		if (skin == MeterSkin.AnalogWhite) {
			backgroundOff = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_nak1000ii_background_off, scaledWidth, meterDiameter);
			backgroundOn = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_nak1000ii_background_on, scaledWidth, meterDiameter);
			needlePaint.setStrokeWidth(dpToPx(1.0f));
			
		}
		else if (skin == MeterSkin.AnalogDark) {
			backgroundOff = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_ad_background_off, scaledWidth, meterDiameter);
			backgroundOn = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_ad_background_on, scaledWidth, meterDiameter);
			needlePaint.setStrokeWidth(dpToPx(1.5f));
		}
		else if (skin == MeterSkin.AnalogBlue) {
			backgroundOff = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_5020_background_off, scaledWidth, meterDiameter);
			backgroundOn = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_5020_background_on, scaledWidth, meterDiameter);
			needlePaint.setStrokeWidth(dpToPx(1.25f));
		}
		else if (skin == MeterSkin.AnalogM508) {
			backgroundOff = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_e550_background_off, scaledWidth, meterDiameter);
			backgroundOn = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_e550_background_on, scaledWidth, meterDiameter);
			needlePaint.setStrokeWidth(dpToPx(1.1f));
		}
		else if (skin == MeterSkin.AnalogF77M) {
			backgroundOff = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_f77m_background_off, scaledWidth, meterDiameter);
			backgroundOn = PlayerUtils.decodeScaledBitmap(resources, R.drawable.vu_f77m_background_on, scaledWidth, meterDiameter);
			needlePaint.setStrokeWidth(dpToPx(1.25f));
		}
		
		// getDrawable indices follow the order of this attribute array: 0 is clip off, 1 is clip
		// on, 2 is the border.
		TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.attrVUClipOff, R.attr.attrVUClipOn, R.attr.attrVUBorder});
		clipOff = attributes.getDrawable(0);
		clipOn = attributes.getDrawable(1);
		border = attributes.getDrawable(2);		
		attributes.recycle();
			
		Rect rect = new Rect();
		final String textLabel = "+5dB";
		textPaint.getTextBounds(textLabel, 0, textLabel.length(), rect);
		// The +5dB label is centred on the whole view; dividing the text height by 2.4 rather than
		// 2 sets the baseline a little above half the text height below the centre line.
		textX = (width / 2) - (rect.width() / 2);
		textY = (height / 2) + (int)((double)rect.height() / 2.4);
	}
	
	/**
	 * Uses a fixed factor for each density range rather than the density itself; density 2.0 gives
	 * a factor of 3, so 1.5 dp becomes 4 px after 4.5 is truncated.
	 */
	public final int dpToPx(float dp) {
		DisplayMetrics metrics = App.instance.getResources().getDisplayMetrics();
		if (metrics.density <= 0.75)
			dp *= 1.0f;
		else if (metrics.density <= 1.0)
			dp *= 1.5f;
		else if (metrics.density <= 1.5)
			dp *= 2.0f;
		else if (metrics.density <= 2.0)
			dp *= 3.0f;
		else if (metrics.density <= 3.0)
			dp *= 4.0f;
		else
			dp *= 5.0f;
		
		return (int)dp;
	}
}
