/*
 * Places a turret driven once per frame by draw. It counts frames and fires a plasma bullet at its
 * target every fireRate frames, showing the firing image for a few frames after each shot. Bullets
 * join the game view's shared plasma bullet list, and the turret's position is posted to the recon
 * map each frame.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;

public class PlasmaTurret extends Turret
{		
	private static Bitmap plasmaTurret;
	private static Bitmap plasmaTurretFire;
	
	private ArrayList<PlasmaBullet> bullets;
	
	private int fireCount = 5;
	
	
	public PlasmaTurret(Coordinate center)
	{
		hitPoints = 300;
		// Range grows with the boost percent: a boost of 50 gives 50*400/100+400 = 600.
		range = (int) ((gameView.plasmaTurretRangeBoost * 400.0) / 100 + 400);
		// Each boost point cuts 0.45 frames from a 45-frame delay, so a boost of 20 gives 36
		// frames between shots.
		fireRate = (int) (45 - (.45 * gameView.plasmaTurretFireRateBoost));
		turns = 0;
		
		if(plasmaTurret == null)
			plasmaTurret = BitmapFactory.decodeResource(resource, R.drawable.turret);
		if(plasmaTurretFire == null)
			plasmaTurretFire = BitmapFactory.decodeResource(resource, R.drawable.turret_fire);
		
		width = plasmaTurret.getWidth();
		height = plasmaTurret.getHeight();
		
		bullets = gameView.plasmaBullets;
		
		setCenterCoordinate(center);
		
		healthbar = new HealthBar(this, hitPoints);
	}
	
	
	@Override
	public void draw(Canvas c) 
	{
		turns++;
		fireCount++;
		
		if(turns == fireRate)
		{
			shoot();
			turns = 0;
		}
		
		//check to draw the turret model for shooting or not
		if(fireCount < 5)
			drawBitmap(plasmaTurretFire, c);
		else
			drawBitmap(plasmaTurret, c);
		
		healthbar.draw(c);
		
		reconMap.postBlip(getCentroid(), GameResources.PLASMA_TURRET_BLIP);
	}
	
	/**
	 * Creates a new PlasmaBullet and fires it at the center of the current target
	 */
	@Override
	protected void shoot()
	{
		setTarget();
		if(target != null)
		{
			PlasmaBullet bullet = new PlasmaBullet(getCentroid(), target.getCentroid());
			bullets.add(bullet);
			
			gameView.playPlasmaShoot();
			fireCount = 0;
		}
	}
}
