/*
 * run loops while the volatile running flag is set. Each pass renders the view into an off-screen
 * bitmap, copies it to the surface and sleeps out the rest of the frame. captureLastFrame later
 * scales that bitmap, and setRunning(false) from another thread ends the loop once the current
 * frame and its sleep are done.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Draws the game view onto its surface about GameView.FPS times a second while running. Each
 * frame is drawn into a bitmap first, so the last one can be captured for the game-over screen.
 */
public class GameLoopThread extends Thread {

	private GameView view;
	private volatile boolean running = false;
	private Bitmap lastFrame;

	public GameLoopThread(GameView view) {
		this.view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		long frameTime = 1000 / GameView.FPS;
		while (running) {
			long start = System.currentTimeMillis();
			SurfaceHolder holder = view.getHolder();
			Canvas c = holder.lockCanvas();
			// a frame whose canvas can't be locked is skipped
			if (c != null) {
				try {
					synchronized (holder) {
						// The off-screen bitmap is recreated only when the canvas size differs, so
						// it always matches the surface.
						if (lastFrame == null || lastFrame.getWidth() != c.getWidth()
								|| lastFrame.getHeight() != c.getHeight()) {
							lastFrame = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888);
						}
						view.onDraw(new Canvas(lastFrame));
						c.drawBitmap(lastFrame, 0, 0, null);
					}
				} finally {
					// Placed in finally so the canvas is unlocked and posted even if onDraw
					// throws.
					holder.unlockCanvasAndPost(c);
				}
			}
			long sleepTime = frameTime - (System.currentTimeMillis() - start);
			try {
				// A frame that ran over its budget still sleeps 5 ms. With an FPS of 30 the budget
				// is 1000 / 30 = 33 ms.
				sleep(Math.max(sleepTime, 5));
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The last frame drawn, scaled to the given size; blank if no frame was drawn yet.
	 */
	public Bitmap captureLastFrame(int width, int height) {
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (lastFrame != null) {
			new Canvas(frame).drawBitmap(lastFrame, null, new Rect(0, 0, width, height), null);
		}
		return frame;
	}
}
