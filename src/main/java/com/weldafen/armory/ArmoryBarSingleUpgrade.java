package com.weldafen.armory;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.weldafen.splinky.R;

/**
 * A bar for a single upgrade drawn on a surface view. It draws one
 * filled block when the upgrade is unlocked and an outline otherwise.
 */
public class ArmoryBarSingleUpgrade {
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
	/* Mark if the upgrade is unlocked yet */
	private boolean unlocked;

	/**
	 * Call the constructor to create a new armory bar. 
	 * 
	 * @param bar Surface view to draw the armory bar on
	 * @param resources Resources required to define the background for the bar
	 */
	public ArmoryBarSingleUpgrade(SurfaceView bar, Resources resources) {
		this.bar = bar;
		// Unlike ArmoryBar, this class does not put the surface on top or make its format
		// transparent.
		this.background = new BitmapDrawable(BitmapFactory.decodeResource(resources,  R.drawable.bar_background));

		this.outlineColor = new Paint();
		this.outlineColor.setStyle(Paint.Style.STROKE);
		this.outlineColor.setColor(Color.BLACK);
		this.outlineColor.setStrokeWidth(3);

		// Add a surface listener to handle the initial creation of the surface and intialize
		// the values for the required bar dimensions.
		SurfaceHolder surfaceHolder = bar.getHolder();
		// The dimensions are set and the bar is drawn each time the surface is created, so a
		// drawLevel made before the surface existed is not lost.
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			/* Initialize the dimensions once the surface exists, then draw */
			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				initalizeDimensions();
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
	 * Initalize the values for the required bar dimensions.
	 */
	protected void initalizeDimensions() {
		// Get the actual width and height
		this.width = this.bar.getWidth();
		this.height = this.bar.getHeight();

		// Set the width of a block of color
		this.blockWidth = width/5;

		// Set the draw values
		this.drawHeight = height - 2*heightMargin;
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
		// lockCanvas returns null while the surface is not available. In that case nothing is
		// drawn now; surfaceCreated draws the bar once the surface exists.
		Canvas canvas = surfaceHolder.lockCanvas();

		// If the canvas is valid, continue
		if (canvas != null) {
			// Draw the background
			this.background.draw(canvas);

			// Draw a filled block if unlocked, otherwise only its outline
			int xStartLoc = width/2 - drawWidth/2;
			int yStartLoc = heightMargin;
			int xEndLoc = xStartLoc + drawWidth;
			int yEndLoc = yStartLoc + drawHeight;

			Rect drawRegion = new Rect(xStartLoc, yStartLoc, xEndLoc, yEndLoc);
			if (this.unlocked) {
				// An unlocked upgrade uses the color of the top level, the same as the tenth block
				// of ArmoryBar.
				Paint color = this.getPaint(10);
				canvas.drawRect(drawRegion, color);
			} else {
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
	 * Mark the upgrade for this particular bar as unlocked or not
	 * 
	 * @param unlock True if the upgrade is unlocked, false otherwise
	 */
	public void setUnlock(boolean unlock) {
		// This only stores the flag. The block changes on the next drawLevel call or surface
		// creation.
		this.unlocked = unlock;
	}

}
