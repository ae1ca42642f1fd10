/*
 * Base for everything drawn in the game world. Each sprite keeps an integer size and a float
 * top-left position in world coordinates. The draw helpers subtract the Background's left and top
 * to turn that position into screen coordinates. The background, game view, resources and recon
 * map are static and shared by all sprites, so they must be set before any sprite that uses them
 * is created or drawn.
 */
package com.weldafen.splinky;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public abstract class Sprite {

	protected int width;
	protected int height;
	protected float x;
	protected float y;
	protected static Background background;
	protected static GameView gameView;
	protected static Resources resource;
	protected static ReconMap reconMap;

	
	public static void setBackground(Background b) {
		background = b;
	}
	
	public static void setReconMap(ReconMap m) {
		reconMap = m;
	}	
	
	public static void setResources(Resources res) {
		resource = res;
	}
	
	public static void setGameView(GameView gV) {
		gameView = gV;
	}
	
	/**
	 * Compares axis-aligned boxes built from the top-left corner and the size, truncated to int.
	 * Boxes that only touch at an edge do not count, because Rect.intersects needs a strict
	 * overlap.
	 */
	public boolean intersects(Sprite c) {
		Rect r = new Rect((int)getX(), (int)getY(), (int)(getX() + getWidth()), (int)(getY() + getHeight()));
		Rect r2 = new Rect((int)c.getX(), (int)c.getY(), (int)(c.getX() + c.getWidth()), (int)(c.getY() + c.getHeight()));
		return Rect.intersects(r, r2);		
	}
	
	public boolean containsCoordinate(Coordinate c) {
		Rect r = new Rect((int)getX(), (int)getY(), (int)(getX() + getWidth()), (int)(getY() + getHeight()));
		// Builds a zero-size box at the point, so the point counts only when it lies strictly
		// inside this sprite's box; a point on the left or top edge returns false.
		Rect r2 = new Rect((int)c.getX(), (int)c.getY(), (int)(c.getX()), (int)(c.getY()));
		return Rect.intersects(r, r2);		
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public Coordinate getCoordinate() {
		return new Coordinate(getX(), getY());
	}
	
	public Coordinate getCentroid() {
		// width / 2 is integer division done before the float add: a width of 5 at x 10 gives a
		// centroid x of 12.
		return new Coordinate(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}
	
	public void setCoordinate(Coordinate c) {	
		setX(c.getX());
		setY(c.getY());
	}
	
	public void setCenterCoordinate(Coordinate center) {	
		// Undoes getCentroid; for odd sizes both use the same truncated half, so the round trip
		// still returns the same top-left corner.
		setX(center.getX() - getWidth() / 2);
		setY(center.getY() - getHeight() / 2);
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public abstract void draw(Canvas c);
	
	/**
	 * Measures between top-left corners, not centres, so two sprites of different sizes centred on
	 * the same point report a nonzero distance.
	 */
	public float distanceToSprite(Sprite a) {
		float xDiff = a.getX() - x;
		float yDiff = a.getY() - y;
		return (float)Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

	public void drawBitmap(Bitmap src, Canvas c) {
		// World to screen: a sprite at world x 300, with the background's left at 250, is drawn at
		// screen x 50.
		float relativeY = y - background.getTop();
		float relativeX = x - background.getLeft();
		c.drawBitmap(src, relativeX, relativeY, null);
	}
	
	public void drawBitmap(Bitmap src, Canvas c, float x, float y) { // for offset drawings
		float relativeY = y - background.getTop();
		float relativeX = x - background.getLeft();
		c.drawBitmap(src, relativeX, relativeY, null);
	}
	
	public void drawBitmapDrawable(BitmapDrawable src, Rect region, Canvas c) {
		Rect relativeRegion = new Rect ( (int)(region.left - background.getLeft()), 
				(int)(region.top - background.getTop()), 
				(int)(region.right - background.getLeft()), 
				(int)(region.bottom - background.getTop()));
		src.setBounds(relativeRegion);
		src.draw(c);
	}
	
	public void drawBitmapDrawable(BitmapDrawable src, Canvas c) {
		// Uses this sprite's own box, so the drawable is stretched to width by height.
		Rect region = new Rect((int)x, (int)y, (int)x + width, (int)y + height);
		Rect relativeRegion = new Rect ( (int)(region.left - background.getLeft()), 
										 (int)(region.top - background.getTop()), 
										 (int)(region.right - background.getLeft()), 
										 (int)(region.bottom - background.getTop()));
		src.setBounds(relativeRegion);
		src.draw(c);
	}
	
	public void drawRelativeRectangle(Rect region, Paint paint, Canvas c) {
		Rect relativeRegion = new Rect ( (int)(region.left - background.getLeft()), 
										 (int)(region.top - background.getTop()), 
										 (int)(region.right - background.getLeft()), 
										 (int)(region.bottom - background.getTop()));
		c.drawRect(relativeRegion, paint);
	}
	
	public int getHitPoints(){
		// Default for sprites without hit points.
		return 0;
	}
}
