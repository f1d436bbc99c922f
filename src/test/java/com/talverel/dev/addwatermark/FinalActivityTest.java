/*
 * Checks FinalActivity against a JPEG written to the saved-photos folder, with AppHelper.imgpath
 * pointing at it. The screen must show that file, share it through a chooser as an image stream,
 * and close itself from its folder and home buttons. Each of those buttons also closes an open
 * home or My Work screen.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class FinalActivityTest extends AppTestSupport {

    @Test
    public void savedPhotoIsShownAndSharedAsAnImageStream() throws Exception {
        File jpeg = savedJpeg();
        FinalActivity screen = Robolectric.buildActivity(FinalActivity.class).setup().get();

        // The 90x60 size shows that the view holds the saved file decoded at full size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.squreImageView)).getDrawable()).getBitmap();
        assertEquals(90, shown.getWidth());
        assertEquals(60, shown.getHeight());

        screen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that intent's stream
        // extra must be the file URI of the saved JPEG.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(jpeg), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void folderOpensMyWorkAndHomeClosesTheTrackedScreens() throws Exception {
        savedJpeg();
        // A HomeActivity is set up first so the test can see the folder button finish it.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FinalActivity screen = Robolectric.buildActivity(FinalActivity.class).setup().get();
        screen.findViewById(R.id.img_folder).performClick();
        assertEquals(MyWorkActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(screen.isFinishing());

        // For the home button, a live MyWorkActivity is the screen that must be closed.
        Activity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        screen = Robolectric.buildActivity(FinalActivity.class).setup().get();
        screen.findViewById(R.id.img_home).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(myWork.isFinishing());
    }

    /**
     * Writes a 90x60 JPEG at quality 100 into the PhotoWaterMarker folder and stores its path in
     * AppHelper.imgpath, which FinalActivity reads when it is built.
     */
    private static File savedJpeg() throws Exception {
        File file = new File(storageDir("WaterMarker/PhotoWaterMarker"), "1700000000000.jpg");
        FileOutputStream out = new FileOutputStream(file);
        solid(90, 60, Color.CYAN).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        AppHelper.imgpath = file.getAbsolutePath();
        return file;
    }
}
