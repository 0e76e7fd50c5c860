/*
 * Renders a theme-dependent volume knob into an off-screen bitmap and then copies it to the view.
 * loadBitmaps picks the bitmaps for the current theme, and onSizeChanged scales the track and
 * allocates the buffer, reading backgroundBitmap and trackBitmap for the themes that use them, so
 * loadBitmaps must run first for those themes. onDraw calls onSizeChanged once before the first
 * drawVolume, because the buffer does not exist until then. drawVolume turns the volume into a
 * pointer angle and layers background, track, foreground, dots and pointer according to the theme.
 */
package com.syterel.compactcassetteplayer.Views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.player.ui.prefs.PreferenceStore;
import app.player.ui.types.ThemeType;
import app.common.resources.view.ScalableView;
import app.ui.helpers.PlayerUtils;

import com.syterel.compactcassetteplayer.hgmod.R;

public class VolumeView extends ScalableView
{
	/**
	 * Size of the scaled track bitmap, passed to drawTrack. Only the three themes with a track set
	 * it.
	 */
	public int scaledWidth;
	public int scaledHeight;
	
	
	public VolumeView(Context context)
	{
		super(context);
	}

	
	public VolumeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	public VolumeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * For example, a volume of 0.5 gives a pointer angle of 0.5 * 300 - 150 = 0, and a volume of 1
	 * gives 150.
	 */
	@Override
	public void drawVolume(Canvas canvas)
	{
		// The pointer sweeps 300 degrees, starting at -150
		pointerAngle = volume * 300f - 150f;
		
		Canvas bufferCanvas = new Canvas(buffer);
		
		bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		
		// Background and track are drawn only for the three themes whose loadBitmaps branch loads
		// backgroundBitmap and trackBitmap. The last drawTrack argument is true for DarkOrange and
		// CarbonUltraviolet.
		if (PreferenceStore.getThemeType() == ThemeType.DarkOrange || PreferenceStore.getThemeType() == ThemeType.BeigeBlue || PreferenceStore.getThemeType() == ThemeType.CarbonUltraviolet)
		{
			bufferCanvas.drawBitmap(backgroundBitmap, null, bounds, null);
			
			drawTrack(bufferCanvas, pointerAngle, scaledWidth, scaledHeight, UserSettings.isVolumeMute(), PreferenceStore.getThemeType() == ThemeType.DarkOrange || PreferenceStore.getThemeType() == ThemeType.CarbonUltraviolet);
		}
		
		bufferCanvas.drawBitmap(foregroundBitmap, null, bounds, PlayerUtils.getSharedPaint());
		             
		// Dots are drawn only for the two themes that load dotOnBitmap and dotOffBitmap,
		// GrayScarlet with plain dots and CarbonNeon with glowing ones.
		if (PreferenceStore.getThemeType() == ThemeType.GrayScarlet)
			drawDots(bufferCanvas, pointerAngle, UserSettings.isVolumeMute());
		else if (PreferenceStore.getThemeType() == ThemeType.CarbonNeon)
			drawGlowingDots(bufferCanvas, pointerAngle, UserSettings.isVolumeMute(), true);
		
		// CarbonUltraviolet passes a smaller factor to drawPointer than the other themes do.
		drawPointer(bufferCanvas, pointerAngle, UserSettings.isVolumeMute(), PreferenceStore.getThemeType() == ThemeType.CarbonUltraviolet ? 0.23f : 0.28f);
		
		canvas.drawBitmap(buffer, 0, 0, null);
		
		// Detaches the buffer from the temporary canvas once it has been copied out.
		bufferCanvas.setBitmap(null);
	}
	
	
	@Override
	public void onSizeChanged()
	{
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		
		bounds.set(0, 0, viewWidth, viewHeight);
		
		// The dot size is 30% of the view width.
		dotSize = (int)(bounds.width() * 0.3);
		
		if (PreferenceStore.getThemeType() == ThemeType.DarkOrange || PreferenceStore.getThemeType() == ThemeType.CarbonUltraviolet)
		{
			// The track is scaled by the ratio of view width to background width, then given a
			// small theme-specific pixel adjustment. Example: a 300 px view with a 600 px
			// background gives 0.5, so a 400×400 track becomes 198×203 here.
			float scale = (float)viewWidth / backgroundBitmap.getWidth();
			
			scaledWidth = (int)(trackBitmap.getWidth() * scale) - 2;
			scaledHeight = (int)(trackBitmap.getHeight() * scale) + 3;
			
			// The previous scaled track is recycled before it is replaced, so repeated resizes do
			// not keep old bitmaps alive.
			PlayerUtils.recycleBitmap(scaledTrackBitmap);
			
			scaledTrackBitmap = Bitmap.createScaledBitmap(trackBitmap, scaledWidth, scaledHeight, false); 
		}
		else if (PreferenceStore.getThemeType() == ThemeType.BeigeBlue)
		{
			float scale = (float)viewWidth / backgroundBitmap.getWidth();
			
			scaledWidth = (int)(trackBitmap.getWidth() * scale) + 3;
			scaledHeight = (int)(trackBitmap.getHeight() * scale) + 1;
			
			PlayerUtils.recycleBitmap(scaledTrackBitmap);
			
			scaledTrackBitmap = Bitmap.createScaledBitmap(trackBitmap, scaledWidth, scaledHeight, false);
		}
		
		PlayerUtils.recycleBitmap(buffer);
		
		// The drawing buffer always matches the current view size and is recreated on each call
		// after the old one is recycled.
		buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
	}
	
	
	@Override
	public void loadBitmaps()
	{
		Resources resources = getResources();
		
		ThemeType themeType = PreferenceStore.getThemeType();
		
		// Only one branch runs, chosen by the current theme. A theme outside these five loads no
		// bitmaps.
		if (themeType == ThemeType.DarkOrange)
		{
			backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xd_volume_background);
			
			foregroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xd_volume_foreground);
			pointerBitmap = BitmapFactory.decodeResource(resources, R.drawable.xd_volume_pointer);
			pointerOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.xd_volume_pointer_off);
			
			trackBitmap = BitmapFactory.decodeResource(resources, R.drawable.xd_volume_track);
		}
		else if (themeType == ThemeType.BeigeBlue)
		{
			backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xb_volume_background);
			
			foregroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xb_volume_foreground);
			pointerBitmap = BitmapFactory.decodeResource(resources, R.drawable.xb_volume_pointer);
			pointerOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.xb_volume_pointer_off);
			
			trackBitmap = BitmapFactory.decodeResource(resources, R.drawable.xb_volume_track);
		}
		else if (themeType == ThemeType.GrayScarlet)
		{
			foregroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xg_volume_foreground);
			pointerBitmap = BitmapFactory.decodeResource(resources, R.drawable.xg_volume_pointer);
			pointerOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.xg_volume_pointer_off);
			dotOnBitmap = BitmapFactory.decodeResource(resources, R.drawable.xg_volume_dot_on);
			dotOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.xg_volume_dot_off);
		}
		else if (themeType == ThemeType.CarbonNeon)
		{
			foregroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xc_volume_foreground);
			pointerBitmap = BitmapFactory.decodeResource(resources, R.drawable.xc_volume_pointer);
			pointerOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.xd_volume_pointer_off);
			dotOnBitmap = BitmapFactory.decodeResource(resources, R.drawable.xc_volume_dot_on);
			dotOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.xc_volume_dot_off);
		}
		else if (themeType == ThemeType.CarbonUltraviolet)
		{
			backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xu_volume_background);
			
			foregroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.xu_volume_foreground);
			pointerBitmap = BitmapFactory.decodeResource(resources, R.drawable.xu_volume_pointer);
			pointerOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.xd_volume_pointer_off);
			
			trackBitmap = BitmapFactory.decodeResource(resources, R.drawable.xu_volume_track);
		}
	}
	
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		try
		{
			// sizeReady makes sure onSizeChanged has built the buffer before the first drawVolume.
			if (!sizeReady)
			{
				onSizeChanged();
				
				sizeReady = true;
			}
		
			drawVolume(canvas);
		}
		catch (Exception e)
		{
			Logger.logError("VolumeView", e);
		}
	}
}
