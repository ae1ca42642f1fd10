/*
 * Animates an expanding, fading explosion around a fixed center that also carries a damage value.
 * Each drawExplosion call grows the size by 3 until it reaches twice the radius, re-centers it,
 * draws it, then steps the alpha, and returns false once the fade ends.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class Explosion extends Sprite {
    private BitmapDrawable explosion;
    private int radius;
    private int damage;
    private Coordinate center;
    private int alpha;
    private int alphaChange = 35;
    private int curRadius;
    private boolean firstDraw = true;
    private static Bitmap explosionBitmap;
    private Rect effectRegion;
    
    public Explosion (int radius, int damage, Coordinate center) {
        this.radius = radius;
        this.damage = damage;
        alpha = 0; 
        // The bitmap is static, so it is decoded once and shared by every explosion.
        if(explosionBitmap == null)
            explosionBitmap = BitmapFactory.decodeResource(resource, R.drawable.explosion_large);
        
        explosion = new BitmapDrawable(explosionBitmap);
        // Starts at three quarters size: radius 100 gives curRadius 75 and a 150-pixel square.
        curRadius = radius  * 3/4;
        
        this.center = center;
        width = curRadius * 2;
        height = curRadius * 2;
        
        setCenterCoordinate(center);
        
    }

    
    public boolean drawExplosion(Canvas c) {
        firstDraw = false;
        explosion.setAlpha(alpha);
        
        if(width < radius * 2) {
            width += 3;
            height += 3;
        }

        setCenterCoordinate(center);
        drawBitmapDrawable(explosion, c);
        return calcAlpha();
    }
    
    
    /**
     * Rises by 35 until it passes 255 (on the eighth call 280 clamps to 255), then falls by 15;
     * seventeen calls later it reaches exactly 0 and returns false.
     */
    private boolean calcAlpha() {
        alpha += alphaChange;
        
        if(alpha > 255) {
            alphaChange = -15;
            alpha = 255;
        }
        
        return alpha > 0;
    }
    
    public boolean getFirstDraw() {
        return firstDraw;
      
    }
    
    public int getDamage() {
        return damage;
    }

    @Override
    public void draw(Canvas c) {
        
    }
}
