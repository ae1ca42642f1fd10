/*
 * Draws one teleport end each frame, faded while resting, and posts its colour's blip to the recon
 * map. useTeleport starts a rest measured in frames, and draw counts it down, so a teleport
 * recovers only while it is being drawn. Linked pairs are joined by the caller through
 * setLinkedTeleport.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * One end of a teleport pair, blue or green. After a jump it stays inactive for a recovery time
 * that the armory's teleport upgrade shortens by its percent.
 */
public class ActiveTeleport extends Sprite {

	/**
	 * Decoded on the first construction and shared by all teleports. Width and height are read
	 * from the blue one for either colour.
	 */
	private static Bitmap blueTeleport;
	private static Bitmap greenTeleport;
	// frames a teleport rests after a jump, before upgrades
	private static final int RECOVERY_TIME = 150;

	private BitmapDrawable teleport;
	private boolean green;
	private ActiveTeleport linkedTeleport;
	private int recoveryCountDown = 0;

	public ActiveTeleport(Coordinate center, boolean green) {
		if (blueTeleport == null) {
			blueTeleport = BitmapFactory.decodeResource(resource, R.drawable.blue_active_teleport);
			greenTeleport = BitmapFactory.decodeResource(resource, R.drawable.green_active_teleport);
		}
		this.green = green;
		teleport = new BitmapDrawable(green ? greenTeleport : blueTeleport);
		width = blueTeleport.getWidth();
		height = blueTeleport.getHeight();
		setCenterCoordinate(center);
	}

	@Override
	public void draw(Canvas c) {
		if (recoveryCountDown > 0) {
			recoveryCountDown--;
		}
		// a resting teleport is drawn faded
		teleport.setAlpha(isActive() ? 255 : 90);
		drawBitmapDrawable(teleport, c);
		reconMap.postBlip(getCentroid(), green ? GameResources.GREEN_TELEPORT_BLIP : GameResources.BLUE_TELEPORT_BLIP);
	}

	public void useTeleport() {
		// Integer arithmetic: with a 20 percent upgrade the rest is 150 * 80 / 100 = 120 frames.
		// At 100 percent it is 0, so the teleport is active at once.
		recoveryCountDown = RECOVERY_TIME * (100 - gameView.teleportRecoveryRate) / 100;
	}

	public boolean isActive() {
		return recoveryCountDown <= 0;
	}

	public boolean intersectCenter(Sprite s) {
		return s.containsCoordinate(getCentroid());
	}

	public void setLinkedTeleport(ActiveTeleport t) {
		linkedTeleport = t;
	}

	public ActiveTeleport getLinkedTeleport() {
		return linkedTeleport;
	}

	public boolean isLinked() {
		return linkedTeleport != null;
	}

	public boolean isGreen() {
		return green;
	}
}
