/*
 * Draws a horizontal bar above a target sprite and repositions it on every draw to follow the
 * target. The filled part is scaled to the target's current hit points relative to a stored
 * maximum, and a holder frame is drawn on top of it. A second constructor gives turret targets
 * their own colour, thickness and offset.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/*
 * Draws a health bar over a target Sprite and tracks the target's position.
 * The bar holder drawable is per instance so that it can have different widths for different sized objects.
 */

public class HealthBar extends Sprite
{

	/**
	 * Decoded once and shared by all bars. Each bar wraps it in its own drawable so that each one
	 * can have its own bounds.
	 */
	private static Bitmap healthBarHolderBitmap;
	private BitmapDrawable healthBarHolder;
	private Sprite target;
	private Paint healthPaint;
	private int tarHitPoints;
	private int heightBuffer;
	private int maxHitPoints;
	
	/**
	 * Sizes the bar to the target's width. heightBuffer, not the initial y, sets the offset that
	 * draw uses.
	 */
	public HealthBar ( TargetableSprite target, int maxHitPoints ) 
	{
		super();
		
		this.target = target;
		
		if ( healthBarHolderBitmap == null ) 
		{
			healthBarHolderBitmap = BitmapFactory.decodeResource ( resource, R.drawable.healthbarholderone );
		}
		
		healthBarHolder = new BitmapDrawable( healthBarHolderBitmap );
		width = target.getWidth();
		height = 15;
		x = target.getX();
		y = target.getY()  - 60;
		
		healthPaint = new Paint();
		healthPaint.setColor(Color.rgb(150, 0, 0));
		healthPaint.setStrokeWidth(2);
		
		heightBuffer = 30;
		
		this.maxHitPoints = maxHitPoints;
		
	}
	
	// a special constructor for turrets
	public HealthBar ( Turret target, int maxHitPoints ) 
	{
		super();
		
		this.target = target;
		
		if ( healthBarHolderBitmap == null ) 
		{
			healthBarHolderBitmap = BitmapFactory.decodeResource ( resource, R.drawable.healthbarholderone );
		}
		
		healthBarHolder = new BitmapDrawable( healthBarHolderBitmap );
		width = target.getWidth();
		// For turrets the bar is thinner, green-blue and sits 20 pixels above the target instead
		// of 30.
		height = 12;
		x = target.getX();
		y = target.getY()  - 20;
		
		healthPaint = new Paint();
		healthPaint.setColor(Color.rgb(0, 250, 150));
		healthPaint.setStrokeWidth(2);
		
		heightBuffer = 20;
		
		this.maxHitPoints = maxHitPoints;
	}
	
	@Override
	public void draw( Canvas c ) 
	{
		// Takes the target's position on every draw, so the bar moves with the target.
		x = target.getX();
		y = target.getY() - heightBuffer;
		
		tarHitPoints = target.getHitPoints();
		
		Rect bounds = new Rect ( ( int )x, ( int )y, ( int )x + width, ( int )y + height );
		
		healthBarHolder.setBounds( bounds );
		
		// filled width is proportional to the remaining hit points
		int healthWidth = tarHitPoints*( width ) / maxHitPoints;
		
		// The fill width is hitPoints × width / maxHitPoints, multiplied first so that integer
		// division does not truncate to zero. For example, 30 of 120 hit points on an 80-pixel bar
		// gives 20 pixels. maxHitPoints must be non-zero because it is the divisor.
		Rect healthRect = new Rect( ( int )x, ( int )y, ( int )x + healthWidth, ( int )y + height );
		
		drawRelativeRectangle( healthRect, healthPaint, c );
		
		// The holder is drawn after the fill so that its frame sits over the red or green part.
		drawBitmapDrawable( healthBarHolder, c );
		
	}
	
	public void setMaxHitPoints( int max ) 
	{
		maxHitPoints = max;
	}
	
	public int getMaxHitPoints() 
	{
		return maxHitPoints;
	}
	
	/**
	 * Call this after the target's size changes so the bar width matches it again.
	 */
	public void resizeHealthBar() 
	{
		width = target.getWidth();
	}
	
	
}
