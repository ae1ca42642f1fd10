/*
 * Boss enemy that wanders the map in straight legs and spawns an ordinary enemy at its centre
 * every 240 frames, activating its spawn portal each time. It has 2700 hit points and deals no
 * attack damage. Freezing and shrinking have no effect on it, because those overrides do nothing
 * or return false. Each draw call runs the spawn countdown, chooses the path and moves, then
 * paints the ship, portal, health bar and radar blip.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;

public class MotherShip extends TargetableSprite{

	private static Bitmap motherShip;
	private ArrayList<TargetableSprite> enemies;
	private SpawnPortal shipSpawn;
	private int MotherShipSpawnRate = 240;
	int spawnCountDown = MotherShipSpawnRate;
	private Coordinate curTar;
	private HealthBar healthbar;

	public MotherShip(){
		attackDamage = 0;
		if(motherShip == null){
			motherShip = BitmapFactory.decodeResource(resource, R.drawable.mother_ship);
		}
		enemies = gameView.enemies;
		width = motherShip.getWidth();
		height = motherShip.getHeight();
		x = 500;
		y = 200;
		maxHitPoints = 2700;
		hitPoints = maxHitPoints;
		shipSpawn = new SpawnPortal(4, background);
		// The portal is re-centred every frame in draw so that it follows the ship.
		shipSpawn.setCenterCoordinate(getCentroid());
		int xTarg = (int) ((Math.random() * background.getTotalGameHeight()) - getWidth());
		int yTarg = (int) ((Math.random() * background.getTotalGameWidth()) - getHeight());
		curTar = new Coordinate(xTarg, yTarg);
		healthbar = new HealthBar(this, maxHitPoints);
		inPlay = true;
	}

	@Override
	public boolean shrink() {
		return false;
	}

	@Override
	public Bitmap getCurBitmap() {
		return motherShip;
	}

	@Override
	public void draw(Canvas c) {
		spawnCountDown--;
		if(spawnCountDown <= 0){
			EnemySprite enemy = new EnemySprite();
			enemy.setCenterCoordinate(getCentroid());
			enemies.add(enemy);
			spawnCountDown = MotherShipSpawnRate;
			shipSpawn.setActiveState(true);
			gameView.notifyEnemySpawn();
		}
		determinePath();
		updatePosition();
		drawBitmap(motherShip, c);
		shipSpawn.setCenterCoordinate(getCentroid());
		shipSpawn.draw(c);
		healthbar.draw(c);
		reconMap.postBlip(getCentroid(), GameResources.MOTHER_SHIP_BLIP);
	}

	private void determinePath(){
		// A new leg starts when the ship reaches its target point or has used up all queued
		// speeds.
		if(containsCoordinate(curTar) || xSpeeds.isEmpty()){
			xSpeeds.clear();
			ySpeeds.clear();
			int xTarg = (int) ((Math.random() * background.getTotalGameWidth()) - getWidth());
			int yTarg = (int) ((Math.random() * background.getTotalGameHeight()) - getHeight());
			curTar = new Coordinate(xTarg, yTarg);
			double xDiff  = curTar.getX() - getCentroid().getX();
			double yDiff  = curTar.getY() - getCentroid().getY();
			double magnitude = Math.pow(xDiff*xDiff + yDiff*yDiff, .5);
			double xUnitVector = xDiff / magnitude;
			double yUnitVector = yDiff / magnitude;
			double speed = .8;
			// Queues 400 steps of length 0.8, which is 320 pixels of travel in all. A target
			// farther away is replaced once the queue runs empty.
			for(int i = 0; i < 400; i++){
				xSpeeds.add((float) (xUnitVector*speed));
				ySpeeds.add((float) (yUnitVector*speed));
			}
		}
	}

	@Override
	public void increaseFreezeLevel(int freezeLevel) {
		return;	
	}

	@Override
	public boolean isFrozen() {
		return false;
	}

	@Override
	public void freeze() {
		return;
	}

}
