package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

// a Sprite for ice bullets
public class IceBullet extends Sprite
{
	
	private static Bitmap iceBullet;
	private double xUnitVector;
	private double yUnitVector;
	
	public IceBullet( Coordinate source, Coordinate target ) 
	{
		if ( iceBullet == null ) 
		{
			iceBullet = BitmapFactory.decodeResource( resource, R.drawable.ice_bullet );
		}
		
		
		// source is where the shot starts, the target is where the shot is heading
		
		x = source.getX();
		y = source.getY();
		width = iceBullet.getWidth();
		height = iceBullet.getHeight();
		
		double xDiff = x - target.getX();
		double yDiff = y - target.getY();
		// Example: source (0, 0), target (30, 40) gives magnitude 50 and a step of (6, 8), 10 px
		// per draw. If source equals target the magnitude is 0 and the step becomes NaN.
		double magnitude = Math.pow( xDiff*xDiff + yDiff*yDiff, .5 );
		// direction towards the target, scaled to the bullet speed
		xUnitVector = -xDiff/magnitude*10;
		yUnitVector = -yDiff/magnitude*10;
		
		
		
	}

	
	/**
	 * Moves, then draws. Returns false once the bullet is outside the game area. The position
	 * keeps its fraction, so a step of 7.07 moves 7.07.
	 */
	public boolean iceDraw( Canvas c ) 
	{
		
		x = ( float )( x + xUnitVector );
		y = ( float )( y + yUnitVector );
		boolean drawn = false;
		
		if ( x > background.getTotalGameWidth() || x < 0.0f || y > background.getTotalGameHeight() || y < 0.0f ) 
		{
			// stop drawing the bullet if it goes off screen to save resources
		}
		else 
		{
			drawBitmap( iceBullet, c );
			drawn = true;
		}
		
		return drawn;
	}
	
	/**
	 * Intentionally empty; iceDraw does the moving and drawing.
	 */
	@Override
	public void draw(Canvas c) {
		
		
	}

	
	
	
	
}
