/*
 * Draws a square weapon icon at a given top-left corner, with its side set by the static
 * rowHeight. While the box is selected, a translucent yellow square inset by 10 pixels is drawn
 * over the icon.
 */
package com.weldafen.splinky;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class WeaponBox extends Sprite
{
	private BitmapDrawable weaponPic;
	private Rect weaponRegion, selectRegion;
	private AutoResizeTextView text;
	private boolean isSelected;

	/**
	 * These are shared by every box, and WeaponSelector sets them before it builds any box,
	 * because the constructor reads rowHeight to size both rectangles.
	 */
	protected static int rowHeight, rowWidth;
	
	public WeaponBox(int picture, Coordinate topLeft)
	{
		
		weaponPic = new BitmapDrawable(BitmapFactory.decodeResource(
				Sprite.resource, picture));
		setCoordinate(topLeft);
		weaponRegion = new Rect((int) x, (int) y, (int) x + rowHeight, (int) y + rowHeight);
		// Inset 10 pixels on each side, so when rowHeight is 20 or less this rectangle has zero or
		// negative size.
		selectRegion = new Rect((int) x + 10, (int) y + 10, (int) x + rowHeight - 10, (int) y + rowHeight  - 10);
	}
	
	public void draw(Canvas c)
	{
		weaponPic.setBounds(weaponRegion);
		weaponPic.draw(c);
		
		if (isSelected)
		{
			Paint highlightPaint = new Paint();
			highlightPaint .setColor(Color.YELLOW);
			highlightPaint.setAlpha(100);
			c.drawRect(selectRegion, highlightPaint);
		}
	}
	
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
}
