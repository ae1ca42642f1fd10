/*
 * Implements the player sprite, steered by device tilt, pulled by black holes and pushed by
 * decaying bounce speeds. For each move, calculateGravityField and updateSpeed fill fields that
 * updatePosition then adds into one velocity, and the result is clamped to the game area. draw
 * picks a normal or scared face, each with a blink frame, decays the bounce speeds, draws the
 * shield and gravity cannon and posts a map blip. The shield flag and the shield object are
 * tracked separately: the object lingers until it reports inactive.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

public class Splinky extends DestroyableSprite{
	
	/**
	 * Rebuilt from zero on each calculateGravityField call, as whole pixels per update.
	 */
	public int xGravityVector;
	public int yGravityVector;
	private double xVelocityVector;
	private double yVelocityVector;
	private double xUnitVector;
	private double yUnitVector;
	private double magnitude;
	public double ySpeed = 0;
	public double xSpeed = 0;
	public double speedMultiplier = 2.5;
	public int speedY= 0;
	/**
	 * Cut by a factor of 1.3 with truncation on every draw, so 10 decays 7, 5, 3, 2, 1, 0.
	 */
	public int bounceSpeedX = 0;
	public int bounceSpeedY= 0;
	/**
	 * Set to 36 by notifyEnemyNearby and decremented at the start of each draw, so the scared face
	 * shows for the next 35 draws.
	 */
	private int scaredCounter;
	private boolean isAlive = true;
	private int scaredMax = 36;
	private double tiltAdjust;
	boolean usingSplinkyChild = false;
	private boolean gravityCannonEnabled = false;
	private boolean gravityCaptureEnabled = false;
	/**
	 * Grows each draw and is reset to 0 with a chance of 0.009 per draw; the blink frame shows
	 * while it is below blinkMax.
	 */
	private int blinkCounter;
	private int blinkMax = 7;
	private GravityCannon gravityCannon;
	
	private Bitmap goodGuyBM;
	private BitmapDrawable goodGuy;
	private BitmapDrawable scaredSplinky;
	private BitmapDrawable scaredSplinkyBlinking;
	private BitmapDrawable goodGuyBlinking;
	
	public int turns;
	public int shieldImmunityBuffer;
	private boolean hasShield;
	private SplinkyFlame flame;
	private PlayerShield playerShield;
	
	public Splinky() {
		super();
		setTiltSensitivity();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at the resource's pixel size without density scaling, so width and height match
		// the image file.
		opts.inScaled = false;
		goodGuyBM = BitmapFactory.decodeResource(resource, R.drawable.splinky, opts);
		goodGuy = new BitmapDrawable(resource, BitmapFactory.decodeResource(
				resource, R.drawable.splinky, opts));
		scaredSplinky = new BitmapDrawable(resource, BitmapFactory.decodeResource(
				resource, R.drawable.splinky_sad, opts));
		scaredSplinkyBlinking = new BitmapDrawable(resource, BitmapFactory.decodeResource(
				resource, R.drawable.splinky_sad_blinking, opts));
		goodGuyBlinking = new BitmapDrawable(resource, BitmapFactory.decodeResource(
				resource, R.drawable.splinky_normal_blinkying, opts));
		width = goodGuyBM.getWidth();
		height = goodGuyBM.getHeight();
		if (usingSplinkyChild) {
			goodGuy = new BitmapDrawable(BitmapFactory.decodeResource(
					resource, R.drawable.splinky_child));
			scaredSplinky = new BitmapDrawable(BitmapFactory.decodeResource(
					resource, R.drawable.splinky_child));
			width = 50;
			height = 50;
		}
		
		// For a 1600 by 1200 game area, the sprite starts centred at (600, 450).
		setCenterCoordinate(new Coordinate(background.getTotalGameWidth()*3/8, 
				background.getTotalGameHeight()*3/8));
		turns = 0;
		shieldImmunityBuffer = 0;
		hasShield = false;
		flame = new SplinkyFlame();
		gravityCannon = new GravityCannon(this);
	}
	
	private void setTiltSensitivity() {
		// Works out to 0.5 plus sensitivity divided by 10, so sensitivity 5 gives a factor of 1.0
		// and sensitivity 0 halves the tilt.
		tiltAdjust = 1 - (.5 - this.gameView.db.getSensitivity()/10.0);
	}
	
	public void draw(Canvas canvas) {
		
		scaredCounter--;
		flame.draw(canvas);
		Rect bounds = new Rect((int) x, (int)y, (int) (x+width), 
				(int) (y+height));
		// blinking splinky
		double rand = Math.random();
		blinkCounter++;
		if (rand < 0.009) {
			blinkCounter = 0;
		}
		
		if (scaredCounter <= 0) {
			if (blinkCounter < blinkMax) {
				drawBitmapDrawable(goodGuyBlinking, bounds, canvas);
			} else {
				drawBitmapDrawable(goodGuy, bounds, canvas);
			}
		} else {
			if (blinkCounter < blinkMax) {
				drawBitmapDrawable(scaredSplinkyBlinking, bounds, canvas);
			} else {
				drawBitmapDrawable(scaredSplinky, bounds, canvas);
			}
		}
		
		// Runs once per draw, so bounce decay is tied to the frame rate.
		this.bounceSpeedX = (int)(this.bounceSpeedX / 1.3); 
		this.bounceSpeedY = (int)(this.bounceSpeedY / 1.3);
		
		if (playerShield != null) {
			playerShield.draw(canvas);
			// Dropping the inactive shield makes hasShieldBuffer return false from then on.
			if (! playerShield.isActive()) playerShield = null;
		}
		// The cannon is drawn when it is enabled, or when capture is on and no circle is open.
		if (this.gravityCannonEnabled || (this.gravityCannon.getCaptureEnabled() && ! this.gravityCannon.openCircle())) 
			this.gravityCannon.draw(canvas);
		reconMap.postBlip(this.getCentroid(), GameResources.SPLINKY_BLIP);
	}
	
	
	/**
	 * The arguments are swapped: x feeds ySpeed and y feeds xSpeed. After scaling, each axis is
	 * clamped to plus or minus 7, so a reading of 10 at factor 1.0 becomes 7.
	 */
	public void updateSpeed(float x, float y){
		this.xSpeed = y;
		this.ySpeed = x;
		xSpeed*=tiltAdjust;
		ySpeed*=tiltAdjust;
		if (xSpeed > 7.0) xSpeed = 7.0;
		if (ySpeed > 7.0) ySpeed = 7.0;
		if (xSpeed < -7.0) xSpeed = -7.0;
		if (ySpeed < -7.0) ySpeed = -7.0;
	}
	
	//getShield
	public boolean hasShield(){
		return hasShield;
	}
	
	public void enableShield(){
		hasShield = true;
		playerShield = new PlayerShield();
	}
	public boolean hasShieldBuffer(){
		if (playerShield == null) return false;
		else return playerShield.isActive();
	}
	
	public void changeSpeedMultiplier(double delta) {
		speedMultiplier+=delta;
	}
	
	/**
	 * Holes within 80 pixels exert no pull. Beyond that, each component is the offset divided by
	 * the distance to the power 1.5, times 25, so the pull falls off as 25 over the square root of
	 * the distance. At 100 pixels that is 2.5, and int truncation drops any component below 1.
	 * Distances are measured from the top-left corner x and y.
	 */
	public void calculateGravityField(ArrayList<BlackHole> blackHoles){
		 
		xGravityVector = 0;
		yGravityVector = 0;
		double adjustedX, adjustedY,  distance;
		for (BlackHole bH : blackHoles){
			adjustedX = x - bH.getX();
			adjustedY = y - bH.getY();
			distance = Math.sqrt((adjustedX*adjustedX)+(adjustedY*adjustedY));
			if (distance > 80) {
				distance = Math.pow(distance, 1.5);
				xGravityVector += (int) ((-adjustedX / distance)*25.0);
				yGravityVector += (int) ((-adjustedY / distance)*25.0);	
			} 
		}	
	}
	
	public void notifyEnemyNearby() {
		scaredCounter = scaredMax;
	}
	
	   
	public void updatePosition(GameView gameView){
		
		// For example, bounce 2, tilt 3 times 2.5, and gravity -1 give 8.5.
		xVelocityVector = bounceSpeedX + (xSpeed*speedMultiplier) + xGravityVector;
		yVelocityVector = bounceSpeedY + (ySpeed*speedMultiplier) + yGravityVector;
	
		magnitude = Math.pow((xVelocityVector*xVelocityVector) + (yVelocityVector*yVelocityVector), .5);
	
		// At rest the last direction is kept, since a zero magnitude has none.
		if (magnitude > 0) {
			xUnitVector = xVelocityVector/magnitude;
		    yUnitVector = yVelocityVector/magnitude;
		}


	       setX((int)(x + xVelocityVector));
	       setY((int)(y + yVelocityVector));
	        // Clamps the new position so the whole sprite stays within the game area.
	        if(y >= background.getTotalGameHeight()-height){
	            y = background.getTotalGameHeight()-height;
	                        }
	            if(y <= 0){
	                        y = 0;
	                        }
	            if(x >= background.getTotalGameWidth()-width){
	                        x = background.getTotalGameWidth()-width;
	                        }
	            if(x <= 0){
	                        x = 0;
	                        }
	}
	
	public double getXUnitVector() {
		// The x component is returned negated while y is returned as stored.
		return -xUnitVector;
	}

	public double getYUnitVector() {
		return yUnitVector;
	}
	
	public double getMagnitude() {
		return magnitude;
	}
	
	public double getXVelocityVector() {
		return xVelocityVector;
	}

	public double getYVelocityVector() {
		return yVelocityVector;
	}

	public boolean isAlive() {
		return isAlive;
	}
	
	public void disableShield() {
		// The pop sound plays only when a shield was actually up.
		if (hasShield) GameView.gameResources.playSound(GameResources.SHIELD_POP);
		hasShield = false;
		playerShield.setBroken();
	}
	
	public void enableGravityCannon(boolean e) {
		gravityCannonEnabled = e;
	}
	
	public boolean getGravityCannonEnabled() {
		return gravityCannonEnabled;
	}
	
	public GravityCannon getGravityCannon() {
		return gravityCannon;
	}
	
	public void gravityCaptureEnabled(boolean b) {
		gravityCaptureEnabled = b;
		gravityCannon.enableCapture(b);
	}
	
	public boolean hasGravityCaptureCircle() {
		return gravityCaptureEnabled && gravityCannon.openCircle();
	}
	
	public boolean enemyInteresectsCaptureCircle(TargetableSprite bGuy) {
		return gravityCannon.enemyIntersectsCaptureCircle(bGuy);
	}
}
