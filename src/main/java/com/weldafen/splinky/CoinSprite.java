/*
 * A coin pulled toward the player by a force that weakens with distance. draw moves the coin by
 * the raw pull each frame. drawCoin moves it by a damped velocity, fades it after 150 calls and
 * returns false once it has lived past turnTime, so the caller can drop it. Both methods post the
 * coin's centre to reconMap every frame.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class CoinSprite extends SpawnableItem {
    private int amount = 1;

    protected double xVel;
    protected double yVel;
    protected double xGravityVector;
    protected double yGravityVector;
    protected int turnTime = 210;
    /**
     * Alpha lost per frame while the coin fades.
     */
    protected int delta = 24;
    protected int alpha = 255;

    protected Splinky splinky;

    private BitmapDrawable coinDrawable;

    private static Bitmap coinBitmap;

    public CoinSprite(){
        splinky = gameView.player;
        if (coinBitmap == null){
            coinBitmap = BitmapFactory.decodeResource(resource, R.drawable.cointhree_small);
        }

        coinDrawable = new BitmapDrawable(coinBitmap);

        width = coinBitmap.getWidth();
        height = coinBitmap.getHeight();
        turns = 0;
    }

    public CoinSprite(Coordinate c){

        if (coinBitmap == null){
            coinBitmap = BitmapFactory.decodeResource(resource, R.drawable.cointhree_small);
        }

        coinDrawable = new BitmapDrawable(coinBitmap);
        setCenterCoordinate(c);

        width = coinBitmap.getWidth();
        height = coinBitmap.getHeight();
        turns = 0;

        splinky = gameView.player;
    }

    public void draw(Canvas c){

        calculateGravityField();

        x = (float) (x +xGravityVector);
        y = (float) (y + yGravityVector);
        drawBitmap(coinBitmap, c);
        reconMap.postBlip(getCentroid(), GameResources.COIN_BLIP);
        turns++;

    }

    public boolean drawCoin(Canvas c){

        calculateGravityField();

        x = (float) (x +xVel);
        y = (float) (y + yVel);
        reconMap.postBlip(getCentroid(), GameResources.COIN_BLIP);
        turns++;

        // Fading starts on the 151st call. Alpha drops from 255 by 24 each frame and hits the
        // floor of 5 after 11 frames, since 255 - 264 is below 5.
        if (turns > 150){
            alpha= alpha - delta;
            if (alpha < 5){
                alpha = 5;
            }
            coinDrawable.setAlpha(alpha);
        }

        drawBitmapDrawable(coinDrawable, c);

        // The 211th call still draws the coin, then returns false.
        if (turns > turnTime) {
            return false;
        } else {
            return true;
        }

    }

    public int getAmount(){
        return amount;
    }

    public void calculateGravityField(){
        Coordinate playerCoordinate = splinky.getCentroid();
        double X = x - playerCoordinate.getX();
        double Y = y - playerCoordinate.getY();
        // r is the squared distance raised to 1.3, so the pull toward the player is 2000 /
        // distance^1.6. At distance 100 that is about 2000 / 1585, roughly 1.26 pixels. When the
        // coin's x and y, not its centroid, equal the player's centroid, both components become
        // NaN.
        double r = Math.pow(X*X + Y*Y, 1.3);
        double A = 2000;
        xGravityVector = -X/r*A;
        yGravityVector = -Y/r*A;

        // The velocity keeps 80% of its value each call before the new pull is added.
        xVel = xVel*0.8;
        yVel = yVel*0.8;
        xVel = xVel + xGravityVector;
        yVel = yVel + yGravityVector;
    }
}
