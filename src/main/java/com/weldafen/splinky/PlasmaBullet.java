package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class PlasmaBullet extends Sprite{

	private double xUnitVector;
	private double yUnitVector;
	private int plasmaSpeed = 20;
	private static Bitmap plasmaBullet;
	
	public PlasmaBullet(Coordinate start, Coordinate target){
		if(plasmaBullet == null){
			plasmaBullet = BitmapFactory.decodeResource(resource, R.drawable.plasma_bullet);
		}
		x = start.getX();
		y = start.getY();
		width = plasmaBullet.getWidth();
		height = plasmaBullet.getHeight();
		// Start minus target, negated below, points toward the target at 20 px per frame. A target
		// 30 right and 40 down gives a step of (12, 16).
		double xDiff  = x - target.getX();
		double yDiff  = y - target.getY();
		double magnitude = Math.pow(xDiff*xDiff + yDiff*yDiff, .5);
		xUnitVector = -xDiff / magnitude * plasmaSpeed;//Times the speed
		yUnitVector = -yDiff / magnitude * plasmaSpeed;//Times the speed
	}
	
	/**Draws the fireball and moves it along the linear vector of the original fire.**/
	public boolean plasmaDraw(Canvas c){
		// The position keeps its fraction, so a step below one pixel still adds up.
		x = (float)(x + xUnitVector);
		y = (float)(y + yUnitVector);
		// False once the bullet leaves the game area, so the caller can drop it.
		if(x > background.getTotalGameWidth() || x < 0 || y > background.getTotalGameHeight() || y < 0){
			return false;
		}
		drawBitmap(plasmaBullet, c);
		return true;
	}
	
	/**
	 * Rendering happens in plasmaDraw.
	 */
	@Override
	public void draw(Canvas c) {
		return;
	}
	
}
