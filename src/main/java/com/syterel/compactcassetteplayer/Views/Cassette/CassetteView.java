/*
 * Draws the cassette frame by frame: the slot background, tape lines, two spinning reels,
 * transport heads and an optional title, all painted into an off-screen bitmap that is then copied
 * onto the view's canvas. Each onDraw call runs drawCassette, which on its first pass initializes,
 * loads resources and posts a delayed action, and on every playing pass advances the reel angles
 * by per-frame speeds. Reel speeds come either from a fixed seek speed or from the playback
 * position mapped onto the tape length. Reel masks and the shortened title are worked out once,
 * kept in fields and reused on later frames.
 */
package com.syterel.compactcassetteplayer.Views.Cassette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.core.common.Logger;
import app.base.model.PlaybackState;
import app.base.model.SeekDirection;
import app.cassette.view.CassetteViewCallbacks;
import app.cassette.view.CassetteViewLayout;
import app.common.player.cassette.view.DelayedAction;
import app.cassette.view.DrawingType;
import app.player.ui.prefs.PreferenceStore;
import app.ui.helpers.PlayerUtils;

//Cassette control, draws reels, tape and title text.
//Reel animation is achieved by matrix rotation of the reel bitmaps.
public class CassetteView extends CassetteViewLayout implements CassetteViewCallbacks
{
	/**
	 * Degrees added to the reel angle on each drawn frame; recomputed whenever frameCounter is
	 * back at zero.
	 */
	public float leftReelSpeed = 0;
	/**
	 * Current rotation in degrees, applied negated through reelMatrix and wrapped back by 360 once
	 * it reaches 360.
	 */
	public float leftReelAngle = 0;
	public float rightReelSpeed = 0;
	public float rightReelAngle = 0;
	
	/**
	 * A single matrix reused for every pin, label and reel transform in a frame, so it is reset
	 * before each new transform.
	 */
	public Matrix reelMatrix = new Matrix();
	
	/**
	 * The title as drawn, possibly cut short with an ellipsis to fit the text area.
	 */
	public String displayedTitle = null;
	    
    
	public static final String TAG = "CassetteView";
	
	
	public CassetteView(Context context)
	{
		super(context);
	}

	
	public CassetteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	public CassetteView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	

	/**
	 * Fills buffer with the reel bitmap's pixels, but only inside the ring between the window
	 * circle and a circle of radius reelSize / 2 - 1. The first circle marks the window, SRC_OUT
	 * draws the larger circle only where the window is absent, and SRC_IN then keeps reel pixels
	 * only where that ring exists. If the second radius is not larger than the window radius, the
	 * buffer ends up empty.
	 */
	public final void drawReelMask(Bitmap reel, Rect reelWindow, Bitmap buffer)
	{	
		if (reel == null || reel.isRecycled())
			return;
		
		if (buffer == null || buffer.isRecycled())
			return;
		
		int centerX = reel.getWidth() / 2;
		int centerY = reel.getHeight() / 2;
				
		Canvas canvas = new Canvas(buffer);
		
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				
		canvas.drawCircle(centerX, centerY, reelWindow.width() / 2, maskPaint);
		
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		
		canvas.drawCircle(centerX, centerY, reelSize / 2 - 1, maskPaint);
		
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		canvas.drawBitmap(reel, 0, 0, maskPaint);
		
		// Clears the transfer mode so the shared maskPaint does not keep SRC_IN for later draws.
		maskPaint.setXfermode(null);
		
		canvas.setBitmap(null);
	}
	
	
	/**
	 * Reports every touch as handled without acting on it.
	 */
	@Override	
	public boolean onCassetteTouch(MotionEvent event)
	{
		return true;
	}
	    
    	
	public void drawCassette(Canvas canvas)
	{
		// Setup is lazy and runs on the first draw only. The Handler is created on the drawing
		// thread and runs DelayedAction 600 ms later.
		if (!initialized)
		{
			initialize();
			
			loadResources(core);
			updateCassette(core);
			
			initialized = true;
			
			new Handler().postDelayed(new DelayedAction(this), 600);
		}
		
		Bitmap frame = screenBuffer;
		
		Canvas buffer = new Canvas(frame);
		
		buffer.drawColor(0, PorterDuff.Mode.CLEAR);
		
		// With no core, only the empty slot is drawn, centered between the reels. With a core but
		// a zero duration, the cleared frame is copied out unchanged.
		if (core == null)//If the core is not set, just draw the cassette background
		{
			buffer.drawBitmap(emptySlotBitmap, leftReelCenterX + cassetteWidth / 2 - slotWidth / 2, reelCenterY - slotHeight / 2, null);
		}
		else if (duration != 0)
		{
			if (playbackState != PlaybackState.Stop)
			{
				if (frameCounter == 0)//If reel animation started, set constant rotation speed in chosen direction
				{
					long current = getCurrentPosition();
					
					if (playbackState == PlaybackState.Rewind)
					{
						// Seeking spins both reels at one fixed speed, whose sign follows the seek
						// direction.
						float speed = direction == SeekDirection.Forward ? 82f : -79f;
						
						rightReelSpeed = leftReelSpeed = speed;
					}
					else//Calculate right and left reel rotation speed for current tape position.
					{
						// Maps the position onto tape length. The left reel holds the tape not yet
						// played, so it gets tapeLength - position. Speed is the factor divided by
						// the radius, so the smaller reel turns faster.
						float position = current * tapeLength / duration;
						
						leftReelSpeed = reelSpeedFactor / calculateReelRadius(tapeLength - position + 1452);//For left reel, reverse the position
						
						rightReelSpeed = reelSpeedFactor / calculateReelRadius(position + 1452);
					}
				}
				else//Update reel size only after the specified frame
				{
					// Shorter tracks refresh the tape bounds more often: under 1 minute every
					// frame, under 2 minutes every 2nd frame, under 3 minutes every 4th frame,
					// otherwise every 8th frame.
					int modulo = duration < 1 * 60 * 1000 ? 1 : duration < 2 * 60 * 1000 ? 2 : duration < 3 * 60 * 1000 ? 4 : 8;
					
					if (frameCounter % modulo == 0 && playbackState == PlaybackState.Play || playbackState == PlaybackState.Rewind)
						setUpTapeBounds(getCurrentPosition());
				}
				
				frameCounter++;
				
				if (frameCounter == speedScale * 5f)
					frameCounter = 0;
				
				leftReelAngle += leftReelSpeed;

				if (leftReelAngle >= 360)
					leftReelAngle -= 360;
				
				rightReelAngle += rightReelSpeed;

				if (rightReelAngle >= 360)
					rightReelAngle -= 360;
			}
			
			if (emptySlotBitmap != null && cassetteBounds != null)
				buffer.drawBitmap(emptySlotBitmap, cassetteBounds.left, cassetteBounds.top, null);
			
			if (getDrawingType() == DrawingType.CassetteAndTransport && PreferenceStore.isAnimationEnabled())
			{
				if (playbackState == PlaybackState.Play || playbackState == PlaybackState.Rewind)
				{
					if (backlightDrawable != null)
						backlightDrawable.draw(buffer);
				}
			}
			
			drawTapeLines(buffer);
			
			int centerPoint = pinSize / 2;

			// The masked spool is built only once into leftSpool and reused on every later frame.
			if (!leftSpoolPrepared)
			{
				drawReelMask(tapeSprite, leftReelRect, leftSpool);
				
				leftSpoolPrepared = true;
			}
			
			buffer.drawBitmap(leftSpool, leftReelCenterX - iconSize / 2, reelY, PlayerUtils.getSharedPaint());
			
			if (getDrawingType() == DrawingType.CassetteAndTransport)
				buffer.drawBitmap(headUpBitmap, transportLeftX, transportY, null);	
			
			// In this branch the pin sprite is rotated about its own center and placed on the reel
			// center. The label is composited onto the reel bitmap in leftReelBuffer and drawn. A
			// translation is then added so leftReelSprite below is drawn rotated at the spool
			// position.
			if (core.mirrored)//Mirrored reel textures are composited through the reel window mask.
			{
				reelMatrix.reset();
				
				reelMatrix.postRotate(-leftReelAngle, centerPoint, centerPoint);
				reelMatrix.postTranslate(leftReelCenterX - centerPoint + 1, reelCenterY - centerPoint + 1);
				
				buffer.drawBitmap(pinSprite, reelMatrix, null);
				
				reelMatrix.reset();
				
				reelMatrix.postRotate(-leftReelAngle, reelPivot, reelPivot);
				
				Canvas compositeCanvas = new Canvas(leftReelBuffer);
				
				compositePaint.setXfermode(maskXfermode);
				
				compositeCanvas.drawBitmap(reelBitmap, 0, 0, null);
				
				compositeCanvas.drawBitmap(labelSprite, reelMatrix, compositePaint);
				
				compositePaint.setXfermode(null);
				
				buffer.drawBitmap(leftReelBuffer, leftSpoolX, spoolY, null);
				
				reelMatrix.postTranslate(leftSpoolX, spoolY);
			}
			else
			{
				reelMatrix.reset();
				
				reelMatrix.postRotate(-leftReelAngle, reelPivot, reelPivot);
				
				reelMatrix.postTranslate(leftSpoolX, spoolY);	
			}
			
			// Both branches leave reelMatrix as rotate-then-translate to the spool, so this single
			// draw places whichever sprite is chosen.
			Bitmap spool = core.mirrored ? leftReelSprite : reelBitmap;
			
			buffer.drawBitmap(spool, reelMatrix, null);

			if (!rightSpoolPrepared)
			{
				drawReelMask(tapeSprite, rightReelRect, rightSpool);
				
				rightSpoolPrepared = true;
			}
			
			buffer.drawBitmap(rightSpool, rightReelCenterX - iconSize / 2, reelY, PlayerUtils.getSharedPaint());
			
			if (getDrawingType() == DrawingType.CassetteAndTransport)
				buffer.drawBitmap(headUpBitmap, transportRightX, transportY, null);	

			if (core.mirrored)
			{
				reelMatrix.reset();
				
				reelMatrix.postRotate(-rightReelAngle, centerPoint, centerPoint);
				reelMatrix.postTranslate(rightReelCenterX - centerPoint + 1, reelCenterY - centerPoint + 1);	
				
				buffer.drawBitmap(pinSprite, reelMatrix, null);
				
				reelMatrix.reset();
				
				reelMatrix.postRotate(-rightReelAngle, reelPivot, reelPivot);
				
				Canvas compositeCanvas = new Canvas(rightReelBuffer);
				
				compositePaint.setXfermode(maskXfermode);
				
				compositeCanvas.drawBitmap(reelBitmap, 0, 0, null);
				
				compositeCanvas.drawBitmap(labelSprite, reelMatrix, compositePaint);
				
				compositePaint.setXfermode(null);
				
				buffer.drawBitmap(rightReelBuffer, rightSpoolX, spoolY, null);	
				
				reelMatrix.postTranslate(rightSpoolX, spoolY);
			}
			else
			{
				reelMatrix.reset();
				
				reelMatrix.postRotate(-rightReelAngle, reelPivot, reelPivot);
				
				reelMatrix.postTranslate(rightSpoolX, spoolY);
			}
			
			spool = core.mirrored ? rightReelSprite : reelBitmap;
			
			buffer.drawBitmap(spool, reelMatrix, null);
			
			buffer.drawBitmap(cassetteBuffer, 0, 0, null);
			
			if (title != null && !title.trim().isEmpty() && core.getTextArea() != null)
			{
				// A null titleBounds triggers the layout. Once it is set, the stored
				// displayedTitle and titleTextBounds are reused without measuring again.
				if (titleBounds == null)
				{
					displayedTitle = title;
					
					titleBounds = new Rect((int)(core.getTextArea().left * scale), 
										(int)(core.getTextArea().top * scale), 
										(int)(core.getTextArea().right * scale), 
										(int)(core.getTextArea().bottom * scale));	
					
					titleTextBounds = new Rect();
					
					titlePaint.getTextBounds(displayedTitle, 0, displayedTitle.length(), titleTextBounds);
					
					//Shorten the title with an ellipsis when it does not fit the text area
					if (titleTextBounds.width() > titleBounds.width())
					{
						int width = titleBounds.width();
						
						// Estimates how many characters fit, assuming even width. Example: 40
						// characters measuring 400 px in a 200 px area give 40 * 200 / 400 = 20,
						// so 18 characters plus an ellipsis are kept.
						int calculatedSymbols = displayedTitle.length() * width / titleTextBounds.width();	
						
						if (calculatedSymbols > 2)
						{
							displayedTitle = displayedTitle.substring(0, calculatedSymbols - 2) + "\u2026";
							
							titlePaint.getTextBounds(displayedTitle, 0, displayedTitle.length(), titleTextBounds);
						}
					}
				}
				
				// Centers the text horizontally and uses the top of the text area as the baseline.
				buffer.drawText(displayedTitle, titleBounds.centerX() - (titleTextBounds.width() >> 1), titleBounds.top, titlePaint);
			}
		}
		
		// A zero revealFraction copies the frame 1:1; otherwise the source rectangle is scaled
		// into the destination rectangle.
		if (revealFraction == 0.0d)
			canvas.drawBitmap(frame, 0, 0, null);
		else
			canvas.drawBitmap(frame, new Rect(0, 0, sourceWidth, sourceHeight), new Rect(0, 0, destWidth, destHeight), PlayerUtils.getSharedPaint());
		
		// Detaches the frame bitmap from the temporary canvas.
		buffer.setBitmap(null);
	}
	
	
	/**
	 * Exceptions thrown while drawing are logged, so a failure skips the frame instead of leaving
	 * onDraw.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		try
		{
			drawCassette(canvas);
		}
		catch (Exception e)
		{
			Logger.logError(TAG, e);
		}
	}
}
