/*
 * Coin with a fixed amount that drifts toward the player under a damped gravity pull. It starts
 * fading after 150 frames, and drawCoin returns false to ask for removal once turns exceeds
 * turnTime.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class MoneyBag extends CoinSprite{

	private static Bitmap moneyBag;
	private BitmapDrawable moneyBagDrawable;
	private int amount;
	
	public MoneyBag(Coordinate c, int amount){
		//Load the shared bitmap on first use
		if(moneyBag == null){
			moneyBag = BitmapFactory.decodeResource(resource, R.drawable.money_bag);
		}
		setCenterCoordinate(c);
		width = 40;
		height = 40;
		moneyBagDrawable = new BitmapDrawable(moneyBag);
		turns = 0;
		this.amount = amount;
	}
	
	public MoneyBag(int amount){
		moneyBag = BitmapFactory.decodeResource(resource, R.drawable.money_bag);
		width = 40;
		height = 40;
		moneyBagDrawable = new BitmapDrawable(moneyBag);
		turns = 0;
		this.amount = amount;
	}

	@Override
	public boolean drawCoin(Canvas c) {
		calculateGravityField();
		x += xVel;
		y += yVel;
		reconMap.postBlip(getCentroid(), GameResources.COIN_BLIP);
		turns++;
		if(turns > 150){
			alpha -= delta;
			moneyBagDrawable.setAlpha(alpha);
		}
		drawBitmapDrawable(moneyBagDrawable, c);
		if(turns > turnTime){
			return false;
		}
		return true;
	}

	@Override
	public int getAmount() {
		return amount;
	}

	@Override
	public void calculateGravityField() {
		double distanceX = x - splinky.getCentroid().getX();
		double distanceY = y - splinky.getCentroid().getY();
		// The pull falls off as distance to the power -1.6. At 100 pixels the denominator is
		// 10000^1.3 ≈ 158,000, giving an acceleration of about 0.95 per frame.
		double radiusSquared = Math.pow((distanceX*distanceX) + (distanceY*distanceY), 1.3);
		xGravityVector = -distanceX/radiusSquared*1500;//Adjusts the strength of gravity.
		yGravityVector = -distanceY/radiusSquared*1500;
		// Velocity keeps 80% each frame before the pull is added, so a constant pull cannot grow
		// it without bound: it settles near five times the per-frame acceleration.
		xVel = xVel * .8;
		yVel = yVel * .8;
		xVel += xGravityVector;
		yVel += yGravityVector;
	}
	
}
