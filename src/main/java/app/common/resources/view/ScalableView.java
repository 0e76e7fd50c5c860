package app.common.resources.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.player.control.PlayerCommander;
import lib.util.ServiceLocator;

/**
 * A volume knob drawn from theme bitmaps at any size. Turning it sets the player volume; the
 * pointer sweeps 300 degrees, from -150 (silent) to 150 (full).
 */
public abstract class ScalableView extends View
{
	public static final String TAG = "ScalableView";

	/**
	 * Dots shown around the knob by themes without a track.
	 */
	public static final int DOT_COUNT = 11;

	public float volume;
	public float pointerAngle;

	public int viewWidth;
	public int viewHeight;
	public int centerX;
	public int centerY;
	public int dotSize;
	public RectF bounds = new RectF();

	/**
	 * Cleared when the size changes; the next draw lays the knob out again.
	 */
	public boolean sizeReady;

	public Bitmap buffer;
	public Bitmap backgroundBitmap, foregroundBitmap, pointerBitmap, pointerOffBitmap, trackBitmap,
		scaledTrackBitmap, dotOnBitmap, dotOffBitmap;

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


	public ScalableView(Context context)
	{
		super(context);
		initialize();
	}


	public ScalableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}


	public ScalableView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}


	public final void initialize()
	{
		try
		{
			volume = UserSettings.getVolume();
			
			loadBitmaps();
		}
		catch (Exception e)
		{
			Logger.logError(TAG, e);
		}
	}


	public abstract void loadBitmaps();

	public abstract void onSizeChanged();

	public abstract void drawVolume(Canvas canvas);


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		viewWidth = w;
		viewHeight = h;
		sizeReady = false;
	}


	/**
	 * The angle of the touch around the centre, 0 pointing up, gives the volume; touches below
	 * the sweep clamp to silent or full.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
		{
			float angle = (float)Math.toDegrees(Math.atan2(event.getX() - centerX, centerY - event.getY()));
			
			volume = Math.max(0f, Math.min(1f, (angle + 150f) / 300f));
			
			UserSettings.setVolume(volume);
			
			// The player gets the setting on the same curve as when the service starts.
			PlayerCommander commander = ServiceLocator.get(PlayerCommander.class);
			if (commander != null)
				commander.setVolume(ServiceLocator.toVolume(volume));
			
			invalidate();
		}
		
		return true;
	}


	/**
	 * Draws the scaled track lit from the start of the sweep up to the pointer; nothing is lit
	 * while muted. Centred tracks sit on the knob's centre, others hang from its top.
	 */
	public void drawTrack(Canvas canvas, float angle, int width, int height, boolean mute, boolean centered)
	{
		if (mute || scaledTrackBitmap == null)
			return;
		
		float left = centerX - width / 2f;
		float top = centered ? centerY - height / 2f : 0;
		float radius = Math.max(width, height);
		
		Path sweep = new Path();
		sweep.moveTo(centerX, centerY);
		// Path angles start at 3 o'clock, the knob's at 12.
		sweep.arcTo(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius),
			-240f, angle + 150f);
		sweep.close();
		
		canvas.save();
		canvas.clipPath(sweep);
		canvas.drawBitmap(scaledTrackBitmap, left, top, paint);
		canvas.restore();
	}


	public void drawDots(Canvas canvas, float angle, boolean mute)
	{
		drawGlowingDots(canvas, angle, mute, false);
	}


	/**
	 * Dots around the knob; those up to the pointer are lit unless muted, and glowing lit dots
	 * are drawn larger.
	 */
	public void drawGlowingDots(Canvas canvas, float angle, boolean mute, boolean glow)
	{
		float size = dotSize / 3f;
		float radius = Math.min(viewWidth, viewHeight) / 2f - size;
		
		for (int i = 0; i < DOT_COUNT; i++)
		{
			float dotAngle = -150f + 300f * i / (DOT_COUNT - 1);
			boolean lit = !mute && dotAngle <= angle;
			
			Bitmap dot = lit ? dotOnBitmap : dotOffBitmap;
			if (dot == null)
				continue;
			
			float half = (lit && glow ? size * 1.5f : size) / 2f;
			double radians = Math.toRadians(dotAngle);
			float x = centerX + (float)(radius * Math.sin(radians));
			float y = centerY - (float)(radius * Math.cos(radians));
			
			canvas.drawBitmap(dot, null, new RectF(x - half, y - half, x + half, y + half), paint);
		}
	}


	/**
	 * The pointer, turned to the angle, sits the given fraction of the knob's width above the
	 * centre; the off pointer shows while muted.
	 */
	public void drawPointer(Canvas canvas, float angle, boolean mute, float distance)
	{
		Bitmap pointer = mute ? pointerOffBitmap : pointerBitmap;
		if (pointer == null)
			return;
		
		float width = viewWidth * 0.06f;
		float height = viewWidth * 0.14f;
		float y = centerY - viewWidth * distance;
		
		canvas.save();
		canvas.rotate(angle, centerX, centerY);
		canvas.drawBitmap(pointer, null, new RectF(centerX - width / 2f, y - height / 2f, centerX + width / 2f, y + height / 2f), paint);
		canvas.restore();
	}
}
