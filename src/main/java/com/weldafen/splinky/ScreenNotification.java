/*
 * Keeps a list of on-screen texts, such as score pop-ups and a mother ship warning, and draws them
 * each frame in one shared custom font. Each text fades a little on every draw and is removed from
 * the list once its draw count passes its limit.
 */
package com.weldafen.splinky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

public class ScreenNotification {
	// represents the visual notification on the screen for message displays
	// each text fades out and is removed after its duration
	
	private ArrayList<ScreenText> texts = new ArrayList<ScreenText>();
	private Background background;
	private Typeface tf;
	
	public ScreenNotification(Context parent, Background background){
		this.background = background;
		// Loaded once from assets; every ScreenText uses this typeface.
		tf = Typeface.createFromAsset(parent.getAssets(), "fonts/fawn.ttf");
	}
	
	public void addText(int score, Coordinate location){
		// A score pop-up lasts 1.5 duration units, which is 45 draws.
		texts.add(new ScreenText(score + "", location, 1.5));
	}
	
	public void draw(Canvas c){
		// Iterates backwards so removing an index does not shift entries that are still to be
		// visited.
		for (int j = texts.size() - 1; j >= 0; j--){
			ScreenText curScore = texts.get(j);
			if (!curScore.draw(c)){
				texts.remove(j);
			}
		}
	}
	
	public void warnMotherShip(){
		ScreenText warning = new ScreenText("Mother Ship Spawned!", 
				new Coordinate(background.getWidth()/4, background.getHeight()/3), 4.0);
		texts.add(warning);
	}
	
	private class ScreenText{
		private String text;
		private Coordinate location;
		private int turns;
		private int maxTurns;
		private Paint paint;
		
		public ScreenText(String text, Coordinate location, double duration){
			this.text = text;
			this.location = location;
			turns = 0;
			// Each unit of duration gives 30 draws.
			maxTurns = (int) (30d * duration); // text will fade out
			
			paint = new Paint();
			paint.setTextSize(60);
			paint.setColor(Color.rgb(255, 250, 250));
			paint.setAntiAlias(true);
			paint.setTypeface(tf);
		}

		public boolean draw(Canvas c){
			turns++;
			c.drawText("" + text, location.getX(), location.getY(), paint);
			// Alpha is set after drawing, so the first draw is fully opaque; the step uses integer
			// division, e.g. 45 turns gives 255/45 = 5 per draw.
			paint.setAlpha(255 - (255 / maxTurns) * turns);
			// Returns false on draw maxTurns + 1, and that result makes the list remove the text.
			return (turns <= maxTurns);
		}
		
	}
}
