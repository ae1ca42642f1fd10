/*
 * Draws the jet flame on the player sprite. On each frame it reads the player's direction and
 * speed and centres itself on the player's centroid. It then stretches up to two flame bitmaps,
 * one along x and one along y, each by its direction component and by the speed.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class SplinkyFlame extends Sprite {

	/**
	 * Decoded when each instance is built, using Sprite's static resources, so Sprite.setResources
	 * must be called before a SplinkyFlame is created.
	 */
	private Bitmap flameRight = BitmapFactory.decodeResource(resource, R.drawable.splinkyflametwo);
	private Bitmap  flameLeft = BitmapFactory.decodeResource(resource, R.drawable.splinkyflameleft);
	private Bitmap    flameUp = BitmapFactory.decodeResource(resource, R.drawable.splinkyflameup);
	private Bitmap  flameDown = BitmapFactory.decodeResource(resource, R.drawable.splinkyflamedown);
	private BitmapDrawable    flameRightBMD = new BitmapDrawable(flameRight);
	private BitmapDrawable     flameLeftBMD = new BitmapDrawable(flameLeft);
	private BitmapDrawable	    flameUpBMD = new BitmapDrawable(flameUp);
	private BitmapDrawable     flameDownBMD = new BitmapDrawable(flameDown);
	/**
	 * Unscaled bitmap sizes: the left/right flames scale only their width and the up/down flames
	 * only their height.
	 */
	private int lRWidth = flameRight.getWidth();
	private int lRHeight = flameRight.getHeight();
	private int uDWidth = flameUp.getWidth();
	private int uDHeight = flameUp.getHeight();
	private double xUnitVector, yUnitVector, magnitude;
	
	@Override
	public void draw(Canvas c) {
		
		xUnitVector = gameView.player.getXUnitVector();
		yUnitVector = gameView.player.getYUnitVector();
		magnitude = gameView.player.getMagnitude();

		Coordinate splinkyCentroid = gameView.player.getCentroid();

		this.x = splinkyCentroid.getX();
		this.y = splinkyCentroid.getY();

		// At zero speed nothing is drawn.
		if(magnitude > 0) { // if he's moving anywhere at all
			
			// Example: a magnitude of 9.5 gives 1.3, so with xUnitVector 0.6 and a 40 px wide
			// flame the drawn width is |0.6 × 1.3 × 40| = 31 px.
			double multiplier = 0.3 + (magnitude / 9.5);  // based on speed of movement, want to increase size of flame

			int lRAdjustedWidth = Math.abs((int) (xUnitVector * multiplier * lRWidth)); 
			int uDAdjustedHeight = Math.abs((int) (yUnitVector * multiplier * uDHeight)); 

			// A diagonal heading draws both an x flame and a y flame; an axis whose component is
			// zero gets no flame.
			if(xUnitVector > 0) { // flame drawn to the right of the centroid
				Rect region = new Rect((int) x, 
						(int) y - (lRHeight / 2), 
						(int) x + lRAdjustedWidth, 
						(int) y + (lRHeight / 2));
				drawBitmapDrawable(flameRightBMD, region, c);
			}
			if(xUnitVector < 0) { // flame drawn to the left of the centroid
				Rect region = new Rect( (int) x - lRAdjustedWidth, 
						(int) y - (lRHeight / 2), 
						(int) x, 
						(int) y + (lRHeight / 2));
				drawBitmapDrawable(flameLeftBMD, region, c);
			}
			if(yUnitVector > 0) { // flame drawn above the centroid
				Rect region = new Rect( (int) x - (uDWidth / 2), 
						(int) y - uDAdjustedHeight, 
						(int) x + (uDWidth / 2), 
						(int) y);
				drawBitmapDrawable(flameUpBMD, region, c);
			}
			if(yUnitVector < 0) { // flame drawn below the centroid
				Rect region = new Rect( (int) x - (uDWidth / 2), 
						(int) y, 
						(int) x + (uDWidth / 2), 
						(int) y + uDAdjustedHeight);
				drawBitmapDrawable(flameDownBMD, region, c);
			}
		}
	}

	@Override
	public int getWidth() {
		return lRWidth;
	}

	@Override
	public int getHeight() {
		return lRHeight;
	}

}
