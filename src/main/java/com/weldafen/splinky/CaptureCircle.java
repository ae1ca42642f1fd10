package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Orbits its cannon at a fixed radius of 120.
 */
public class CaptureCircle extends Sprite {
	
	//The cannon this capture circle belongs to and the radius of this circle
	private GravityCannon cannon;
	private int radius = 120;
	
	//The bitmap associated with this capture circle
	private static Bitmap captureCircle;
	
	//The angle this circle is located at
	private double angle;
	
	public CaptureCircle(GravityCannon cannon){
		if (captureCircle == null){
			captureCircle = BitmapFactory.decodeResource(resource, R.drawable.gravity_cannon_capture_circle);
		}
		
		this.cannon = cannon;
		
		width = captureCircle.getWidth();
		height = captureCircle.getHeight();
	}
	
	public void draw(Canvas c){
		moveCaptureCircle();
		drawBitmap(captureCircle, c);
	}
	
	private void moveCaptureCircle(){
		float xTemp = (float)(cannon.getCentroid().getX() + radius*Math.cos(angle));
		// Subtract the sine because screen y grows downward, which makes positive angles run
		// counter-clockwise on screen.
		float yTemp = (float)(cannon.getCentroid().getY() - radius*Math.sin(angle));
		
		setCenterCoordinate(new Coordinate(xTemp,yTemp));
	}

	public void setCaptureCircleLoc(double angle) {
		// Degrees to radians. 90 places the circle directly above the cannon.
		this.angle = (Math.PI*angle)/180;
	}
}
