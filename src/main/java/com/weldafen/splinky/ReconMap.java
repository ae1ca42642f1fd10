/*
 * Draws a scaled-down radar view of the whole game area onto its own SurfaceView. Each frame must
 * call cleanReconMap first, which locks the surface canvas and paints it black. Then postBlip runs
 * once per object, and postReconMap pushes the frame to the screen; postBlip and postReconMap do
 * nothing while the canvas is null. Game coordinates are shrunk by one ratio, and each blip type
 * picks its own colour, size and shape.
 */
package com.weldafen.splinky;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ReconMap {
	// scaled-down view of the whole game area, drawn onto its own surface
	private SurfaceView reconMap;
	private SurfaceHolder holder;
	/**
	 * Canvas locked by cleanReconMap and held until postReconMap; every postBlip call in between
	 * draws onto it.
	 */
	private Canvas canvas;
	
	private static final int CIRCLE = 1;
	private static final int SQUARE = 2;
	/**
	 * Kept in a field, so a blip type that matches no case reuses the shape chosen by the previous
	 * call.
	 */
	private int drawType;
	
	private int width;
	private int height;
	private Paint blipPaint;
	private double ratio;
	
	public ReconMap(SurfaceView reconMap, Resources resource, Background background){
		this.reconMap = reconMap;
		height = this.reconMap.getHeight();
		width= this.reconMap.getWidth();
		// The same ratio scales both axes, so the map keeps the game's proportions; e.g. a 200 px
		// high view over a 2000 px high game gives 0.1, mapping game point (1500, 800) to (150,
		// 80).
		ratio = (double)height / (double)background.getTotalGameHeight();
		blipPaint = new Paint();
		blipPaint.setStrokeWidth(3);
	}
	
	public void postBlip(Coordinate gameLoc, int blipType){
		// Coordinate reconLoc is a relative pixel location (relation to the actual game pixel location)
		Coordinate reconLoc = new Coordinate((int)(gameLoc.getX() * ratio), (int)(gameLoc.getY() * ratio)); 
		
		// Stays 0 for a blip type that no case matches, so such a blip is drawn with zero size.
		int blipSize = 0;
		if (canvas != null){
			
			// The reset clears the STROKE style and stroke width left by TARGET_CIRCLE_BLIP, so
			// later blips are filled again.
			blipPaint.reset();
		
			// colour, size and shape depend on the kind of game object
			switch(blipType){
				case GameResources.SPIKE_GUY_BLIP: 					blipPaint.setColor(Color.rgb(255, 140, 0));
											blipSize = 3;
											drawType = SQUARE;
											break;
				case GameResources.SPLINKY_BLIP: 					blipPaint.setColor(Color.rgb(0, 191, 255));
											blipSize = 3;
											drawType = SQUARE;
											break;
				case GameResources.COIN_BLIP: 					blipPaint.setColor(Color.rgb(255, 255, 0));
											blipSize = 1;
											drawType = CIRCLE;
											break;
				case GameResources.SPIKE_KING_BLIP: 					blipPaint.setColor(Color.rgb(150, 0, 0));
											blipSize = 5;
											drawType = SQUARE;
											break;
				case GameResources.SPEED_GUY_BLIP: 					blipPaint.setColor(Color.rgb(150, 0, 0));	
											blipSize = 2;
											drawType = SQUARE;
											break;
				case GameResources.SHRINK_RAY_BLIP: 					blipPaint.setColor(Color.rgb(0, 238, 0));
											blipSize = 2;
											drawType = SQUARE;
											break;
				case GameResources.FREEZE_BLAST_BLIP:					blipPaint.setColor(Color.rgb(152, 245, 255));
											blipSize = 2;
											drawType = SQUARE;
											break;
				case GameResources.MOTHER_SHIP_BLIP: 					blipPaint.setColor(Color.rgb(190, 190, 190));
											blipSize = 5;
											drawType = SQUARE;
											break;
				case GameResources.TARGET_CIRCLE_BLIP: 					blipPaint.setColor(Color.rgb(255, 0, 0));
											blipPaint.setStyle(Paint.Style.STROKE);
											blipPaint.setStrokeWidth(2);
											blipSize = 7;
											drawType = CIRCLE;
											break;
				case GameResources.PLASMA_TURRET_BLIP: 					blipPaint.setColor(Color.rgb(255, 69, 0));
											blipSize = 2;
											drawType = CIRCLE;
											break;
				case GameResources.LIGHT_TURRET_BLIP: 					blipPaint.setColor(Color.rgb(255, 235, 0));
											blipSize = 2;
											drawType = CIRCLE;
											break;
				case GameResources.ICE_TURRET_BLIP: 					blipPaint.setColor(Color.rgb(0, 240, 255));
											blipSize = 2;
											drawType = CIRCLE;
											break;
				case GameResources.BLUE_TELEPORT_BLIP: 					blipPaint.setColor(Color.rgb(20, 100, 255));
											blipSize = 4;
											drawType = CIRCLE;
											break;
				case GameResources.GREEN_TELEPORT_BLIP: 					blipPaint.setColor(Color.rgb(50, 205, 50));
											blipSize = 4;
											drawType = CIRCLE;
											break;
			}
			
			// Circles use blipSize as their radius, while squares are built outward from the
			// centre, so a square's side is twice blipSize, e.g. 6 px for a size-3 spike guy blip.
			if (drawType == CIRCLE){
				canvas.drawCircle(reconLoc.getX(), reconLoc.getY(), blipSize, blipPaint);
			} else {
				Rect r = new Rect((int)(reconLoc.getX()) - blipSize, (int)(reconLoc.getY()) - blipSize, 
						(int)(reconLoc.getX()) + blipSize, (int)(reconLoc.getY()) + blipSize); 
				canvas.drawRect(r, blipPaint);	
			}
			
		}
	}
	
	// recon map is surface view

	public void cleanReconMap(){
		holder = reconMap.getHolder();
		// lockCanvas returns null while the surface is not ready, in which case the black fill,
		// every blip and the post are all skipped for this frame.
		canvas = holder.lockCanvas();
		if (canvas != null){
			canvas.drawColor(Color.BLACK);
		}
	}
	
	public void postReconMap(){
		if (canvas != null){
			// Posts the frame and releases the lock taken in cleanReconMap; unlocking is only
			// valid after a successful lock, hence the null check.
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
