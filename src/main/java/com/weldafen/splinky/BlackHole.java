/*
 * A sprite that wanders toward a random target, moving at most one pixel per axis per call and
 * staying inside the game view. updatePosition picks a new target inside the canvas on the first
 * call and again once the counter passes 500. It then fills two queues with three identical steps
 * and pops one step per call, so the direction is recomputed every third call.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.Queue;

public class BlackHole extends Sprite{

    private Queue<Integer> xSpeeds = new LinkedList<Integer>();
    private Queue<Integer> ySpeeds = new LinkedList<Integer>();
    private Bitmap blackHoleBitmap;
    private Coordinate target;

    /**
     * Counts updatePosition calls since the target was last chosen.
     */
    private int turns;

    public BlackHole(){
        // No black hole picture ships, so the hole is drawn with the gravity cannon's circle.
        blackHoleBitmap = BitmapFactory.decodeResource(resource, R.drawable.gravity_cannon);
        width = blackHoleBitmap.getWidth();
        height = blackHoleBitmap.getHeight();
        turns = 0;
    }
    @Override
    public void draw(Canvas c) {
        drawBitmap(blackHoleBitmap, c);
    }

    public void updatePosition(GameView gameView, Canvas c){
        turns = turns + 1;
        if (target == null || turns > 500){
            turns = 0;
            int xTarg = (int)(Math.random()*c.getWidth());
            int yTarg = (int)(Math.random()*c.getHeight());
            target = new Coordinate(xTarg, yTarg);
        }

        if (xSpeeds.isEmpty()){
            for (int i = 0; i < 3; i++){
                Coordinate trackLoc = getCentroid();
                Coordinate tarLoc = target;
                double xDiff = trackLoc.getX() - tarLoc.getX();
                double yDiff = trackLoc.getY() - tarLoc.getY();
                double magnitude = Math.pow(xDiff * xDiff + yDiff * yDiff, 0.5);
                // The unit vector is scaled by 1.5 and then truncated toward zero, which gives
                // each axis -1, 0 or 1: 0.707 becomes 1.06 and then 1, while 0.5 becomes 0.75 and
                // then 0. At the target the magnitude is zero and the division gives NaN. (int)NaN
                // is 0, so the hole stops.
                double xUnitVector = (-xDiff/magnitude)*1.5;
                double yUnitVector =  (-yDiff/magnitude)*1.5;
                int xSpeed = (int)xUnitVector;
                int ySpeed = (int)yUnitVector;
                xSpeeds.add(xSpeed);
                ySpeeds.add(ySpeed);
            }

        } if (xSpeeds.size() !=0 && ySpeeds.size() != 0) {
            x = x + xSpeeds.remove();
            y = y + ySpeeds.remove();

            if (y >= (gameView.getHeight() - height)){
                y = gameView.getHeight() - height;
            }
            if (y <= 0) {
                y = 0;
            }
            if (x >= (gameView.getWidth() - width)){
                x = gameView.getWidth() - width;
            }
            if (x <= 0) {
                x = 0;
            }

        }


    }



}
