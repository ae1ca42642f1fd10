/*
 * Loads the treasure image, centres a sprite of that image's size in the full game area, draws it,
 * and reports whether a touch point lands inside its box.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class TreasureChest extends Sprite
{
	private Bitmap treasureChestBitmap;

	public TreasureChest()
	{
		treasureChestBitmap = BitmapFactory.decodeResource(
				TreasureChest.resource, R.drawable.treasure);
		
		width = treasureChestBitmap.getWidth();
		height = treasureChestBitmap.getHeight();
		
		x = background.getTotalGameWidth() / 2 - treasureChestBitmap.getWidth()
				/ 2;
		y = background.getTotalGameHeight() / 2
				- treasureChestBitmap.getHeight() / 2;
	}

	public void draw(Canvas c)
	{
		drawBitmap(treasureChestBitmap, c);
	}
	
	/**
	 * All four edges are inclusive, so a touch exactly on the border counts; e.g. with x 100 and
	 * width 50, touch x from 100 to 150 is accepted.
	 */
	public boolean open(Coordinate touchCoordinate)
	{
		return (touchCoordinate.getX() <= x + width && touchCoordinate.getX() >= x && touchCoordinate.getY() <= y + height && touchCoordinate.getY() >= y);
						
	}
	

}
