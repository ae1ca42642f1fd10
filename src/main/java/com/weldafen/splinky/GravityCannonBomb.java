/*
 * A blinking bomb sprite that stays pinned to a spot on an enemy. While active it counts down each
 * draw, and once the timer runs out a caller triggers explode, which adds a scaled explosion at
 * the enemy's centre.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class GravityCannonBomb extends Sprite
{
	
	private static Bitmap blueBomb, greenBomb;
	private Bitmap curBitmap;
	private int stateCounter = 0; 
	private int explodeTimer = 150;
	private boolean active = false;
	private int loc;
	private TargetableSprite target;
	
	/**
	 * Reads the damage from gameView when the bomb is created, so later changes to that value do
	 * not affect bombs that already exist.
	 */
	private int gravityCannonDamage = gameView.gravityCannonBombDamage;
	private int gravityCannonRadius = 70;
	
	// takes an enemy and the location on it where the bomb is placed
	public GravityCannonBomb ( TargetableSprite target,  int loc ) 
	{
		if ( blueBomb == null ) 
		{
			blueBomb = BitmapFactory.decodeResource ( resource, R.drawable.gravity_cannon_bomb_blue );
		}
		
		if ( greenBomb == null )
		{
			greenBomb = BitmapFactory.decodeResource( resource, R.drawable.gravity_cannon_bomb_green );
		}
		
		this.target = target;
		curBitmap = blueBomb;
		width = blueBomb.getWidth();
		height = greenBomb.getHeight();
		this.loc = loc;
		// getBombLoc(loc) gives the bomb's place on the target; draw repeats this lookup so the
		// bomb follows the enemy.
		setCenterCoordinate( target.getBombLoc( loc ) );
		
	}
	
	@Override
	public void draw( Canvas c ) 
	{
		
		setCenterCoordinate( target.getBombLoc( loc ) );
		
		// Both counters advance only after setActive(true). An inactive bomb stays blue and never
		// counts down.
		if ( active )
		{
			explodeTimer--;
			stateCounter++;
		}
		
		// blink between the two bomb colors
		if ( stateCounter > 10 ) 
		{
			// Once active, the colour switches every 11 draws, because the counter must exceed 10
			// before it resets.
			if ( curBitmap == blueBomb ) 
			{
				curBitmap = greenBomb;
			}
			else 
			{
				curBitmap = blueBomb;
			}
			
			stateCounter = 0;
		}
		
		drawBitmap( curBitmap, c );
		
	}

	public void setActive( boolean active ) 
	{
		this.active = active;
	}
	
	public boolean timeToExplode() 
	{
		// The timer starts at 150 and goes down once per active draw, so this becomes true on the
		// 151st active draw.
		return explodeTimer < 0;
	}
	
	public void explode( int size ) 
	{
		// Radius and damage both scale with size. For example, size 2 gives radius 140 and twice
		// the stored damage.
		gameView.explosions.add( new Explosion( gravityCannonRadius*size, gravityCannonDamage*size, target.getCentroid() ) );
		GameResources.getInstance().playSound( GameResources.EXPLOSION );
	}
	
}
