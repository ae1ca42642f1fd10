/*
 * Homing projectile aimed at a targetable sprite; each frame it steers with the inherited
 * tracking, moves, draws itself and counts its frames. Its bitmap is decoded once and shared by
 * every shrink ray.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.LinkedList;

public class ShrinkRaySprite extends TargetProjectile {

	private static Bitmap shrinkRay;
	// a shrink ray is a targeting projectile that counts the turns it has travelled
	public int turns;
	
	public ShrinkRaySprite(Coordinate c,  TargetableSprite target){

		if (shrinkRay==null){
			shrinkRay = BitmapFactory.decodeResource(resource, R.drawable.shrink_ray);
		}
		x = c.getX();
		y = c.getY();
		// The size is 15 px smaller than the bitmap on each axis.
		width = shrinkRay.getWidth()-15;
		height = shrinkRay.getHeight()-15;
		turns = 0;
		xSpeeds = new LinkedList<Float>();
		ySpeeds = new LinkedList<Float>();
		
		speed = 10;
		
		this.target = target;
	}
	
	@Override
	public void draw(Canvas c) {};
	
	public int getTurns(){
		return turns;
	}
	
	@Override
	public TargetableSprite getTarget(){
		return target;
	}

	@Override
	public boolean projectileDraw(Canvas c){
		// follow the target, move and draw
		simplisticTrack();
		updatePosition();
		drawBitmap(shrinkRay, c);
		
		// turns rises once per call; the value returned is the inherited aliveTarget flag.
		turns ++;
		return this.aliveTarget;
	}
}
