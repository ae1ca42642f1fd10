package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public abstract class TargetableSprite extends DestroyableSprite
{

	protected static EnemyLogic enemyLogic;	
	protected FrozenShell frozenShell;
	
	protected DestroyableSprite target;

	public boolean declaredDead;

	
	protected int spawnAlpha = 0;
	protected int spawnDelta = 3;
	protected boolean inPlay = false; 
	
	protected int hitPoints;
	protected int maxHitPoints;
	protected int mass;
	protected float angle;
	protected int angleMoveBuffer;
	protected boolean isShrunk;
	protected boolean isCaptured;
	protected float xVel, yVel, xAccel, yAccel;
	protected double speed;
	protected float externalXVel = 0;
	protected float externalYVel = 0;
	protected float targetDistance;
	protected boolean hasBomb = false;
	protected ArrayList<GravityCannonBomb> bombs;
	protected Queue<Float> xSpeeds;
	protected Queue<Float> ySpeeds;
	private boolean bombLocs[] = new boolean[3];
	protected boolean stallNextMove;
	
	//retarget once every turnsToRetarget turns
	protected int turnsToRetarget;
	protected int retargetTurns;
	
	//how much damage this enemy does to a turret per attack
	protected int attackDamage;
	
	//how quickly do we attack? (attack once every 30 turns)
	protected int attackWait = 0;
	protected int attackWaitMax = 30;
	
	//the player character
	protected Splinky splinky;



	public TargetableSprite()
	{
		// One EnemyLogic is shared by every instance and is built by the first sprite created, so
		// Sprite.background must be set before then.
		if (enemyLogic == null)
			enemyLogic = new EnemyLogic(Sprite.background);

		isShrunk = false;
		isCaptured = false;
		bombLocs[0] = false;
		bombLocs[1] = false;
		bombLocs[2] = false;
		bombs = new ArrayList<GravityCannonBomb>();
		turnsToRetarget = 90;
		retargetTurns = 0;
		xSpeeds = new LinkedList<Float>();
		ySpeeds = new LinkedList<Float>();
		target = null;
		// The player is read once here, so gameView.player must exist before any enemy is built.
		splinky = Sprite.gameView.player;
		
	}

	public int getHitPoints()
	{
		return this.hitPoints;
	}

	public boolean isAlive()
	{
		return this.hitPoints > 0;
	}

	public boolean decreaseHitPoints(int damage)
	{
		this.hitPoints -= damage;
		// Also returns true on later hits once the sprite is already at or below zero.
		return this.hitPoints <= 0;
	}
	

	/**
	 * @param freezeLevel
	 *            the freeze level the GameObject will be incremented by
	 */
	public void increaseFreezeLevel(int freezeLevel)
	{
		// Freeze level only rises while the shell is not already frozen.
		if (!this.isFrozen())
			this.frozenShell.increaseFreezeLevel(freezeLevel);
	}

	/*
	 * Determines if the TargetableSprite is in play. Usually the sprite will
	 * spawn in and throughout that step will not be doing anything therefore
	 * will return false.
	 */
	public boolean isInPlay()
	{
		return inPlay;
	}

	protected void setTarget()
	{
		// A forced retarget happens every turnsToRetarget calls even if the target is alive; in
		// between, a new target is chosen only when it is null or dead.
		retargetTurns++;
		if (retargetTurns >= turnsToRetarget)
		{	
			retargetTurns = 0;
			reTarget(); //picks the closest target
			targetDistance = distanceToSprite(target);
		}
		else if (target == null || !(target.isAlive()))
		{
			target = findClosestTarget();
			targetDistance = distanceToSprite(target);
		}		
	}
	
	protected void reTarget()
	{
		target = findClosestTarget();
	}
	
	protected DestroyableSprite findClosestTarget()
	{
		DestroyableSprite closest = splinky;
		double closestDistance = distanceToSprite(splinky);
		double splinkyDistance = distanceToSprite(splinky);

		double dist;

		for (Turret t : gameView.turrets)
		{
			//the turret has to be sufficiently closer to draw away the enemies attention from splinky
			dist = distanceToSprite(t);
			// A turret wins only if it is under 1/1.3 of Splinky's distance, e.g. Splinky at 130
			// needs a turret closer than 100; otherwise Splinky stays the target.
			if (1.3 * dist < splinkyDistance && dist < closestDistance)
			{
				closestDistance = dist;
				closest = t;
			}
				
		}
		
		return closest;
	}

	public boolean isFrozen()
	{
		return frozenShell.isFrozen();
	}

	public void freeze()
	{

		this.frozenShell.freeze();	
		// Dropping the queued path keeps the sprite from resuming its old course after the freeze.
		xSpeeds.clear();
		ySpeeds.clear();
	}
	
	/**
	 * Draws the entrance state of the GameObject.
	 * 
	 * @param badGuySpawnIn
	 *            the {@link BitmapDrawable} used in drawing the object
	 * @param c
	 *            the {@link Canvas} used in drawing the object
	 */
	public void drawSpawnIn(BitmapDrawable badGuySpawnIn, Canvas c)
	{
		// Alpha rises by spawnDelta per frame; with 3 from 0 it passes 255 on the 86th frame
		// (258), is clamped, and only then does the sprite enter play.
		this.spawnAlpha += this.spawnDelta;

		badGuySpawnIn.setBounds((int) (x), (int) (y), (int) (x)
				+ width, (int) (y) + height);

		if (this.spawnAlpha > 255)
		{
			this.spawnAlpha = 255;
			this.inPlay = true;
		}
		badGuySpawnIn.setAlpha(this.spawnAlpha);
		this.drawBitmapDrawable(badGuySpawnIn, c);
	}
	
	protected void updatePosition()
	{
		// One queued step is applied per call, and only once both queues hold a step, so the x and
		// y queues must be filled in pairs.
		if (stallNextMove)
		{
			stallNextMove = false;
		}
		else if (inPlay && !isFrozen() && !(xSpeeds.size() == 0 || ySpeeds.size() == 0))
		{
			x +=  xSpeeds.remove();
			y += ySpeeds.remove();

			

			// Hitting any edge of the game area pins the sprite there and drops the rest of the
			// queued path.
			if (x < 0)
			{
				x = 0;
				xSpeeds.clear();
				ySpeeds.clear();
			}
			if (x + width > background.getTotalGameWidth())
			{
				x = background.getTotalGameWidth() - width;
				xSpeeds.clear();
				ySpeeds.clear();
			}
			if (y < 0)
			{
				y = 0;
				xSpeeds.clear();
				ySpeeds.clear();
			}
			if (y + height > background.getTotalGameHeight())
			{
				y = background.getTotalGameHeight() - height;
				xSpeeds.clear();
				ySpeeds.clear();
			}			
		}
		
	}
	
	/**
	 * Kills the Sprite by setting its hit points to zero.
	 */
	public void kill()
	{
		this.hitPoints = 0;
	}
	
	/**
	 * Calculates the gravity field surrounding the object.
	 */
	protected void calcGravityField()
	{
		// all TargetableSprites are affected by gravitational force
		if (splinky.hasGravityCaptureCircle())
		{
			// given coordinates of loc, return a force on the Sprite with
			// certain mass
			Coordinate loc = splinky.getGravityCannon().getCaptureCircle()
					.getCentroid();
			double adjustedX = x - loc.getX();
			double adjustedY = y - loc.getY();
			// r is the squared distance, so the pull is mass over distance toward the centroid:
			// offset (3,4), mass 10 gives r 25 and accel (-1.2, -1.6).
			double r = ((adjustedX * adjustedX) + (adjustedY * adjustedY));
			xAccel = (float) (-adjustedX / r * mass);
			yAccel = (float) (-adjustedY / r * mass);
		}
		else
		{
			xAccel = 0;
			yAccel = 0;
		}
	}
	
	protected void calcExternalFields()
	{
		// Acceleration is added before damping, so a single impulse of 10 decays to about 3.6
		// after 20 calls (0.95^20 ≈ 0.36).
		calcGravityField();
		
		// get the net velocities the enemy should have
		externalXVel = externalXVel + xAccel;
		externalYVel = externalYVel + yAccel;
		
		// bleed off some velocity every loop, proportional to speed
		externalXVel *= .95;
		externalYVel *= .95;

		// new coordinate, adjusted for the environmental fields
		x += externalXVel;
		y += externalYVel;
	}
	
	protected void setExternalVelocities(float x, float y)
	{
		externalXVel += x;
		externalYVel += y;
	}
	
	public void setCaptured(boolean captured)
	{
		isCaptured = captured;
	}

	public boolean plantBomb()
	{
		boolean flag = false;

		// Takes the first free of three slots and returns false when all are taken; the slot index
		// also picks the bomb's position in getBombLoc.
		for (int i = 0; i < bombLocs.length; i++)
		{
			if (!bombLocs[i])
			{
				bombLocs[i] = true;
				hasBomb = true;
				bombs.add(new GravityCannonBomb(this, i));
				flag = true;
				break;
			}

		}
		return flag;
	}
	
	public Coordinate getBombLoc(int bombLoc)
	{
		Coordinate coordinate;

		switch (bombLoc)
		{
		// Slot 1 is top centre, slot 2 lower left, and slot 0 (the default) lower right.
		case 1:
			coordinate = new Coordinate(x + width / 2, y + height / 6);
			break;

		case 2:
			coordinate = new Coordinate(x + width / 6, y + height * 4 / 6);
			break;

		default:
			coordinate = new Coordinate(x + width * 5 / 6, y + height * 4 / 6);
			break;
		}
		return coordinate;
	}	
	
	public void activateBombs()
	{
		for (GravityCannonBomb bomb : bombs)
		{
			bomb.setActive(true);
		}
		
	}
	public boolean hasBomb()
	{
		return hasBomb;
	}
	
	protected void explosionMove(Canvas c)
	{
		GravityCannonBomb b;

		// The first ready bomb, scanning from the newest, sets off all of them with the full
		// count, then every slot is freed.
		for (int i = bombs.size() - 1; i >= 0; i--)
		{
			b = bombs.get(i);
			b.draw(c);

			if (b.timeToExplode() == true)
			{
				b.explode(bombs.size());
				bombs.clear();

				// reset bombLocs
				bombLocs[0] = false;
				bombLocs[1] = false;
				bombLocs[2] = false;
				hasBomb = false;
				break;
			}
		}
	}
	
	public void collisionExplosion()
	{
		if (hasBomb == true)
		{

			// explode the first planted bomb
			bombs.get(0).explode(bombs.size());
			bombs.clear();

			// reset the bombLoc array
			bombLocs[0] = false;
			bombLocs[1] = false;
			bombLocs[2] = false;
			hasBomb = false;
			// Halving the external velocity damps the knock-on from the collision.
			externalXVel = externalXVel/2;
			externalYVel = externalYVel/2;
		}
	}
	
	public void stallNextMove()
	{
		stallNextMove = true;
	}
	
	public void rotatePath(float angle, int turns)
	{
		this.angle = angle;
		this.angleMoveBuffer = turns;
	}
	

	
	//blend the new path into the current velocity and normalize the result
	public void combinePath(VelocityVector path)
	{
		float xPath = path.getXVel();
		float yPath = path.getYVel();
		double newWeight = 1.3;
		
		// The new path counts 1.3 times the current velocity, and the result is scaled to unit
		// length: old (1,0) with path (0,1) gives about (0.61, 0.79).
		xVel = (float) ((xPath*newWeight + xVel)/(2*newWeight));
		yVel = (float) ((yPath*newWeight + yVel)/(2*newWeight));
		double r = Math.pow(xVel*xVel + yVel*yVel, .5);
		xVel = (float) ((xVel/r));
		yVel = (float) ((yVel/r));
	}
	
	protected double getSpeed()
	{
		return speed;
	}
	
	public void declareDead()
	{
		declaredDead = true;

	}

	public boolean getDeclaredDead()
	{
		return declaredDead;
	}
	
	public void attackTurret(Turret t)
	{
		// attackWait starts at 0, so the first call hits at once; after that one hit lands every
		// attackWaitMax + 1 calls, e.g. every 31.
		if (attackWait > 0)
		{
			attackWait--;
		}
		else
		{
			t.decreaseHitPoints(attackDamage);
			attackWait = attackWaitMax;
		}
	}
	
	/**
	 * @return the bitmap representing the current state of the instance
	 */
	public abstract Bitmap getCurBitmap();
	
	public abstract boolean shrink();
}
