/*
 * Sized to a square with sides twice the radius and centred on the player's position at creation.
 * It is not moved afterwards, and hit tests use that fixed centre.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * The freeze blast: a ring of ice of the given radius around Splinky that fades out.
 */
public class IceSpecialEffect extends SpecialEffect {

	private static Bitmap ice;
	private BitmapDrawable iceDrawable;
	private Coordinate center;
	private int radius;
	private int alpha = 255;

	public IceSpecialEffect(int radius) {
		if (ice == null)
			ice = BitmapFactory.decodeResource(resource, R.drawable.ice_effect);
		iceDrawable = new BitmapDrawable(ice);
		this.radius = radius;
		width = radius * 2;
		height = radius * 2;
		center = gameView.player.getCentroid();
		setCenterCoordinate(center);
	}

	/**
	 * True when the sprite's centre lies within the blast radius.
	 */
	public boolean intersectsSprite(Sprite s) {
		// Only the centre counts, so a sprite that overlaps the ring with its centre outside it is
		// not hit.
		return center.distanceTo(s.getCentroid()) <= radius;
	}

	@Override
	public void draw(Canvas c) {}

	@Override
	public boolean drawSpecialEffect(Canvas c) {
		// Alpha drops by 10 per frame, so the ring shows 25 times and the 26th call returns false.
		alpha -= 10;
		if (alpha <= 0) {
			return false;
		}
		iceDrawable.setAlpha(alpha);
		drawBitmapDrawable(iceDrawable, c);
		return true;
	}
}
