/*
 * Each frame, draw steers the enemy by refilling its queue of per-frame speeds when that queue is
 * empty, moves it, and then draws its body, health bar, map blip and frozen shell. Steering either
 * points straight at the target for 10 frames or follows 50 frames of an explore path from
 * enemyLogic, depending on targetDistance.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * The basic spike enemy. It chases the closest target, Splinky or a turret that draws it away, and
 * explores when that target is far off.
 */
public class EnemySprite extends TargetableSprite {

	private static Bitmap badGuyBitmap;
	private BitmapDrawable spawnIn;
	private BitmapDrawable badGuy;
	private HealthBar healthbar;

	public EnemySprite() {
		attackDamage = 40;
		if (badGuyBitmap == null)
			badGuyBitmap = BitmapFactory.decodeResource(resource, R.drawable.badguytwo);
		width = badGuyBitmap.getWidth();
		height = badGuyBitmap.getHeight();
		maxHitPoints = 50;
		hitPoints = maxHitPoints;
		healthbar = new HealthBar(this, maxHitPoints);
		spawnIn = new BitmapDrawable(badGuyBitmap);
		badGuy = new BitmapDrawable(badGuyBitmap);
		frozenShell = new FrozenShell(this);
		mass = 100;
		speed = 3.5;
	}

	// Chase the target within 600 px, explore beyond that
	public void determinePath() {
		setTarget();
		// A new path is planned only once the queued speeds have run out.
		if (xSpeeds.isEmpty()) {
			double xDiff = target.getCentroid().getX() - getCentroid().getX();
			double yDiff = target.getCentroid().getY() - getCentroid().getY();
			double magnitude = Math.pow((xDiff * xDiff + yDiff * yDiff), 0.5);
			if (magnitude < 150) splinky.notifyEnemyNearby();
			int steps = 10;
			if (targetDistance > 600) {
				combinePath(enemyLogic.createPath(this));
				steps = 50;
			} else {
				// The unit vector times speed gives each step. A target 30 px right and 40 px down
				// is 50 px away, so each step moves 0.6 * 3.5 = 2.1 px across and 0.8 * 3.5 = 2.8
				// px down.
				xVel = (float) (xDiff / magnitude);
				yVel = (float) (yDiff / magnitude);
			}
			for (int i = 0; i < steps; i++) {
				xSpeeds.add((float) (xVel * speed));
				ySpeeds.add((float) (yVel * speed));
			}
		}
	}

	public void draw(Canvas c) {
		if (!inPlay) {
			drawSpawnIn(spawnIn, c);
		} else {
			// A captured enemy neither steers nor shows its health bar or blip, but it is still
			// drawn with its frozen shell.
			if (!isCaptured) {
				determinePath();
				updatePosition();
			}
			calcExternalFields();
			drawBitmapDrawable(badGuy, new Rect((int) x, (int) y, (int) x + width, (int) y + height), c);
			if (!isCaptured) {
				healthbar.draw(c);
				reconMap.postBlip(getCentroid(), GameResources.SPIKE_GUY_BLIP);
			}
			frozenShell.draw(c);
		}
		if (hasBomb) explosionMove(c);
	}

	public Bitmap getCurBitmap() {
		return badGuyBitmap;
	}

	/**
	 * Halves the size around the centre and halves the hit points; true when that kills it.
	 */
	@Override
	public boolean shrink() {
		// The centre is read before halving so the smaller enemy stays in place. Integer halving
		// turns 1 hit point into 0, which counts as a kill.
		Coordinate center = getCentroid();
		width = width / 2;
		height = height / 2;
		setCenterCoordinate(center);
		hitPoints = hitPoints / 2;
		healthbar.resizeHealthBar();
		frozenShell.resize();
		return hitPoints <= 0;
	}
}
