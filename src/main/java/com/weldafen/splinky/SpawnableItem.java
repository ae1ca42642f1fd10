/*
 * Abstract sprite base that exposes a turn counter kept by subclasses.
 */
package com.weldafen.splinky;

public abstract class SpawnableItem extends Sprite {
	
	protected int turns;
	
	public int getTurns(){
		return turns;
	}
}
