package com.weldafen.splinky;

import android.graphics.Canvas;

public abstract class SpecialEffect extends Sprite {
	// responsible for overriding the draw method of a specific implementation for something that is more special than just an animated drawable
	// when a special effect animation is meant to be played and we wish to handle its life-cycle.
	public abstract boolean drawSpecialEffect(Canvas c);
}
