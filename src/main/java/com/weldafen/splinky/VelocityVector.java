/*
 * Holds a two-part velocity that can be rotated in place by a number of degrees.
 */
package com.weldafen.splinky;

public class VelocityVector
{
	protected float xVel;
	protected float yVel;
	
	public VelocityVector(float xVel, float yVel)
	{
		this.xVel = xVel;
		this.yVel = yVel;
	}
	
	public float getXVel()
	{
		return xVel;
	}
	
	public float getYVel()
	{
		return yVel;
	}
	
	public void rotateVector(float angle)
	{
		float radians = (float) (angle * Math.PI/ 180);
		// xTemp keeps the new x so the y formula still reads the old xVel; e.g. (1,0) rotated 90
		// degrees gives about (0,1).
		float xTemp = (float) ((xVel * Math.cos(radians)) - (yVel * Math.sin(radians)));
		
		yVel = (float) ((xVel * Math.sin(radians))
				+ (yVel * Math.cos(radians)));
		
		xVel = xTemp;
	}

}
