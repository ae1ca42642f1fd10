/*
 * Draws a flame bitmap rotated to the player's current direction and anchored at the player's
 * centroid each frame. The angle comes from the player's unit vector, converted to degrees with
 * acos.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class RotatableGraphic extends Sprite {
	// graphic is flame under the actual sprite
	private int playerCentroid;
	private double xUnitVector;
	private double yUnitVector;
	private float angle=0;
	
	private Bitmap flame = BitmapFactory.decodeResource(Sprite.resource, R.drawable.splinkyflametwo);
	private int width = flame.getWidth();
	private int height = flame.getHeight();
	
	@Override
	public void draw(Canvas c) {
		
		Coordinate splinkyLoc = gameView.player.getCentroid();

		xUnitVector = gameView.player.getXUnitVector();
		yUnitVector = gameView.player.getYUnitVector();
				
		// acos is only defined on [-1, 1], so outside that range the flame is not drawn this
		// frame.
		if (xUnitVector < -1 || xUnitVector > 1){
			// missed update cycle
		} else { 
			float angle = (float) ((Math.acos(xUnitVector) * 180) / Math.PI);
			// acos gives 0 to 180 degrees, and a positive y mirrors the result; e.g. vector (0, 1)
			// gives 90, then 270.
			if (yUnitVector > 0){ // when orb falls below x axis
				angle = 360 - angle;
			}
			
			x = splinkyLoc.getX();
			y = splinkyLoc.getY();
			// save and restore keep the rotation from affecting anything drawn on c afterwards.
			c.save();
	        c.rotate(angle, x, y);
	        c.drawBitmap(flame, x, y, null);
	        c.restore();
		}
	}
}
