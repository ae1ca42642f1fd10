/*
 * Turret that fires a chain-lightning bomb at the nearest live, unfrozen enemy every fireRate
 * drawn frames, adding it to the game view's shared mobile power-up list. Range and fire rate use
 * the same boost formulas as the ice turret, with 400 hit points.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;

public class LightTurret extends Turret{
	
	private static Bitmap lightTurret;
	private ArrayList<TargetProjectile> bullets;
	
	public LightTurret(Coordinate center){
		hitPoints = 400;
		range = (int)(gameView.lightTurretRangeBoost * 400.0 / 100.0 + 400.0);
		fireRate = (int)(45 - .45*gameView.lightTurretFireRateBoost);
		bullets = gameView.mobilePowerUps;
		turns = 0;
		if(lightTurret == null){
			lightTurret = BitmapFactory.decodeResource(resource, R.drawable.light_turret);
		}
	    width = lightTurret.getWidth();
		height = lightTurret.getHeight();
		setCenterCoordinate(center);
		healthbar = new HealthBar(this, hitPoints);
	}

	public void draw(Canvas c) {
		turns++;
		if(turns == fireRate){
			shoot();
			turns = 0;
		}
		drawBitmap(lightTurret, c);
		healthbar.draw(c);
		reconMap.postBlip(getCentroid(), GameResources.LIGHT_TURRET_BLIP);
	}

	protected void shoot() {
		setTarget();
		if(target != null){
			// The first target is marked as hit in advance, so the bomb's branches never fork back
			// to it. The bomb starts at depth 0, so its damage is not reduced.
			ArrayList<TargetableSprite> hit = new ArrayList<TargetableSprite>();
			hit.add(target);
			LightBomb b = new LightBomb(hit, getCentroid(),  target, 0);
			bullets.add(b);
			gameView.playLightShot();
		}	
	}

	@Override
	protected void setTarget() {
		if(target == null || !target.isAlive() || target.isFrozen()){
			target = findClosestTarget();
		}
	}



}
