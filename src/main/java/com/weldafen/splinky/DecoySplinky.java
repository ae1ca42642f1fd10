/*
 * A turret that never shoots and only draws a decoy picture, whose bitmap is decoded once and
 * shared by all decoys.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class DecoySplinky extends Turret {

    private static Bitmap decoySplinky;

    public DecoySplinky(Coordinate coordinate) {

        if (decoySplinky == null){
            decoySplinky = BitmapFactory.decodeResource(resource,R.drawable.splinkydecoy);
        }

        // The coordinate is written to x and y directly, not passed through setCenterCoordinate.
        x = coordinate.getX();
        y = coordinate.getY();

        width = decoySplinky.getWidth();
        height = decoySplinky.getHeight();
    }

    protected void shoot(){
        //Splinkys don't shoot.
    }

    public void draw(Canvas c){
        drawBitmap(decoySplinky, c);
    }
}
