package com.talverel.dev.addwatermark;

import android.graphics.Bitmap;

/**
 * State the screens hand on to each other through static fields.
 */
public class AppHelper {
    public static Bitmap Selectedmarker, cropfrophotomarkerbg, cropimg, fillterimg, phototocreatenew,
            tempbitmap, videocretenew, videoimgsticker;
    public static int filterIndex, tab;
    public static String imgpath, videopath;
    /**
     * Font paths inside the assets folder: the title font and the font of the dialogs.
     */
    public static String titletxtx = "font/DejaVuSans-Bold.ttf";
    public static String titlefont_path = "font/DejaVuSans.ttf";
    /**
     * Frame drawables by position in the frame list. Position 0 is "no frame" (R.drawable.noframe),
     * so entry 0 is unused; 1..17 line up with assets thumbframe/thumb_1..thumb_17.
     */
    public static int[] frameid = {0,
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12,
            R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16,
            R.drawable.frame_17};
}
