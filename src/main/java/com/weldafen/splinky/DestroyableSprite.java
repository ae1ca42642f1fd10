package com.weldafen.splinky;

//Abstract class that defines behavior relating to a object that can be destroyed. Extends sprite.
public abstract class DestroyableSprite extends Sprite {
	//Returns if this sprite is alive
	public abstract boolean isAlive();
}
