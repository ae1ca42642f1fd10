/*
 * Chain-lightning projectile that homes on one enemy and can fork to nearby enemies. Each fork
 * deals less damage the deeper it sits in the chain. All bombs in one chain share a single
 * alreadyHit list, so an enemy is added at most once per chain. Movement and drawing happen in
 * projectileDraw, and draw does nothing.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.LinkedList;

public class LightBomb extends TargetProjectile{

	private static Bitmap lightBomb;
	private ArrayList<TargetableSprite> alreadyHit;
	private ArrayList<TargetableSprite> enemies;
	public int damage = gameView.lightBombDamge;
	private int branchNum;
	private int branchDistance = 175; 
	private double reductionAmount = 2 - (gameView.lightBombBranchReduction)*1/100;//reduction in power per branch.
	
	public LightBomb(ArrayList<TargetableSprite> alreadyHit, Coordinate startLoc, TargetableSprite t, int branchNum){
		if(lightBomb == null){
			lightBomb = BitmapFactory.decodeResource(resource, R.drawable.lightbomb);
		}
		this.alreadyHit = alreadyHit;
		x = startLoc.getX();
		y = startLoc.getY();
		width = lightBomb.getWidth();
		height = lightBomb.getHeight();
		xSpeeds = new LinkedList<Float>();
		ySpeeds = new LinkedList<Float>();
		speed = 25;
		this.branchNum = branchNum;
		enemies = gameView.enemies;
		target = t;
		// Base damage is divided by reductionAmount raised to the branch depth. With a reduction
		// amount of 2, depth 2 deals a quarter of the base damage.
		damage = (int) (damage/Math.pow(reductionAmount, branchNum));
	}
	
	@Override
	public void draw(Canvas c) {
		
	}
	
	/** Adds forks that branch off of the main 
	 * lightening bolt.  
	 * **/
	public ArrayList<LightBomb> lightBranch(){	
		//Branches to every enemy within the trigger distance that has not been hit yet.
		ArrayList<LightBomb> newBombs = new ArrayList<LightBomb>();
		// Each enemy is marked as hit before its fork is created, which keeps later forks in the
		// same chain from targeting it again.
		for(int j = enemies.size()-1; j >= 0; j--){
			TargetableSprite curEnemy = enemies.get(j);
			if(!alreadyHit.contains(curEnemy) && distanceToSprite(curEnemy) < branchDistance){
				alreadyHit.add(curEnemy);
				newBombs.add(new LightBomb(alreadyHit, getCentroid(), curEnemy, branchNum+1));
			}
		}
		return newBombs;
	}

	@Override
	public boolean projectileDraw(Canvas c) {
		simplisticTrack();
		updatePosition();
		drawBitmap(lightBomb, c);
		return aliveTarget;
	}
	
	public int getDamage(){
		return damage;
	}
}
