/*
 * Defines a fast enemy with one hit point that chases the player when close and explores
 * otherwise. Each frame, draw picks a mode: a spawn-in animation until the enemy is in play, a
 * shell-only update while captured, or a standard move that plans a path, updates position, draws
 * the sprite, health bar and frozen shell, and posts a map blip. Paths are queued as per-step
 * speeds in xSpeeds and ySpeeds and are recomputed only when those queues are empty.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class FastEnemy extends TargetableSprite {
    
    private BitmapDrawable spawnIn;
    private static Bitmap speedEnemyBitmap;
    private HealthBar healthbar;
    private Splinky player;
    
    public FastEnemy(Coordinate startLoc) {
        attackDamage = 20;
        
        // The bitmap is static and decoded on first construction; width and height are taken from
        // it before centering on startLoc.
        if(speedEnemyBitmap == null)
            speedEnemyBitmap = BitmapFactory.decodeResource(resource, R.drawable.speed_enemy);
        width = speedEnemyBitmap.getWidth();
        height = speedEnemyBitmap.getHeight();
        
        maxHitPoints = 1;
        hitPoints = maxHitPoints;
        
        setCenterCoordinate(startLoc);
        healthbar = new HealthBar(this, hitPoints);
        spawnIn = new BitmapDrawable(speedEnemyBitmap);
        frozenShell = new FrozenShell(this);
        
        player = gameView.player;
        
        mass = 200;
        speed = 6.5;
    }
    
    public FastEnemy() {
        attackDamage = 20;
        
        speedEnemyBitmap = BitmapFactory.decodeResource(resource, R.drawable.speed_enemy);
        maxHitPoints = 1;
        width = speedEnemyBitmap.getWidth();
        height = speedEnemyBitmap.getHeight();
        hitPoints = maxHitPoints;
        healthbar = new HealthBar(this, hitPoints);
        spawnIn = new BitmapDrawable(speedEnemyBitmap);
        frozenShell = new FrozenShell(this);
        speed = 6.5;
        player = gameView.player;
    }
    
    // Choose path to explore or chase player
    public void determinePath() {
        setTarget();
        // Beyond 600 from the player it explores; at 600 or closer it chases.
        if(targetDistance > 600) 
            determineExplorePath();
        else determineChasePath();
    }

    // Chase player
    private void determineChasePath() {
        // Refilled only when the queue is empty, so the heading is re-aimed only after the five
        // queued steps drain.
        if(xSpeeds.isEmpty()) {
            double xUnit, yUnit;
            double magnitude;
            double xDiff = target.getCentroid().getX() - getCentroid().getX();
            double yDiff = target.getCentroid().getY() - getCentroid().getY();
            
            magnitude = Math.pow((xDiff * xDiff + yDiff * yDiff), 0.5);
            
            // Normalizes the offset and scales it by speed: offset (30, 40) has magnitude 50,
            // giving per-step speeds 3.9 and 5.2.
            xUnit = xDiff/magnitude;
            xUnit *= speed;
            yUnit = yDiff/magnitude;
            yUnit *= speed;
            
            for(int i = 0; i < 5; i++) {
                xSpeeds.add((float) xUnit);
                ySpeeds.add((float) yUnit);
            }
        }
        
    }
    
    // Explore with given logic
    private void determineExplorePath() {
        if(xSpeeds.isEmpty()) {
            double xDiff = target.getCentroid().getX() - getCentroid().getX();
            double yDiff = target.getCentroid().getY() - getCentroid().getY();
                
            double measure = Math.pow((xDiff * xDiff + yDiff * yDiff), 0.5);
            // A centroid separation under 150 triggers the nearby-enemy notice before the explore
            // path is built.
            if(measure < 150) splinky.notifyEnemyNearby();
            
            VelocityVector path = enemyLogic.createPath(this);
            combinePath(path);
        

            // An explore heading is held for 50 steps, ten times as long as a chase heading.
            for(int i = 0; i < 50; i++) {
                xSpeeds.add((float) (xVel * speed));
                ySpeeds.add((float) (yVel * speed));
            }
        }
    }
    
    public void setTarget() {
        target = player;
        targetDistance = distanceToSprite(player);
        
    }

    
    // Draw the sprite on the canvas
    public void draw(Canvas c) {
        if(!inPlay) {
            drawSpawnIn(spawnIn, c);
        }
        else if(isCaptured) {
            captureMove(c);
        } else standardMove(c);
        
        // Bomb handling runs in every state, including before the enemy is in play.
        if(hasBomb) explosionMove(c);
    }
    
    private void standardMove(Canvas c) {
        determinePath();    
        updatePosition();
        calcExternalFields();
        
        drawBitmap(speedEnemyBitmap, c);
        healthbar.draw(c);
        reconMap.postBlip(getCentroid(), GameResources.SPEED_GUY_BLIP);
        frozenShell.draw(c);
    }
    
    /**
     * Captured enemies neither plan a path nor advance their position, but external fields still
     * apply and the shell is still drawn.
     */
    private void captureMove(Canvas c) {
        calcExternalFields();
        drawBitmap(speedEnemyBitmap, c);
        frozenShell.draw(c);
    }
    
    
    public Bitmap getCurBitmap() {
        return speedEnemyBitmap;
    }
    
    @Override
    public boolean shrink() {
        // Any shrink kills this enemy outright by zeroing its hit points.
        hitPoints = 0;
        return true;
    }
    
    public boolean intersects(Sprite c) {
        if(!(c instanceof Splinky)) {
            return super.intersects(c);
        }        
        
        // Against the player the hit test is stricter: it counts only when the player's area
        // contains this enemy's centroid.
        return c.containsCoordinate(getCentroid());
    }

}
