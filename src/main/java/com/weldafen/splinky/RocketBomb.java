/*
 * Rocket projectile that flies from a source point towards a target point, speeding up each frame,
 * and reports whether it is still inside the game area. Its bitmap is decoded once and shared by
 * every rocket.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class RocketBomb extends Sprite {

	private static Bitmap rocket;

	private double xUnitVector;
	private double yUnitVector;
	
	private static int rocketSpeed = 6;
	
	public RocketBomb(Coordinate source, Coordinate target){
		if (rocket==null){
			rocket = BitmapFactory.decodeResource(Sprite.resource, R.drawable.triangle_bomb);
		}
		
		width = rocket.getWidth();
		height = rocket.getHeight();
		
		x = source.getX();
		y = source.getY();
		
		double xDiff = x - target.getX(); // vector will be reversed
		double yDiff = y - target.getY();
		
		// Dividing by this distance and multiplying by rocketSpeed gives a 6 px step towards the
		// target; e.g. a target 30 px right and 40 px below gives (3.6, 4.8).
		double magnitude = Math.pow((xDiff * xDiff) + (yDiff * yDiff), 0.5);
		
		xUnitVector = -xDiff/magnitude * rocketSpeed;
		yUnitVector = -yDiff/magnitude * rocketSpeed;
	}

	@Override
	public void draw(Canvas c) {
		// blank, the rocket is drawn through rocketDraw
	}

	public boolean rocketDraw(Canvas c){
		x = (float) (x + xUnitVector); 
		y = (float) (y + yUnitVector); 		
		// speed up
		if (Math.abs(xUnitVector) < 30 && Math.abs(yUnitVector) < 30){
			xUnitVector = xUnitVector * 1.1;
			yUnitVector = yUnitVector * 1.1;
		}
		
		// no longer alive if it goes off the screen
		boolean alive;
		// Bounds use the total game size, not the visible screen.
		if (x > background.getTotalGameWidth() || x < 0 || y > background.getTotalGameHeight() || y < 0){
			alive = false;
		} else {
			drawBitmap(rocket, c);
			alive = true;
		}
		return alive;
	}
}
