/*
 * Spawn portal sprite drawn along the top of the game area, either in one of three fixed slots or
 * as a smaller mobile portal. Calling setActiveState(true) switches it to its active texture, and
 * it falls back to inactive by itself after a countdown of draws. Its bitmaps are decoded once and
 * shared by every portal.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class SpawnPortal extends Sprite {

	private static Bitmap inactive_spawn_portal;
	private static Bitmap active_spawn_portal;
	private static Bitmap activeSpawnPortalMini;
	private static Bitmap inActiveSpawnPortalMini;
	
	private boolean active = false;
	
	private int activeCounter;
	
	private boolean mobilePortal = false;
	
	public SpawnPortal(int position, Background background){
		if (inactive_spawn_portal == null){
			inactive_spawn_portal = BitmapFactory.decodeResource(resource, R.drawable.spawnloc_inactive);
		}
		if (active_spawn_portal == null){
			active_spawn_portal = BitmapFactory.decodeResource(resource, R.drawable.spawnloc_active);
		}
		if (activeSpawnPortalMini == null){
			activeSpawnPortalMini = BitmapFactory.decodeResource(resource, R.drawable.spawnloc_active_mini);
		}
		if (inActiveSpawnPortalMini == null){
			inActiveSpawnPortalMini = BitmapFactory.decodeResource(resource, R.drawable.spawnloc_inactive_mini);
		}
		
		width = inactive_spawn_portal.getWidth();
		height = inactive_spawn_portal.getHeight();
		
		// Slots 1 to 3 centre the portal at 2, 4 and 6 eighths of the total game width; e.g. an
		// 800 px wide game gives 100 px eighths, so slot 2 sits at 400 minus half its width. Slot
		// 4 sets no x here and takes the mini bitmap's size; any other position leaves x unset.
		int widthEighth = background.getTotalGameWidth() / 8;
		// Set x coordinate for the portal without regards to the top location 
		switch(position) {
			case 1: x = (widthEighth * 2) - (width/2);
					break;
			case 2: x = (widthEighth * 4) - (width/2);
					break;
			case 3: x = (widthEighth * 6) - (width/2);
					break;
			case 4: mobilePortal = true;
					width = activeSpawnPortalMini.getWidth();
					height = activeSpawnPortalMini.getHeight();
					break;
		}
		
		
		// A quarter of the portal's own height, so it depends on which bitmap set the height.
		y = height/4;

	}
	
	public void setActiveState(boolean active){
		if (active){
			// 90 keeps the portal active for 90 draws, because the counter reaches -1 on the 91st
			// draw.
			activeCounter = 90;
		}
		this.active = active;
	}
	
	@Override
	public void draw(Canvas c) {
		// The counter keeps falling while the portal is inactive, and setActiveState(false) does
		// not reset it.
		activeCounter--;
		if (activeCounter < 0){
				this.active = false;
		}
		// based on boolean, draws either the active or inactive textures
		if (active){
			// draw the active
			if (mobilePortal){
				drawBitmap(activeSpawnPortalMini, c);
			} else {
				drawBitmap(active_spawn_portal, c);
			}
		} else {
			if (mobilePortal){
				drawBitmap(inActiveSpawnPortalMini, c);
			} else {
				drawBitmap(inactive_spawn_portal, c);
			}
			//draw the inactive
		}
	}
}
