/*
 * Scrolls a tiled menu background by one pixel per draw call, copying a canvas-sized window of the
 * bitmap onto whatever canvas it is handed. drawMenuBackground reads the window size from the
 * canvas before determineGamePlane shifts it, so the source rectangle always matches the target
 * size.
 */
package com.weldafen.splinky;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MenuBackground {

	private Paint menuPaint;
	private int scrollX = 1500;
	private int width;
	private int height;
	private Rect drawArea;
	private Rect gamePlane;
	private static Bitmap menuBackgroundBM;
	SurfaceView menuBackground;

	public MenuBackground(SurfaceView menuBackground, Resources resource){
		this.menuBackground = menuBackground;
		if (menuBackgroundBM == null)
			menuBackgroundBM = BitmapFactory.decodeResource(resource, R.drawable.menu_background);
		menuPaint = new Paint();
		menuPaint.setShader(new BitmapShader(menuBackgroundBM, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	public void drawMenuBackground(Canvas c){
		if(c!=null){
			drawArea = new Rect(0,0,c.getWidth(),c.getHeight());
			width = c.getWidth();
			height = c.getHeight();
			determineGamePlane();
			c.drawBitmap(menuBackgroundBM, gamePlane, drawArea, menuPaint);
		}
	}

	public void determineGamePlane(){
		scrollX++;
		// Wraps to the left edge once the window would overrun the bitmap. With a 3000-pixel
		// bitmap and a 1280-pixel canvas, the jump back happens when scrollX reaches 1721.
		if(scrollX + width > menuBackgroundBM.getWidth()){
			scrollX = 0;
		}
		gamePlane = new Rect(scrollX, 0, scrollX + width, height);
	}

	public SurfaceHolder getHolder(){
		return menuBackground.getHolder();
	}

}
