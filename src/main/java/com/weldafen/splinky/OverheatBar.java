/*
 * Draws a heat gauge onto its own SurfaceView: a black fill, then a dark red bar sized to the heat
 * level, then a background image over the top. upDate does the whole lock, draw, unlock-and-post
 * cycle, and it skips drawing when lockCanvas yields null.
 */
package com.weldafen.splinky;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class OverheatBar {

	Paint overheatPaint;
	private int height;
	private int width;
	private SurfaceView overHeatBar;
	private BitmapDrawable background;

	public OverheatBar(SurfaceView overHeatBar, Resources resources){
		this.overHeatBar = overHeatBar;
		overheatPaint = new Paint();
		overheatPaint.setColor(Color.rgb(150, 0, 0));
		overheatPaint.setStrokeWidth(2);
		background = new BitmapDrawable(BitmapFactory.decodeResource(resources,R.drawable.overheatbackground));
	}

	public void upDate(double heatLevel){
		SurfaceHolder h = overHeatBar.getHolder();
		Canvas c = h.lockCanvas();
		
		if(c!=null){
			width = overHeatBar.getWidth();
			height = overHeatBar.getHeight();
			background.setBounds(0,0,width, height);
			double heatWidth = calcHeatWidth(heatLevel);
			Rect r = new Rect(0,0,(int)(heatWidth),c.getHeight());
			c.drawColor(Color.BLACK);
			c.drawRect(r, overheatPaint);	
			background.draw(c);
			h.unlockCanvasAndPost(c);
		}
		
	}

	private double calcHeatWidth(double heatLevel) {
		// Full heat fills only 80% of the view. For example, heat 50 on a 400-pixel view gives 160
		// pixels.
		return (.8*heatLevel/100)*width;
	}


}
