/*
 * Loads an image from a file at a reduced size to save memory. It reads the dimensions first, then
 * decodes the pixels.
 */
package com.example.copytencenlol.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image file helpers.
 */
public class ImageUtil {

    /**
     * Decodes the image file at path, scaled down by a power of two so that it is not much larger
     * than reqWidth x reqHeight. Returns null if the file cannot be decoded.
     */
    public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // For a 4000x3000 image and a 1000x700 target: 2 gives 2000x1500, which still fits,
            // and 4 gives 1000x750, which still fits. 8 would give 500 wide, so the loop stops at
            // 4. A zero or negative target skips the loop and decodes at full size.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
