/*
 * Represents a snowflake pickup that draws itself, posts a freeze-blast blip on the recon map each
 * frame, and counts its draws in turns, starting from zero.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class FreezePower extends SpawnableItem {

    private Bitmap freezePower;
    
    public FreezePower() {
        // The bitmap is decoded for each instance rather than shared.
        freezePower = BitmapFactory.decodeResource(resource, R.drawable.snowflake);
        width = freezePower.getWidth();
        height = freezePower.getHeight();
        turns = 0;
    }
    
    public FreezePower(Coordinate c) {
        freezePower = BitmapFactory.decodeResource(resource, R.drawable.snowflake);
        x = c.getX();
        y = c.getY();
        width = freezePower.getWidth();
        height = freezePower.getHeight();
        turns = 0;
    }

    @Override
    public void draw(Canvas c) {
        drawBitmap(freezePower, c);
        reconMap.postBlip(getCentroid(), GameResources.FREEZE_BLAST_BLIP);
        turns++;
        
    }
}
