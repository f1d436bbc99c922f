/*
 * Tests the save step of ImageFilterActivity. A photo moves from the photo editor through
 * AppHelper.fillterimg to the filter screen. Confirming done writes it as a JPEG to the
 * PhotoWaterMarker folder, sets AppHelper.imgpath and opens FinalActivity. A second test blocks
 * that folder with a plain file and expects a toast and no navigation. gles2 makes the device
 * report OpenGL ES 2.0 before either filter screen is built, and yes accepts the latest confirm
 * dialog.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ImageFilterActivityTest extends AppTestSupport {

    @Test
    public void photoFromTheEditorIsSavedAsJpegAndShownOnTheFinalScreen() throws Exception {
        gles2();
        grantStorage();
        AppHelper.cropfrophotomarkerbg = solid(160, 120, Color.rgb(200, 40, 40));
        PhotoWaterMarkerActivity editor = Robolectric.buildActivity(PhotoWaterMarkerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving asks for confirmation. yes accepts it, and the test then waits for the editor to
        // finish.
        editor.findViewById(R.id.Saveimg).performClick();
        yes();
        waitFor(() -> editor.isFinishing());
        // The editor's snapshot is kept so it can be compared with the file written later.
        Bitmap photo = AppHelper.fillterimg;

        ImageFilterActivity filter = startedActivity(editor, ImageFilterActivity.class);
        LinearLayout strip = filter.findViewById(R.id.filterlist);
        assertTrue(strip.getChildCount() >= 1);
        // The test never picks a filter, so done should save the unfiltered photo; the pixel
        // checks below rely on this.
        assertEquals("Original", ((TextView) strip.getChildAt(0).findViewById(R.id.tvEffectName)).getText().toString());

        filter.findViewById(R.id.bt_done).performClick();
        yes();
        waitFor(() -> filter.isFinishing());
        File saved = new File(AppHelper.imgpath);
        assertEquals(storageDir("WaterMarker/PhotoWaterMarker"), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the format without loading pixels, so outMimeType reflects
        // the file's bytes, not its name.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(photo.getWidth(), written.getWidth());
        assertEquals(photo.getHeight(), written.getHeight());
        // Three points, near the top-left, at the centre and near the bottom-right, are compared
        // with a tolerance, because JPEG is lossy even at high quality.
        for (int[] p : new int[][] {{2, 2}, {photo.getWidth() / 2, photo.getHeight() / 2}, {photo.getWidth() - 3, photo.getHeight() - 3}}) {
            assertClose(photo.getPixel(p[0], p[1]), written.getPixel(p[0], p[1]));
        }
        // The centre must still be the editor's red, so the filter step left the colours
        // unchanged.
        assertClose(Color.rgb(200, 40, 40), written.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void saveThatCanNotBeWrittenStaysOnTheFilterScreen() throws Exception {
        gles2();
        grantStorage();
        // A file where the save folder should be: nothing can be written into it.
        new File(storageDir("WaterMarker"), "PhotoWaterMarker").createNewFile();
        // The filter screen is started directly, with fillterimg set by hand instead of by the
        // editor.
        AppHelper.fillterimg = solid(160, 120, Color.rgb(200, 40, 40));
        ImageFilterActivity filter = Robolectric.buildActivity(ImageFilterActivity.class).setup().get();

        filter.findViewById(R.id.bt_done).performClick();
        yes();
        // Either outcome, a toast or the screen finishing, ends the wait, and the asserts below
        // tell the two apart.
        waitFor(() -> ShadowToast.getLatestToast() != null || filter.isFinishing());
        assertEquals("Image could not be saved!", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    private static void gles2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // ConfigurationInfo packs the major version into the high 16 bits and the minor version
        // into the low 16 bits, so 0x20000 means 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    /**
     * Presses the positive button of the latest alert dialog, then idles the looper so that
     * whatever the click posts also runs.
     */
    private static void yes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds up the absolute differences of the red, green and blue channels and ignores alpha. For
     * example, (200, 40, 40) against (196, 44, 38) gives 4 + 4 + 2 = 10, which is under the limit
     * of 24.
     */
    private static void assertClose(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue("expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), diff < 24);
    }
}
