/*
 * Re-centres on its target at every draw, so it follows the target as it moves. setTarget must be
 * called before the first draw.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Marks the enemy that homing weapons aim at, drawn centred over it.
 */
public class TargetReticle extends Sprite {

	/**
	 * Decoded on the first construction and shared by every reticle.
	 */
	private static Bitmap reticle;
	private TargetableSprite target;

	public TargetReticle() {
		if (reticle == null)
			reticle = BitmapFactory.decodeResource(resource, R.drawable.targetreticle);
		width = reticle.getWidth();
		height = reticle.getHeight();
	}

	@Override
	public void draw(Canvas c) {
		setCenterCoordinate(target.getCentroid());
		drawBitmap(reticle, c);
	}

	public void setTarget(TargetableSprite target) {
		this.target = target;
	}

	public TargetableSprite getTarget() {
		return target;
	}
}
