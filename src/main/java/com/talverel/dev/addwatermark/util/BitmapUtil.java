package com.talverel.dev.addwatermark.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Stretches the bitmap to exactly width x height pixels, e.g. the sticker layer of the screen
     * to the pixel size of the video it is burnt into.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
