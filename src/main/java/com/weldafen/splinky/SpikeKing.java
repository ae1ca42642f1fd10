/*
 * Defines a large enemy sprite that homes in on a target, can shrink under attack and offers four
 * guard slots around itself. Every instance shares one bitmap, which is decoded when the first
 * instance is built. Each frame, draw picks a state: spawning in, captured and held still, or
 * moving. Moving re-aims at the target, advances, posts a map blip and draws the health bar and
 * frozen shell. Guards are tracked both by reference and by the list of slot numbers still open,
 * and their positions are computed from the centroid.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

public class SpikeKing extends TargetableSprite{
	/**
	 * Slot numbers not yet filled: 1 top, 2 bottom, 3 right, 4 left; each guard setter removes its
	 * own number.
	 */
	private ArrayList<Integer> openGaurds;
	private EnemySprite topGaurd;
	private EnemySprite bottomGaurd;
	private EnemySprite rightGaurd;
	private EnemySprite leftGaurd;
	private BitmapDrawable spawnIn;
	private BitmapDrawable spikeKing;
	private HealthBar healthbar;
	private int turns;
	private int shrinkCount;
	/**
	 * Static, so the decode below runs only on the first construction and later instances reuse
	 * the same bitmap.
	 */
	private static Bitmap spikeKingBitmap;
	
	public SpikeKing () {
		super();
		attackDamage = 80;
		shrinkCount = 0;
		if (spikeKingBitmap == null) 
			spikeKingBitmap = BitmapFactory.decodeResource(resource, R.drawable.spike_king);
		// Taken from the bitmap at full size; shrink later halves these in place.
		width = spikeKingBitmap.getWidth();
		height = spikeKingBitmap.getHeight();
		openGaurds = new ArrayList<Integer>();
		openGaurds.add(1);
		openGaurds.add(2);
		openGaurds.add(3);
		openGaurds.add(4);
		maxHitPoints = 380;
		hitPoints = maxHitPoints;
		healthbar = new HealthBar(this, maxHitPoints);
		
		//LoadAllImages:
		spawnIn = new BitmapDrawable(spikeKingBitmap);
		spikeKing = new BitmapDrawable(spikeKingBitmap);
		
		frozenShell = new FrozenShell(this);
		mass = 150;
		speed=2.5;
	}
	
	/**
	 * A sprite not yet in play only shows the spawn-in image, and a captured one is drawn without
	 * moving; the bomb explosion is drawn last so it sits on top in every state.
	 */
	public void draw(Canvas canvas) {
		if (!this.inPlay)
			drawSpawnIn(spawnIn, canvas);
		else if (isCaptured)
			captureMove(canvas);
		else 
			standardMove(canvas);
		if (hasBomb) this.explosionMove(canvas);
	}
	
	private void standardMove(Canvas canvas) {
		determinePath();
		updatePosition();
		calcExternalFields();
		this.reconMap.postBlip(this.getCentroid(), GameResources.SPIKE_KING_BLIP);
		Rect bounds = new Rect((int)x, (int)y, (int)x + this.width, (int) y + this.height);
		drawBitmapDrawable(spikeKing, bounds, canvas);
		healthbar.draw(canvas);
		frozenShell.draw(canvas);
	}
	
	/**
	 * Skips path finding, position update, map blip and health bar, so a captured sprite stays
	 * where it was caught.
	 */
	private void captureMove(Canvas canvas) {
		calcExternalFields();
		Rect bounds = new Rect((int)x, (int)y, (int)x + this.width, (int) y + this.height);
		drawBitmapDrawable(spikeKing, bounds, canvas);
		frozenShell.draw(canvas);
	}
	
	public int getTurns() {
		return turns;
	}
	
	public void setCoordinate(Coordinate spawnLoc) {
		super.setX(spawnLoc.getX());
		super.setY(spawnLoc.getY());
	}
	public boolean hasTopGaurd(){
		if (topGaurd!= null) return true;
		else return false;
	}
	public boolean hasBottomGaurd(){
		if (bottomGaurd!= null) return true;
		else return false;
	}
	public boolean hasRightGaurd(){
		if (rightGaurd!= null) return true;
		else return false;
	}
	public boolean hasLeftGaurd(){
		if (leftGaurd!= null) return true;
		else return false;
	}
	public ArrayList<Integer> openGaurds(){
		return openGaurds;
	}
	/**
	 * Passing an Integer makes remove delete by value rather than by index; calling a setter twice
	 * leaves the list unchanged.
	 */
	public void setTopGaurd(EnemySprite gaurd){
		topGaurd = gaurd;
		openGaurds.remove(new Integer(1));
	}
	public void setBottomGaurd(EnemySprite gaurd){
		bottomGaurd = gaurd;
		openGaurds.remove(new Integer(2));
	}
	public void setRightGaurd(EnemySprite gaurd){
		rightGaurd = gaurd;
		openGaurds.remove(new Integer(3));
	}
	public void setLeftGaurd(EnemySprite gaurd){
		leftGaurd = gaurd;
		openGaurds.remove(new Integer(4));
	}
	public Coordinate getTopGaurdLoc(Sprite gaurd){
		// Offsets the guard from the centroid by its own height plus 25 pixels up; screen y grows
		// downward.
		Coordinate heightBuffer = new Coordinate(0, -gaurd.getHeight()-25);
		return this.getCentroid().combineCoordinate(heightBuffer);
	}
	/**
	 * Mirrors the top slot: a guard 40 pixels tall sits 65 pixels below the centroid.
	 */
	public Coordinate getBottomGaurdLoc(Sprite gaurd){
		Coordinate heightBuffer = new Coordinate(0, gaurd.getHeight()+25);
		return this.getCentroid().combineCoordinate(heightBuffer);
	}
	/**
	 * Uses the guard's width, since this slot is offset sideways.
	 */
	public Coordinate getLeftGaurdLoc(Sprite gaurd){
		Coordinate widthBuffer = new Coordinate(-gaurd.getWidth()-25, 0);
		return this.getCentroid().combineCoordinate(widthBuffer);
	}
	public Coordinate getRightGaurdLoc(Sprite gaurd){
		Coordinate widthBuffer = new Coordinate(gaurd.getWidth()+25, 0);
		return this.getCentroid().combineCoordinate(widthBuffer);
	}
	
	/**
	 * A new heading is computed only once the speed queues are empty. The offset to the target is
	 * normalised and scaled by speed; an offset of (30, 40) has magnitude 50 and gives (1.5, 2.0)
	 * at speed 2.5. That step is queued five times, so the aim is refreshed only when all five are
	 * used.
	 */
	public void determinePath() {
		setTarget();
		if (xSpeeds.isEmpty()) {
			double xDiff = target.getCentroid().getX() - (double)this.getCentroid().getX();
			double yDiff = target.getCentroid().getY() - (double)this.getCentroid().getY();
			double magnitude = Math.pow((xDiff * xDiff + yDiff * yDiff), .5);
			double xUnitVector = (xDiff/magnitude)*speed;
			double yUnitVector = (yDiff/magnitude)*speed;
			
			for (int i = 0; i < 5; ++i){
				this.xSpeeds.add((float) xUnitVector);
				this.ySpeeds.add((float) yUnitVector);
			}	
			
		}
	}
	@Override
	public int getHitPoints() {
		return hitPoints;
	}

	@Override
	public Bitmap getCurBitmap() {
		return spikeKingBitmap;
	}

	/**
	 * The first two calls halve the size and the maximum hit points with integer division, 380 to
	 * 190 to 95. The third call sets hit points to 0 and is the only call that returns true.
	 */
	@Override
	public boolean shrink() {
		boolean result = false;
		shrinkCount++;
		if (shrinkCount == 3) {
			hitPoints = 0;
			result = true;
		}
		else {
			width = getWidth()/2;
			height = getHeight()/2;
			maxHitPoints = maxHitPoints/2;
			// Keeps current hit points within the new, smaller maximum.
			if (hitPoints > maxHitPoints) hitPoints = maxHitPoints;
			healthbar.resizeHealthBar();
			frozenShell.resize();
		}
		return result;
	}
	
	@Override
	public boolean intersects(Sprite s) {
		boolean intersect;
		if (s instanceof Splinky) {
			Rect kingBounds = new Rect((int) this.getX() + 20, (int) this.getY() + 20, 
					(int) this.getX() + this.getWidth() - 20, (int) this.getY() + 
					this.getHeight() - 20);
			Rect other = new Rect((int) s.getX(), (int) s.getY(), (int) s.getX() + 
					s.getWidth(), (int) s.getY() + s.getHeight());
			intersect = kingBounds.intersect(other);
		} 
		else {
			intersect = super.intersects(s);
		}
		return intersect;
	}
	
}
