/*
 * Lays out two columns of WeaponBox icons sized to the view, with touch weapons on the left and
 * button weapons on the right, and tracks which box in each column is highlighted. A drag starts
 * with createTouchRegion or createButtonRegion, which record the start Y and the index of the
 * current weapon. handleTouchTouch and handleButtonTouch then turn vertical movement into row
 * steps from that index, highlight the new row and play a sound when it changes. draw paints only
 * while the toggle is on.
 */
package com.weldafen.splinky;

import android.graphics.Canvas;

import com.weldafen.armory.WeaponInfo;

import java.util.ArrayList;

public class WeaponSelector extends Sprite
{
	private boolean draw;
	//touch touches
	private int touchStartY;
	private int originalTouchIndex;
	private int oldLevelTouch;
	
	//button touches
	private int buttonStartY;
	private int originalButtonIndex;
	private int oldLevelButton;
	
	private ArrayList<WeaponBox> touchWeaponBoxes = new ArrayList<WeaponBox>();
	private ArrayList<WeaponBox> buttonWeaponBoxes = new ArrayList<WeaponBox>();
	
	int[] buttonWeapons, touchWeapons;
	
	private int heightBuffer, widthBuffer, rowHeight, rowWidth;
	private static final int ROW_BUFFER = 5;
	
	public WeaponSelector(GameView view)
	{
		width = view.getWidth();
		height = view.getHeight();
		
		buttonWeapons = WeaponInfo.allButtonWeapons;
		touchWeapons = WeaponInfo.allTouchWeapons;
		
		int maxRows = Math.max(buttonWeapons.length, touchWeapons.length);
		
		heightBuffer = height/10;
		widthBuffer = width/10;
		
		// Rows share the height left after a tenth is reserved at top and bottom, using the longer
		// list; e.g. height 1000 with 4 rows gives (1000-200)/4 = 200 each.
		rowHeight = (height-2*heightBuffer)/maxRows;
		rowWidth = width - widthBuffer*3;
		
		//set static constants
		WeaponBox.rowHeight = rowHeight;
		WeaponBox.rowWidth = rowWidth;
		
		// The boxes take their size from the statics set just above, so those must be assigned
		// before the boxes are built.
		this.createWeaponBoxes();
		
	}
	
	private void createWeaponBoxes()
	{
		WeaponInfo weaponInfo = new WeaponInfo();
		
		int x = widthBuffer;
		int y = heightBuffer;
		for (Integer weapon : touchWeapons)
		{
			this.touchWeaponBoxes.add(new WeaponBox(weaponInfo.getPicture(weapon), new Coordinate(x, y)));
			y = y + rowHeight + ROW_BUFFER;
		}
		
		x = width - widthBuffer*4;
		int boostDiff = touchWeapons.length - buttonWeapons.length;
		
		y = heightBuffer;
		// Shifts the button column down by half the difference in row counts, so a shorter list
		// sits roughly centred against the touch column; e.g. 5 touch and 3 button weapons move it
		// down one row height.
		y = y + (int) (rowHeight*((double) boostDiff/2));
		for (Integer weapon : buttonWeapons)
		{
			this.buttonWeaponBoxes.add(new WeaponBox(weaponInfo.getPicture(weapon), new Coordinate(x, y)));
			y = y + rowHeight + ROW_BUFFER;
		}
	}
	
	public void changeTouchSelected(Coordinate touchLoc)
	{
		int tarY = (int) touchLoc.getY();
		int searchY = rowHeight;
		int weaponNum = 0;
		
		// Counts row steps beyond the second row boundary; with rowHeight 100, tarY 350 stops at
		// searchY 300 with weaponNum 2, and any tarY up to 200 gives 0.
		while (rowHeight + searchY  < tarY)
		{
			searchY = searchY + rowHeight;
			weaponNum++;
		}
		this.setTouchSelected(weaponNum);
	}
	
	public void changeButtonSelected(Coordinate touchLoc)
	{
		int tarY = (int) touchLoc.getY();
		int searchY = rowHeight;
		int weaponNum = 0;
		
		while (rowHeight + searchY  < tarY)
		{
			searchY = searchY + rowHeight;
			weaponNum++;
		}
		this.setButtonSelected(weaponNum);
	}
	
	public void setButtonSelected(int weaponNum)
	{
		// Highlights only the box at weaponNum and clears all the others; an index outside the
		// list clears every box.
		for(int i = 0; i < buttonWeaponBoxes.size(); i++)
		{
			WeaponBox curBox = buttonWeaponBoxes.get(i);
			if (i == weaponNum)
				curBox.setSelected(true);
			else
				curBox.setSelected(false);
		}
	}
	
	public void setTouchSelected(int weaponNum)
	{
		for(int i = 0; i < touchWeaponBoxes.size(); i++)
		{
			WeaponBox curBox = touchWeaponBoxes.get(i);
			if (i == weaponNum)
				curBox.setSelected(true);
			else
				curBox.setSelected(false);
		}
	}
	
	public void draw(Canvas c)
	{
		if (draw)
		{
			for(WeaponBox b : touchWeaponBoxes)
				b.draw(c);
			for(WeaponBox b : buttonWeaponBoxes)
				b.draw(c);
		}
	}
	
	public void toggleDraw()
	{
		this.draw = !draw;
	}

	public void createTouchRegion(Coordinate touchOne, int currTouchWeapon)
	{
		int i;
		// Linear search for the weapon's index. The caller must pass a value that is in
		// touchWeapons, or the loop reads past the end of the array.
		for(i = 0; currTouchWeapon != touchWeapons[i]; i++);
		originalTouchIndex = i;
		touchStartY = (int) touchOne.getY();
		
	}
	
	public void createButtonRegion(Coordinate touchOne, int currButtonWeapon)
	{
		int i;
		for(i = 0; currButtonWeapon != buttonWeapons[i]; i++);
		originalButtonIndex = i;
		buttonStartY = (int) touchOne.getY();
	}
	
	public void handleButtonTouch(Coordinate touchLoc)
	{
		//Used to determine how many levels up or down, positive or negative, we've moved
		int levels = (int) ((buttonStartY - touchLoc.getY())/rowHeight);
		
		// Moving up (positive levels) selects the rows above the start row.
		int newPos = originalButtonIndex - levels;
		// levels truncates toward zero, so the finger must move a full rowHeight before the
		// selection changes; e.g. rowHeight 100, start 500 and now 280 gives levels 2, two rows
		// above the start index. A position past either end is ignored, and the last highlight
		// stays.
		if (newPos >= 0 && newPos <= buttonWeapons.length - 1)
		{
			setButtonSelected(newPos);
			if (newPos != oldLevelButton)
			{
				// The sound plays only when the row differs from the last one recorded, so small
				// moves within a row make no sound.
				GameResources.getInstance().playSound(GameResources.INSTRUCTION_SOUND);
				oldLevelButton = newPos;
			}
		}
	}
	
	public void handleTouchTouch(Coordinate touchLoc)
	{
		//Used to determine how many levels up or down, positive or negative, we've moved
		int levels = (int) ((touchStartY - touchLoc.getY())/rowHeight);
		
		// Same mapping as for the button column, but using the touch column's start index and its
		// own last row.
		int newPos = originalTouchIndex - levels;
		if (newPos >= 0 && newPos <= touchWeapons.length - 1)
		{
			setTouchSelected(newPos);
			if (newPos != oldLevelTouch)
			{
				GameResources.getInstance().playSound(GameResources.INSTRUCTION_SOUND);
				oldLevelTouch = newPos;
			}
		}
	}
}
