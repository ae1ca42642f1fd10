/*
 * Keeps a viewport-sized window onto a large world bitmap that follows the player, and draws that
 * window with three spawn portals and nine twinkling stars on top. moveBackground must run before
 * drawBackground for the window to be cropped. Until the first move, gamePlane is null, and
 * Canvas.drawBitmap then scales the whole world bitmap into the screen. The viewport edges are
 * world coordinates. The conversion helpers add or subtract left and top to move points and
 * rectangles between screen and world space.
 */
package com.weldafen.splinky;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

public class Background {
	/**
	 * Viewport size in pixels, from the constructor. totalGameWidth and totalGameHeight are the
	 * world bitmap's size.
	 */
	private int width, height;
    private int totalGameWidth, totalGameHeight;
    /**
     * Viewport edges in world coordinates. Every branch below keeps right - left equal to width
     * and bottom - top equal to height.
     */
    private float top, left, bottom, right;

    private Resources resource;

    private Bitmap gameBackground;

    /**
     * Only the first canvas passed to drawBackground is kept, and its size fixes drawArea for all
     * later frames.
     */
    private Canvas canvas;

    private Rect drawArea, gamePlane;

    private SpawnPortal[] portals = new SpawnPortal[3];

    private ArrayList<AnimatedStar> stars;

    public Background(Resources resource, int width, int height){
        this.width = width;
        this.height = height;
        this.resource = resource;

        gameBackground = GameResources.bitmaps.get(GameResources.GAME_BACKGROUND);
        totalGameWidth = gameBackground.getWidth();
        totalGameHeight = gameBackground.getHeight();

        // getRandomPortal indexes this array with 0, 1 or 2, so it must keep three entries.
        portals[0] = new SpawnPortal(1, this);
        portals[1] = new SpawnPortal(2, this);
        portals[2] = new SpawnPortal(3, this);

        top = 0;
        // The window starts at left 100, top 0 until moveBackground recentres it.
        left = 100;
        right = left + width;
        bottom = top + height;

        // Each star takes a type that picks one of three bitmaps, an alpha step per frame, a
        // starting alpha and a centre.
        stars = new ArrayList<AnimatedStar>();
        stars.add( new AnimatedStar(1,1,10, new Coordinate(20,820)));
        stars.add( new AnimatedStar(1,3,100, new Coordinate(1200,310)));
        stars.add( new AnimatedStar(1,4,150, new Coordinate(260,350)));
        stars.add( new AnimatedStar(2,5,10, new Coordinate(750,70)));
        stars.add( new AnimatedStar(2,2,100, new Coordinate(700,470)));
        stars.add( new AnimatedStar(2,2,150, new Coordinate(600,80)));
        stars.add( new AnimatedStar(3,2,10, new Coordinate(1400,230)));
        stars.add( new AnimatedStar(3,4,100, new Coordinate(780,310)));
        stars.add( new AnimatedStar(3,3,150, new Coordinate(840,780)));
    }

    public void drawBackground(Canvas c){

        if (canvas == null){
            canvas = c;
            drawArea = new Rect(0,0,canvas.getWidth(), canvas.getHeight());
        }

        // The background is drawn first, then the portals, then the stars, so later items paint
        // over earlier ones. gamePlane as source and drawArea as destination stretch the window to
        // the full canvas.
        c.drawBitmap(gameBackground, gamePlane, drawArea, null);

        portals[0].draw(c);
        portals[1].draw(c);
        portals[2].draw(c);

        for (AnimatedStar star :stars){
            star.draw(c);
        }

    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public SpawnPortal getRandomPortal(){
        // Math.random() is in [0, 1), so the index is 0, 1 or 2 with equal odds. The chosen portal
        // is marked active each time, and the same one can come back on consecutive calls.
        int rand = (int)(Math.random()*3);
        SpawnPortal loc = portals[rand];
        loc.setActiveState(true);
        return loc;
    }

    public void moveBackground(Splinky p){
        Coordinate playerCoordinate = p.getCentroid();

        // Centre the window on the player, then clamp it. width/2 and height/2 are integer
        // divisions.
        top = playerCoordinate.getY() - (height/2);
        bottom = top + height;
        left = playerCoordinate.getX() - (width/2);
        right = left + (width);

        if (top <= 0){
            top = 0;
            bottom = top + height;
        }

        if (left <= 0){
            left = 0;
            right = left + width;
        }

        // The right and bottom clamps come after left and top, so when the viewport is larger than
        // the world they win and left or top ends up negative. Example: width 800, world 2000,
        // player x 1900 gives left 1500, right 2300, which clamps to right 2000, left 1200.
        if (right >= totalGameWidth){
            right = totalGameWidth;
            left = right - width;
        }

        if (bottom >= totalGameHeight){
            bottom = totalGameHeight;
            top = bottom - height;
        }

        // The edges are truncated to int for the source rectangle, and a new Rect is allocated on
        // every call.
        gamePlane = new Rect((int)left, (int)top, (int)right, (int)bottom);

    }

    public float getTop(){
        return top;
    }

    public float getBottom(){
        return bottom;
    }

    public float getRight(){
        return right;
    }

    public float getLeft(){
        return left;
    }

    public int getTotalGameWidth(){
        return totalGameWidth;
    }

    public int getTotalGameHeight(){
        return totalGameHeight;
    }

    /**
     * Centre of the current window in world coordinates, unlike getRelativeCenter, which gives the
     * centre in screen coordinates.
     */
    public Coordinate relativeBackgroundCenter(){
        return new Coordinate((left + right)/2, (top + bottom)/2);
    }

    public Coordinate getTotalGameCentroid(){
        return new Coordinate(totalGameWidth/2 , totalGameHeight/2);
    }

    /**
     * Screen-to-world conversion that adds only the window offset, with no scale. It matches the
     * drawn image only while the viewport size equals the canvas size.
     */
    public Coordinate getRealTouchCoordinate(Coordinate relativeTouchCoordinate){
        return (new Coordinate(left + relativeTouchCoordinate.getX(), top + relativeTouchCoordinate.getY()));
    }

    public Coordinate getRelativeCenter(){
        return new Coordinate(width/2, height/2);
    }

    /**
     * World-to-screen conversion of a rectangle. Example: with left 1200 and top 300, world
     * Rect(1300,400,1350,450) becomes (100,100,150,150).
     */
    public Rect getRelativeRegion(Rect region){
        Rect relativeRegion = new Rect((int)(region.left - getLeft()),(int)(region.top - getTop()),
                (int)(region.right - getLeft()),(int)(region.bottom - getTop()));
        return relativeRegion;
    }

    private class AnimatedStar extends Sprite{
        private int alpha, alphaDelta;
        private int type;
        private BitmapDrawable star;

        /**
         * type must be 1, 2 or 3; otherwise star stays null and the setAlpha call below throws.
         * alpha is the per-frame step and start is the first alpha value. The three bitmaps are
         * decoded once into static fields and shared by every star.
         */
        public AnimatedStar (int type, int alpha, int start, Coordinate center){
            if (starOne == null){
                starOne = BitmapFactory.decodeResource(resource, R.drawable.animated_star_one);
            }

            if (starTwo == null){
                starTwo = BitmapFactory.decodeResource(resource, R.drawable.animated_star_two);
            }

            if (starThree == null){
                starThree = BitmapFactory.decodeResource(resource, R.drawable.animated_star_three);
            }

            this.alphaDelta = alpha;
            this.alpha = start;
            this.type = type;

            if (type == 1){
                star = new BitmapDrawable(starOne);
                width = starOne.getWidth();
                height = starOne.getHeight();
            } else if (type == 2){
                star = new BitmapDrawable(starTwo);
                width = starTwo.getWidth();
                height= starTwo.getHeight();
            } else if (type == 3){
                star = new BitmapDrawable(starThree);
                width = starThree.getWidth();
                height = starThree.getHeight();
            }

            star.setAlpha(start);
            setCenterCoordinate(center);
        }

        public void draw(Canvas c){
            // Step the alpha, and if the step leaves 50..255, undo it and reverse direction.
            // Example: 254 + 3 = 257 goes back to 254, and the step becomes -3. A star that starts
            // below 50 keeps rising into the range.
            alpha = alpha + alphaDelta;

            if ((alpha > 255 && alphaDelta > 0) || (alpha < 50 && alphaDelta < 0)){
                alpha = alpha - alphaDelta;
                alphaDelta = 0 - alphaDelta;
            }

            star.setAlpha(alpha);
            drawBitmapDrawable(star, c);
        }
    }

    /**
     * These are static, so they outlive any one Background and are decoded only when the first
     * AnimatedStar is built.
     */
    private static Bitmap starOne;
    private static Bitmap starTwo;
    private static Bitmap starThree;

}
