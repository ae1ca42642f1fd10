/*
 * Draws a fading "Wave N" label offset from the background's relative centre. setTurn restarts the
 * fade, and draw returns false once the label has faded out, so the caller can stop drawing it.
 */
package com.weldafen.splinky;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class WaveGraphic
{
	private Paint paint;
	private int alphaDelta;
	private int alpha;
	private int turn;
	private Coordinate center;
	private Typeface tf;
	
	public WaveGraphic (Resources resource, Context parent, Background background)
	{
		turn = 1;
		alphaDelta = -1;
		alpha = 255;

		center = background.getRelativeCenter();
		tf = Typeface.createFromAsset(parent.getAssets(), "fonts/wave_font.ttf");
		paint = new Paint();
		paint.setTextSize(60);
		paint.setColor(Color.rgb(255, 250, 250));
		paint.setAntiAlias(true);
		paint.setTypeface(tf);;

	}
	
	public boolean draw(Canvas c)
	{
		alpha = alpha + alphaDelta;

		// The fade starts at 1 per call. Once alpha drops below 190 (after 66 calls from 255) it
		// speeds up to 4 per call, so alpha reaches zero about 48 calls later.
		if (alpha < 190)
			alphaDelta = -4;

		boolean visible = true;
		// At zero or below nothing is drawn and setAlpha is skipped, so a negative alpha never
		// reaches the paint.
		if (alpha <= 0)
		{
			visible = false;
		}
		else
		{
			paint.setAlpha(alpha);

			c.drawText("Wave " + turn, (center.getX() - 150), (center.getY() - 100),
					paint);
		}
		return visible;
	}
	
	public void setTurn(int wave)
	{
		turn = wave;
		alpha = 255;
		alphaDelta = -1;
	}
}
