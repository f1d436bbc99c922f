package com.talverel.dev.addwatermark.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppFileUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Writes the bitmap as a PNG into the temporary folder (the app's cache on a device) and
     * returns the file's path. A failed write is only printed; whoever reads the path then finds
     * no file.
     */
    public static String saveTempPng(Bitmap bitmap, String fileName) {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
