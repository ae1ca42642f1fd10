package com.weldafen.splinky;

import java.util.ArrayList;

public abstract class Turret extends DestroyableSprite
{
	
	protected TargetableSprite target;
	protected ArrayList<TargetableSprite> enemies;
	protected HealthBar healthbar;
	protected int range;
	protected int hitPoints;
	protected int fireRate;
	protected int turns;
	protected boolean isActive = true;
	
	public Turret()
	{
		// This is the game view's own list, so enemies added or removed there are seen here.
		enemies = gameView.enemies;
	}
	
	protected void setTarget()
	{
		if (target == null || !(target.isAlive()))
			target = findClosestTarget();
	}
	
	protected TargetableSprite findClosestTarget()
	{		
		TargetableSprite closest = null;
		// Only enemies strictly inside range count; null comes back when none are.
		double closestDistance = range;
		double dist;
		for (TargetableSprite e : enemies)
		{
			dist = distanceToSprite(e);
			
			// the source of the turret should be within range
			if (dist < closestDistance)
			{
				closestDistance = dist;
				closest = e;
			}
		}
		return closest;
	}
	


	public boolean isAlive()
	{
		return isActive;
	}
	
	public int getHitPoints()
	{
		return hitPoints;
	}
	
	protected abstract void shoot();
	
	/**
	 * Subtracts from the hit points of the Turret.
	 * 
	 * @param damage
	 *            the amount of hit points lost to enemy/Splinky attacks
	 * @return true if the Turret was killed, false if the Turret is still alive
	 */
	public boolean decreaseHitPoints(int damage)
	{
		boolean flag = false;
		hitPoints -= damage;

		if (hitPoints <= 0)
		{
			markDead();
			flag = true;

		}

		return flag;
	}
	
	public void markDead()
	{
		isActive = false;
		// Taking the turret out of gameView.turrets stops enemies from choosing it in
		// findClosestTarget.
		gameView.turrets.remove(this);
	}

}
