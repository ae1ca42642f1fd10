package com.weldafen.splinky;

import android.view.SurfaceView;

/**
 * This is used to represent coordinates of different sprites
 *
 */
public class Coordinate{
	//The x and y positions of this coordinate
	private float x, y;
	
	/**
	 * Constructor to setup the coordinate
	 * @param x The x component of this coordinate
	 * @param y The y component of this coordinate
     */
	public Coordinate(float x, float y){
		// No method changes x or y after construction.
		this.x = x;
		this.y = y;
	}
	
	//Returns the x component of this coordinate
	public float getX(){
		return x;
	}

    //Returns the y component of this coordinate
    public float getY(){
        return y;
    }
	
	//Adds a given coordinate to this one and returns the result
    //@param combine the coordinate to add
    //@return the result of combining the two
	public Coordinate combineCoordinate(Coordinate combine){
		// Returns a new coordinate and leaves this one unchanged.
		return new Coordinate(x + combine.getX(), y + combine.getY());
	}
	
	/**
	 * This checks if this coordinate is valid within the boundries of the game field
	 * @param gameSurface The surface that we want to check this coordinate against
	 * @return Returns true if the pt x,y lies with the screen, else false
	 */
	public boolean isValid(SurfaceView gameSurface){
		// The bounds are strict, so points exactly on an edge or at 0 count as invalid.
		if (x>0 && x < gameSurface.getWidth() && y>0 && y < gameSurface.getHeight()){
			return true;
		}
		return false;	
	}

    //Returns the string representation of this coordinate
    //@return A string representing the x and y component of this coordinate
    public String toString(){
        String s = "X Coordinate: " + x + " Y Coordinate: " + y;
        return s;
    }

    //Returns the distance from this coordinate to another
    //@return The float representation of the distance between this coordinate and another
    public float distanceTo(Coordinate c){
        // Example: from (0,0) to (3,4) the distance is 5.
        float xDiff = c.getX() - x;
        float yDiff = c.getY() - y;

        //Returns the Pythagorean distance between these two points.
        return (float)Math.sqrt(xDiff*xDiff + yDiff*yDiff);
    }

}
