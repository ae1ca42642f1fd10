/*
 * Homes a projectile on a target. simplisticTrack works out a velocity toward the target's
 * centroid only when the queued steps have run out, then queues that velocity twice.
 * updatePosition uses up one queued step per call. Once the target is found dead, the projectile
 * keeps flying on its last velocity.
 */
package com.weldafen.splinky;

import android.graphics.Canvas;

import java.util.Queue;

abstract public class TargetProjectile extends Sprite{
	protected TargetableSprite target;
	/**
	 * Starting velocity, used if the target is already dead at the first tracking call.
	 */
	protected float xUnitVector = 0.5f;
	protected float yUnitVector = 0.5f;
	protected int speed;
	/**
	 * Must be created by the subclass before tracking or moving; the x and y queues are filled and
	 * drained together.
	 */
	protected Queue<Float> xSpeeds, ySpeeds;
	protected boolean aliveTarget = true;
	
	protected void simplisticTrack() {
		if(xSpeeds.isEmpty()) {
			Coordinate trackLoc = getCentroid();
			Coordinate tarLoc = target.getCentroid();
			
			if(!target.isAlive()){
				aliveTarget=false;
			}
			else {
				double xDiff = trackLoc.getX() - tarLoc.getX();
				double yDiff = trackLoc.getY() - tarLoc.getY();
				double magnitude = Math.pow(xDiff * xDiff + yDiff * yDiff, 0.5);
				// Example: projectile centroid (40, 50), target centroid (10, 10), speed 5 give
				// diffs of 30 and 40, a magnitude of 50 and a velocity of (-3, -4).
				xUnitVector = (float) (-xDiff / magnitude * speed);
				yUnitVector = (float) (-yDiff / magnitude * speed);
				for(int i = 0; i < 2; i++) {
					xSpeeds.add(xUnitVector);
					ySpeeds.add(yUnitVector);
				}
			}
		}
	}

	abstract public boolean projectileDraw(Canvas c);
	
	protected void updatePosition() {
		if(!(aliveTarget)){
			x += xUnitVector;
			y += yUnitVector;
		} else if(xSpeeds.size()!=0&&ySpeeds.size()!=0) {
			x += xSpeeds.remove();
			y += ySpeeds.remove();
		}
	}
	public boolean intersectsTarget(){
		return intersects(target);
	}
	
	public TargetableSprite getTarget() {
		return target;
	}
}
