/*
 * A full-screen flash that is stretched to each canvas's size, starts opaque and fades by 8 alpha
 * per frame.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * The nuke's flash over the whole screen, fading out.
 */
public class Nuke extends SpecialEffect {

	private static Bitmap nuke;
	private BitmapDrawable flash;
	private int alpha = 255;

	public Nuke() {
		if (nuke == null)
			nuke = BitmapFactory.decodeResource(resource, R.drawable.nuke);
		flash = new BitmapDrawable(nuke);
	}

	@Override
	public void draw(Canvas c) {}

	@Override
	public boolean drawSpecialEffect(Canvas c) {
		// Starting from 255 in steps of 8, the flash shows 31 times, the last at alpha 7, and the
		// 32nd call returns false.
		alpha -= 8;
		if (alpha <= 0) {
			return false;
		}
		flash.setAlpha(alpha);
		flash.setBounds(0, 0, c.getWidth(), c.getHeight());
		flash.draw(c);
		return true;
	}
}
