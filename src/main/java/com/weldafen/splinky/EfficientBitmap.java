/*
 * Decodes an image file at reduced size in two passes. The first reads only its dimensions, and
 * the second decodes with a power-of-two sample size.
 */
package com.weldafen.splinky;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EfficientBitmap extends BitmapFactory {

    public static Bitmap efficientDecodeResource(Resources resource, int id, File f) {
        BitmapFactory.Options o;
        BitmapFactory.Options o2;
        Bitmap bitmap = null;
        try {
            o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            // The scale doubles while halving again still leaves both sides at least 70. A 600x400
            // image gets scale 4 and decodes at 150x100.
            while(o.outWidth / scale / 2 >= 70 && o.outHeight / scale /2 >= 70){
                scale *= 2;
            }

            o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();

        } catch (IOException e) {

        }
        // The result stays null if opening or reading the file throws before the second decode.
        return bitmap;
    }

}
