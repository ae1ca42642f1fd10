/*
 * Tracks and draws the freeze state of one targetable sprite, sized to it and centered on it.
 * Callers raise freezeLevel with increaseFreezeLevel or force a freeze with freeze; each draw then
 * either counts down a full freeze while showing the solid shell, or, when not frozen, shows a
 * translucent ice coating whose opacity follows freezeLevel as it thaws.
 */
package com.weldafen.splinky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class FrozenShell extends Sprite {
    private TargetableSprite target;
    
    private BitmapDrawable iceCoating;
    private static Bitmap iceCoatingBitmap;
    private BitmapDrawable frozenShell;
    private static Bitmap frozenShellBitmap;
    
    /**
     * Scales with the freeze blast setting: a blast duration of 100 gives 120 + 30 = 150 draws.
     */
    private int freezeDuration = (int) (120 + .3 * gameView.freezeBlastDuration);
    private double freezeLevel = 0;
    /**
     * Each unfrozen draw lowers a positive freezeLevel by 0.1, so thawing from 100 takes 1000 draws.
     */
    private double thawRate = .1;
             
    private boolean frozen = false;
    private int frozenCountDown = 0;
    
    public FrozenShell(TargetableSprite target) {
        this.target = target;
        
        if(iceCoatingBitmap == null)
            iceCoatingBitmap = BitmapFactory.decodeResource(resource, R.drawable.ice_coating);
        if(frozenShellBitmap == null)
            frozenShellBitmap = BitmapFactory.decodeResource(resource, R.drawable.frozenshell);
        
        iceCoating = new BitmapDrawable(iceCoatingBitmap);
        frozenShell = new BitmapDrawable(frozenShellBitmap);
        
        width = target.getWidth();
        height = target.getHeight();
    }
    
    public void draw(Canvas c) {
        Coordinate targetCenter = target.getCentroid();
        Rect drawArea = new Rect((int) (targetCenter.getX() - width/2), 
                (int) targetCenter.getY() - height/2, 
                (int) (targetCenter.getX() + width/2), 
                (int) (targetCenter.getY() + height/2));
        
        
        if(frozen) {
            frozenCountDown--;
            // The shell is still drawn on the draw that ends the freeze, and freezeLevel does not
            // thaw while frozen.
            if(frozenCountDown <= 0) {
                frozen = false;
            }
            
            drawBitmapDrawable(frozenShell, drawArea, c);
        } else {
            
            if(freezeLevel > 0) {
                // Opacity follows freezeLevel: level 50 gives alpha 115.
                int alpha = (int) (230 * (freezeLevel/ 100.0));
                iceCoating.setAlpha(alpha);
                drawBitmapDrawable(iceCoating, drawArea, c);
                freezeLevel -= thawRate;
            }
        }
    }
    
    public boolean increaseFreezeLevel(int change) {
        freezeLevel += change;
        // Reaching 100 starts a full freeze and restarts the countdown; freezeLevel itself is left
        // unchanged, so after the freeze ends it goes on thawing from that value.
        if(freezeLevel >= 100)  {
            frozen = true;
            frozenCountDown = freezeDuration;
            return true;
        }
        return false;
    }
    
    /**
     * Call after the target changes size so the drawn area matches it again.
     */
    public void resize() {
        width = target.getWidth();
        height = target.getHeight();
    }

    public void freeze() {
        
        frozen = true;
        frozenCountDown = freezeDuration;
        
    }
    
    public boolean isFrozen() {
        return frozen;
    }

}
