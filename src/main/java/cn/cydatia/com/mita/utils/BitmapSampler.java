/*
 * Decodes an image file scaled down by a power of two so that neither side exceeds maxSize. A
 * first pass reads only the bounds, and a second pass decodes the pixels at the chosen sample
 * size. The public static fields are process-wide state that decodeSampled does not touch.
 */
package cn.cydatia.com.mita.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapSampler {
    public  static int loadCount = 0;
    public static  List<Bitmap> bitmapCache = new ArrayList<Bitmap>();
    public  static  int maxPhotos = 3;
    public static  ArrayList<String> pathList = new ArrayList<String>();
    public static Bitmap decodeSampled(String path, int maxSize) throws IOException {
        BufferedInputStream is = new BufferedInputStream(
                new FileInputStream(new File(path)));

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, opts);
        is.close();

        int scale = 0;
        // Finds the smallest shift that fits both sides. For example, a 1000x600 image with
        // maxSize 256 gives 1000, then 500, then 250, so scale is 2 and inSampleSize is 4.
        while ((opts.outWidth >> scale) > maxSize
                || (opts.outHeight >> scale) > maxSize) {
            scale++;
        }
        // The file is opened again because the bounds pass consumed and closed the first stream.
        BufferedInputStream is2 = new BufferedInputStream(
                new FileInputStream(new File(path)));
        opts.inSampleSize = (int) Math.pow(2, scale);
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeStream(is2, null, opts);
        is2.close();
        return bmp;
    }
}
