/*
 * Keeps a copy of a dead enemy's bitmap at the enemy's last position and size, then fades it each
 * frame through drawSpecialEffect; the plain draw does nothing. Each enemy kind has its own
 * bitmap, decoded on first use and shared.
 */
package com.weldafen.splinky;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A dead enemy's picture, fading out where it died.
 */
public class BadGuySpecialEffect extends SpecialEffect {

	private static Bitmap spikeGuyDead, fastEnemyDead, spikeKingDead;
	private BitmapDrawable deadPicture;
	private int alpha = 255;

	public BadGuySpecialEffect(EnemySprite badGuy) {
		if (spikeGuyDead == null)
			spikeGuyDead = BitmapFactory.decodeResource(resource, R.drawable.badguytwodead);
		place(spikeGuyDead, badGuy);
	}

	public BadGuySpecialEffect(Resources res, FastEnemy badGuy) {
		if (fastEnemyDead == null)
			fastEnemyDead = BitmapFactory.decodeResource(res, R.drawable.speed_enemy_dead);
		place(fastEnemyDead, badGuy);
	}

	public BadGuySpecialEffect(Resources res, SpikeKing badGuy) {
		if (spikeKingDead == null)
			spikeKingDead = BitmapFactory.decodeResource(res, R.drawable.spike_king_dead);
		place(spikeKingDead, badGuy);
	}

	/**
	 * Copies the enemy's corner and size so the picture covers exactly where it stood.
	 */
	private void place(Bitmap dead, Sprite badGuy) {
		deadPicture = new BitmapDrawable(dead);
		x = badGuy.getX();
		y = badGuy.getY();
		width = badGuy.getWidth();
		height = badGuy.getHeight();
	}

	@Override
	public void draw(Canvas c) {}

	@Override
	public boolean drawSpecialEffect(Canvas c) {
		// Alpha drops by 15 before each draw, so the picture shows 16 times, from 240 down to 15,
		// and the 17th call returns false.
		alpha -= 15;
		if (alpha <= 0) {
			return false;
		}
		deadPicture.setAlpha(alpha);
		drawBitmapDrawable(deadPicture, c);
		return true;
	}
}
