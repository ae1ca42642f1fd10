package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class Sparks extends SpecialEffect {

	// each spark starts with a random speed and direction, slows down each turn
	// and fades out faster and faster
	
	protected double speed = 35;

	protected int alpha = 255;
	protected int alphaDelta = -4;
	
	protected double xChange;
	protected double yChange;
	protected BitmapDrawable sparksDrawable;
	
	public static Bitmap sparksYellowBM;
	public static Bitmap sparksBlueBM;
	public static Bitmap sparksRedBM;
	
	public Sparks(Coordinate c, int type){

		if (sparksYellowBM == null){
			sparksYellowBM = BitmapFactory.decodeResource(Sparks.resource, R.drawable.sparks);
			sparksBlueBM = BitmapFactory.decodeResource(Sparks.resource, R.drawable.blue_sparks);
			sparksRedBM = BitmapFactory.decodeResource(Sparks.resource, R.drawable.red_sparks);
		}
		
		setCenterCoordinate(c);

		// One random r sets both speed and split. Speed is 35r, x is 35r² and y is 35r - 35r², so
		// for r = 0.5 the speed is 17.5 with 8.75 on each axis.
		double rand = Math.random();
		speed = speed * rand;
		
		xChange = speed * rand;
		yChange = speed - xChange;
		
		double randTwo = Math.random();
		double randThree = Math.random();

		// Independent random signs send sparks into any of the four quadrants.
		if (randTwo > .5){
			xChange = xChange * -1;
		}
		
		if (randThree > .5){
			yChange = yChange * -1;
		}		

		
		// for each particle, make a new drawable with new to get each to have different alphas
		// type 1 is yellow, 2 is red, 3 is blue
		if (type == 1){
			sparksDrawable = new BitmapDrawable(resource, sparksYellowBM);
		} else if (type == 2){
			sparksDrawable = new BitmapDrawable(resource, sparksRedBM);
		} else if (type == 3){
			sparksDrawable = new BitmapDrawable(resource, sparksBlueBM);
		}
		
		width = sparksYellowBM.getWidth();
		height = sparksYellowBM.getHeight();
	}
	
	@Override
	public void draw(Canvas c) {}

	@Override
	public boolean drawSpecialEffect(Canvas c) {
		// slow down to make it more drunk
		xChange = xChange * .8;
		yChange = yChange * .8;
		
		x = (float) (x + xChange);
		y = (float) (y + yChange);
		
		// Alpha falls by 4, then 5, then 6 and so on. It is 8 after 19 turns and below 0 on turn
		// 20, which ends the spark.
		alpha = alpha + alphaDelta;
		alphaDelta--;
		
		sparksDrawable.setAlpha(alpha);

		if (alpha < 0){
			return false; // no longer alive drawable
		}
		drawBitmapDrawable(sparksDrawable, c);
		return true;
	}
}
