/*
 * Draws a shield around the player sprite and follows the player's position each frame. Once
 * setBroken is called, it switches to a cracked image that fades each frame, and isActive turns
 * false when alpha drops below zero, which the owner can check to discard it.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class PlayerShield extends Sprite
{	
	private static Bitmap shield;
	private static Bitmap crackedShield;
	
	private BitmapDrawable shieldDrawable;
	private BitmapDrawable crackedShieldDrawable;
	
	private Rect drawArea;
	
	private boolean isActive;
	private boolean isBroken;
	
	private Splinky player;
	
	/**
	 * Integer fade step per frame: a boost of 0 gives -15, so alpha goes 255, 240, and so on, and
	 * falls below zero on the 18th broken frame; a boost of 50 gives 7-15 = -8.
	 */
	private int alphaChange = (15 * gameView.shieldBreakBoost / 100) - 15;
	private int alpha = 255;
	
	
	public PlayerShield()
	{
		// Bitmaps are static, so they are decoded once and shared by every shield.
		if(shield == null)
			shield = BitmapFactory.decodeResource(resource, R.drawable.sheild);
		if(crackedShield == null)
			crackedShield = BitmapFactory.decodeResource(resource, R.drawable.shield_cracked);
		
		player = gameView.player;
		shieldDrawable = new BitmapDrawable(shield);
		crackedShieldDrawable = new BitmapDrawable(crackedShield);
		
		isActive = true;
		isBroken = false;
		
		width = (player.getWidth() + 10);
		height = player.getHeight() + 10;
	}

	
	@Override
	public void draw(Canvas c) 
	{
		x = player.getX();
		y = player.getY();
		
		if(!isBroken)
		{
			// The drawn area extends 7 pixels past the player on each side.
			drawArea = new Rect((int) player.getX() - 7, (int) player.getY() - 7, 
					(int) player.getX() + player.getWidth() + 7, (int) player.getY() + player.getHeight() + 7);
			drawBitmapDrawable(shieldDrawable, drawArea, c);
		}
		else
		{
			drawArea = new Rect((int) player.getX() - 7, (int) player.getY() - 7, 
					(int) player.getX() + player.getWidth() + 7, (int) player.getY() + player.getHeight() + 7);
			// Alpha is applied before drawing, so the first broken frame is drawn fully opaque and
			// the step takes effect from the next frame.
			crackedShieldDrawable.setAlpha(alpha);
			drawBitmapDrawable(crackedShieldDrawable, drawArea, c);
			alpha += alphaChange;
			if(alpha < 0)
			{
				isActive = false;
			}
		}
	}
	
	public boolean isActive()
	{
		return isActive;
	}
	
	public void setBroken()
	{
		isBroken = true;
	}
	
	

}
