package com.weldafen.splinky;

public class EnemyLogic {
    Background background;
    private int xMiddle;

    public EnemyLogic(Background background){
        this.background = background;
        xMiddle = background.getTotalGameWidth()/2;
    }

    /**
     * On the left half of the map the sweep starts between 180 and 360 as y grows. On the right
     * half it runs from 180 down to 0. Example: right side at half height gives 90.
     */
    public int determineAngleSweepStart(TargetableSprite badGuy){
        float xPos = badGuy.getX();
        float yPos = badGuy.getY();
        int rotation = 1;

        //Determine the left point of the range of sight of this guy based off siding
        float angleStart = 180;
        if (xPos > xMiddle){
            rotation = -1;
        }

        //Start with a basic angle representation on an intuitive circle, where 180 degrees is the leftmost point of this
        //entities sight, and afterwards decrease or increase from this point
        //Imagine the circle formed with 0 on the right most point, ascending in cclockwise fashion.
        float yPercent = yPos/background.getTotalGameHeight();

        return (int)(angleStart + rotation*yPercent*180);
    }

    public int chooseAngle(TargetableSprite badGuy){
        double seed = Math.random();

        int angleStart = determineAngleSweepStart(badGuy);

        int angle;

        if (seed < 0.66667){
            // Offsets run from 10 to 90 degrees for seed below 2/3 and from 90 to 110 otherwise.
            // Either way they cluster near 90.
            angle = (int)((0.5 - Math.pow(seed - 0.66667, 2))*180);
        } else {
            angle = (int)((Math.pow(seed - 0.66667, 2) + 0.5)*180);
        }

        // Wraps into 0..359 while y is non-negative.
        return (angle + angleStart)%360;
    }

    public VelocityVector createPath(TargetableSprite badGuy){
        double angle = chooseAngle(badGuy)*Math.PI/180;
        // A unit vector, with the sine negated because screen y grows downward.
        VelocityVector path = new VelocityVector((float)Math.cos(angle), (float)(-Math.sin(angle)));

        return path;
    }

}
