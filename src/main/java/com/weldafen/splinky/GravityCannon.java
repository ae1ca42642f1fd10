package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * A circle that follows the player, holds one captured enemy at captureCircle, plants bombs on it
 * over time and launches it.
 */
public class GravityCannon extends Sprite
{

	private static Bitmap gravityCircle;
	
	private Splinky player;
	private CaptureCircle captureCircle;
	private boolean captureEnabled;
	private double angle;
	private TargetableSprite capturedEnemy;
	
	/**
	 * With a max of 21, a bomb is tried every 22nd draw while an enemy is held.
	 */
	private int bombPlantMax = 21;
	private int bombPlantCount = 0;
	
	public GravityCannon ( Splinky player ) 
	{
		super();
		
		if ( gravityCircle == null ) 
		{
			gravityCircle = BitmapFactory.decodeResource ( resource, R.drawable.gravity_cannon );
		}
		
		captureCircle = new CaptureCircle ( this );
		this.player = player;
		width = gravityCircle.getWidth();
		height = gravityCircle.getHeight();
		// Placed here too so the position is valid before the first draw.
		setCenterCoordinate ( player.getCentroid() );
	}
	
	@Override
	public void draw ( Canvas c ) 
	{
		
		setCenterCoordinate( player.getCentroid() );
		drawBitmap ( gravityCircle, c );
		
		if ( captureEnabled ) 
		{
			captureCircle.draw( c );
		}
		
		// if the circle isn't open then keep the captured enemy at the position of the capture circle
		// and plant bombs if enabled
		if ( openCircle() == false ) 
		{
			
			// openCircle() being false guarantees capturedEnemy is non-null and alive here.
			capturedEnemy.setCenterCoordinate( captureCircle.getCentroid() );
			bombPlantCount++;
			
			if ( bombPlantCount > bombPlantMax )
			{
				bombPlantCount = 0;
				// Tried only while bombs remain. The count drops only when plantBomb reports
				// success.
				if ( gameView.getGravityCannonBombCount() > 0 ) 
				{
					if ( capturedEnemy.plantBomb() ) 
					{
						GameView.gameResources.playSound( GameResources.PLANT_SOUND );
						gameView.decreaseGravityCannonBombCount();
					}
				}
				
			}
			
		}
	}

	
	/*
	 * set the angle of the capture circle
	 */
	public void setCaptureCircleLoc( double angle ) 
	{
		// Stored in radians for shootEnemy, while captureCircle still gets degrees. For example,
		// 90 becomes π/2.
		this.angle = ( Math.PI*angle )/180;
		captureCircle.setCaptureCircleLoc( angle );
	}
	
	public void enableCapture ( boolean b ) 
	{
		
		
		// Turning capture off while a live enemy is held launches it instead of leaving it stuck.
		if ( b == false ) 
		{
			
			if ( captureEnabled && openCircle() == false )
			{
				shootEnemy();
			}
			
		}
		
		// Set after the check, because the launch test needs the old value.
		captureEnabled = b;
		
	}
	/*
	 * Shoot the enemy out of the gravity cannon
	 */
	public void shootEnemy() 
	{
		
		
		if ( capturedEnemy != null ) 
		{
			
			// Speed 50 along the angle, with y negated because screen y grows downward. At 90
			// degrees this gives (0, -50), straight up the screen.
			capturedEnemy.setExternalVelocities( ( float )( 50*Math.cos(angle) ), ( float )( -50*Math.sin( angle ) ) );
			// release the enemy and arm its planted bombs
			capturedEnemy.setCaptured( false );
			capturedEnemy.activateBombs();
			// Clearing it reopens the circle, and the reset makes the next capture start its bomb
			// timer from zero.
			capturedEnemy = null;
			bombPlantCount = 0;
		}
	}
	
	/*
	 * Checks to see if the capture circle is ready to receive an enemy.
	 */
	
	public boolean openCircle() 
	{
		// A dead captured enemy counts as open, so a new one can replace it without shootEnemy.
		if ( capturedEnemy == null || capturedEnemy.isAlive() == false ) 
		{
			return true;
		}
		
		return false;
		
	}
	
	
	
	/*
	 * Captures the enemy if it touches the capture circle while the circle is open.
	 * Returns whether the enemy touches the capture circle.
	 */
	public boolean enemyIntersectsCaptureCircle( TargetableSprite bGuy ) 
	{
		
		// Captures only while open. captureEnabled is not checked here.
		if ( captureCircle.intersects( bGuy ) && ( capturedEnemy == null || capturedEnemy.isAlive() == false )  )
		{
			
			capturedEnemy = bGuy;
			bGuy.setCaptured( true );
			if ( gameView.getGravityCannonBombCount() > 0 ) 
			{
				if ( bGuy.plantBomb() ) 
				{
					GameView.gameResources.playSound( GameResources.PLANT_SOUND );
					gameView.decreaseGravityCannonBombCount();
				}
			}
			
		}
		
		// Reports contact even when the circle is already occupied and nothing was captured.
		return captureCircle.intersects( bGuy );
	}
	
	public boolean getCaptureEnabled() 
	{
		return captureEnabled;
	}
	
	public Sprite getCaptureCircle() 
	{
		return captureCircle;
	}

	
}
