package com.weldafen.armory;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.weldafen.splinky.R;

/**
 * A bar drawn on a surface view as a row of colored blocks. It
 * draws the level of the bar based on the current value supplied to it.
 */
public class ArmoryBar {
	private SurfaceView bar;
	
	/* Width and height of the bar */
	private int width;
	private int height;
	/* Width of each drawn block of color */
	private int blockWidth;
	/* Width and height to actually draw for each block of color */
	private int drawWidth;
	private int drawHeight;
	/* Width and height of the margin inside each block of color */
	private int widthMargin = 5;
	private int heightMargin = 10;
	/* Initial position */
	private int curDrawPos;
	/* Level of the bar */
	private int level;
	/* Bar background */
	private BitmapDrawable background;
	/* Color of the outline around the bar */
	private Paint outlineColor;

	/**
	 * Call the constructor to create a new armory bar. 
	 * 
	 * @param bar Surface view to draw the armory bar on
	 * @param level Starting level of the bar
	 * @param resources Resources required to define the background for the bar
	 */
	public ArmoryBar(SurfaceView bar, int level, Resources resources) {
		this.bar = bar;
		this.level = level;
		this.background = new BitmapDrawable(BitmapFactory.decodeResource(resources,  R.drawable.bar_background));

		// Intialize the surface
		SurfaceHolder surfaceHolder = bar.getHolder();
		// Putting the surface on top with a transparent pixel format lets pixels the bar leaves
		// unpainted show the views behind it, instead of the surface's own opaque fill.
		bar.setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		this.outlineColor = new Paint();
		this.outlineColor.setStyle(Paint.Style.STROKE);
		this.outlineColor.setColor(Color.BLACK);
		this.outlineColor.setStrokeWidth(3);

		// Add a surface listener to handle the initial creation of the surface and intialize
		// the values for the required bar dimensions.  This also draws the initial state
		// of the bar to the screen
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			/* Properly draw the level at the start */
			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				// Dimensions are read here because the view's width and height are only known once
				// its surface exists. The 10 must match the fixed ten slots of drawLevel's outline
				// loop and the ten colors of getPaint.
				initalizeDimensions(10);
				drawLevel();
			}

			/* Do nothing */
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {

			}

			/* Do nothing */
			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}

		});

	}

	/**
	 * Initialize the values for the required bar dimensions.
	 * 
	 * @param numLevels Number of levels of the bar
	 */
	protected void initalizeDimensions(int numLevels) {
		// Get the actual width and height
		this.width = this.bar.getWidth();
		this.height = this.bar.getHeight();

		// Set the width of a block of color
		this.blockWidth = width/numLevels;

		// Set the draw values
		this.drawHeight = height - 2*heightMargin;
		// Example: height 50 and blockWidth 30 give drawHeight 30 and drawWidth 25, leaving a 5
		// pixel gap between neighbouring blocks.
		this.drawWidth = blockWidth - widthMargin;

		// Size the background to the bar
		this.background.setBounds(0, 0, this.width, this.height);
	}

	/**
	 * Draw the bar at the current level
	 */
	public void drawLevel() {
		// Lock the background surface for drawing
		SurfaceHolder surfaceHolder = this.bar.getHolder();
		// lockCanvas returns null while the surface is not available, so a call made then draws
		// nothing.
		Canvas canvas = surfaceHolder.lockCanvas();

		// If the canvas is valid, continue
		if (canvas != null) {
			// Draw the background
			this.background.draw(canvas);

			// Draw the selected number of blocks
			for (int i = 0; i < this.level; i++) {
				// Block i spans i*blockWidth + widthMargin onward. With blockWidth 30 and i = 2,
				// that is x 65 to 90.
				int xStartLoc = (i)*blockWidth + widthMargin;
				int yStartLoc = heightMargin;
				int xEndLoc = xStartLoc + drawWidth;
				int yEndLoc = yStartLoc + drawHeight;

				Rect drawRegion = new Rect(xStartLoc, yStartLoc, xEndLoc, yEndLoc);
				// getPaint counts blocks from 1, so block i uses color i+1. That runs red for the
				// first block to green for the tenth.
				Paint color = this.getPaint(i+1);

				// Draw the block
				canvas.drawRect(drawRegion, color);
			}
			
			// Add outlines on the remaining blocks not drawn
			for (int i = this.level; i < 10; i++) {
				int xStartLoc = (i)*blockWidth + widthMargin;
				int yStartLoc = heightMargin;
				int xEndLoc = xStartLoc + drawWidth;
				int yEndLoc = yStartLoc + drawHeight;

				Rect drawRegion = new Rect(xStartLoc, yStartLoc, xEndLoc, yEndLoc);

				// Draw the block
				canvas.drawRect(drawRegion, this.outlineColor);
			}

			// Unlock the canvas and draw
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
	
	/**
	 * Get a paint object of the appropriate color to use for each block of the image.
	 * 
	 * @param level Current block level of the bar
	 * @return Color of the current block
	 */
	private Paint getPaint(int level) {
		Paint curColor = new Paint();

		switch(level) {
		case 1:
			curColor.setColor(Color.rgb(255, 0, 0));
			break;
		case 2:
			curColor.setColor(Color.rgb(255, 64, 0));
			break;
		case 3:
			curColor.setColor(Color.rgb(255, 128, 0));
			break;
		case 4:
			curColor.setColor(Color.rgb(255, 192, 0));
			break;
		case 5:
			curColor.setColor(Color.rgb(255, 255, 0));
			break;
		case 6:
			curColor.setColor(Color.rgb(192, 255, 0));
			break;
		case 7:
			curColor.setColor(Color.rgb(128, 255, 0));
			break;
		case 8:
			curColor.setColor(Color.rgb(64, 255, 0));
			break;
		case 9:
			curColor.setColor(Color.rgb(0, 255, 0));
			break;
		case 10:
			curColor.setColor(Color.rgb(0, 255, 64));
			break;
		}

		curColor.setStrokeWidth(2);
		return curColor;
	}

	/**
	 * Increased the level of the bar by 1 unit
	 */
	public void increaseLevel() {
		// This only changes the stored value. The surface shows it after the next drawLevel call.
		this.level++;
	}

	/**
	 * Set the level to the given level value
	 * 
	 * @param level Level value
	 */
	public void setLevel(int level) {
		// This has no bounds check and does not redraw; call drawLevel to show the new level.
		this.level = level;
	}
	
	/**
	 * Set the visibility of the bar
	 * 
	 * @param visibility Visibility value
	 */
	public void setVisibility(int visibility) {
		this.bar.setVisibility(visibility);
	}
}
