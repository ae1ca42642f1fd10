/*
 * Stationary turret that fires ice bullets at the nearest enemy into the game view's shared
 * ice-bullet list, with a sound and three spark effects per shot. Each draw call advances the
 * firing counter and then paints the sprite, health bar and radar blip, so the fire interval is
 * counted in drawn frames.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;

public class IceTurret extends Turret{
	
	private static Bitmap iceTurret;
	private ArrayList<IceBullet> bullets;
	
	public IceTurret(Coordinate center){
		hitPoints = 350;
		// Range grows linearly with the boost: a boost of 50 gives 50*400/100+400 = 600.
		range = (int)(gameView.iceTurretRangeBoost * 400.0 / 100.0 + 400.0);
		// Frames between shots; a boost of 20 gives 45 - 9 = 36.
		fireRate = (int)(45 - .45*gameView.iceTurretFireRateBoost);
		bullets = gameView.iceBullets;
		turns = 0;
		if(iceTurret == null){
			iceTurret = BitmapFactory.decodeResource(resource, R.drawable.ice_turret);
		}
	    width = iceTurret.getWidth();
		height = iceTurret.getHeight();
		setCenterCoordinate(center);
		healthbar = new HealthBar(this, hitPoints);
	}

	public void draw(Canvas c) {
		turns++;
		if(turns == fireRate){
			shoot();
			turns = 0;
		}
		drawBitmap(iceTurret, c);
		healthbar.draw(c);
		reconMap.postBlip(getCentroid(), GameResources.ICE_TURRET_BLIP);
	}

	protected void shoot() {
		setTarget();
		if(target != null){
			IceBullet b = new IceBullet(getCentroid(), target.getCentroid());
			bullets.add(b);
			gameView.playIceShot();
			gameView.specialEffects.add(new Sparks(getCentroid(), 3));
			gameView.specialEffects.add(new Sparks(getCentroid(), 3));
			gameView.specialEffects.add(new Sparks(getCentroid(), 3));
		}	
	}

	@Override
	protected void setTarget() {
		// The current target is kept until it dies or freezes, so enemies that are already frozen
		// are passed over.
		if(target == null || !target.isAlive() || target.isFrozen()){
			target = findClosestTarget();
		}
	}

}
