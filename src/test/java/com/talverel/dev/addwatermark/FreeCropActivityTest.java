/*
 * Tests FreeCropActivity, which takes an image from AppHelper.cropimg, lets a finger trace a shape
 * over it, stores the cut in AppHelper.Selectedmarker on done, and opens the editor chosen by
 * SelectMarkerActivity.selectgal. Each test sets those two statics, opens the screen, and draws
 * with trace on the topmost child of crop_it. It then presses done and runs the main looper for
 * 600 ms so delayed steps finish. The cases are a closed trace, no trace (which brings up a
 * confirm dialog), an open trace, and a rotation before the cut.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class FreeCropActivityTest extends AppTestSupport {

    /**
     * This green is opaque, so any pixel inside the cut is either exactly this value or was
     * changed by the mask.
     */
    private static final int GREEN = 0xFF2E7D32;

    @Test
    public void closedTraceCutsTheInsideAndHandsItToThePhotoEditor() {
        AppHelper.cropimg = solid(200, 200, GREEN);
        SelectMarkerActivity.selectgal = 1;
        FreeCropActivity crop = open();

        View view = cropView(crop);
        // The trace is a square centred on c with half-side r. For a 400-pixel-wide view, c is 200
        // and r is 100, so the corners sit at 100 and 300.
        int c = view.getWidth() / 2;
        int r = view.getWidth() / 4;
        trace(view, new int[][]{{c - r, c - r}, {c + r, c - r}, {c + r, c + r}, {c - r, c + r}, {c - r, c - r}});
        crop.findViewById(R.id.done).performClick();
        idle();

        assertEquals(PhotoWaterMarkerActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        Bitmap cut = AppHelper.Selectedmarker;
        // The cut is trimmed to the traced area, so it is smaller than the view in both
        // directions.
        assertTrue(cut.getWidth() < view.getWidth() && cut.getHeight() < view.getHeight());
        int w = cut.getWidth() - 1;
        int h = cut.getHeight() - 1;
        // Each corner of the cut must be fully transparent while its centre keeps the exact green,
        // so the outside is cleared and the inside is left untouched.
        for (int[] corner : new int[][]{{0, 0}, {w, 0}, {0, h}, {w, h}}) {
            assertEquals(0, Color.alpha(cut.getPixel(corner[0], corner[1])));
        }
        assertEquals(GREEN, cut.getPixel(w / 2, h / 2));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void doneWithoutTraceAsksAndYesHandsTheImageOnUncropped() {
        // The photo route (selectgal 1) opens the photo editor, the video route (selectgal 2) the video editor.
        Class<?>[] editors = {PhotoWaterMarkerActivity.class, VideoEditorActivity.class};
        for (int route = 1; route <= 2; route++) {
            Bitmap image = solid(200, 200, GREEN);
            AppHelper.cropimg = image;
            SelectMarkerActivity.selectgal = route;
            FreeCropActivity crop = open();

            // No trace was drawn, so done asks for confirmation instead of cutting.
            crop.findViewById(R.id.done).performClick();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to go without cropping ?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();

            assertEquals(editors[route - 1].getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
            // Answering yes hands on the very same bitmap object, uncropped.
            assertSame(image, AppHelper.Selectedmarker);
        }
    }

    @Test
    public void openTraceCutsOnlyAlongTheTraceNotFromTheCorner() {
        AppHelper.cropimg = solid(200, 200, GREEN);
        SelectMarkerActivity.selectgal = 1;
        FreeCropActivity crop = open();

        View view = cropView(crop);
        int w = view.getWidth();
        int h = view.getHeight();
        // Only two sides are drawn, down the right and then along the bottom, so the two ends are
        // never joined.
        trace(view, new int[][]{{w * 3 / 4, h / 4}, {w * 3 / 4, h * 3 / 4}, {w / 4, h * 3 / 4}});
        crop.findViewById(R.id.done).performClick();
        idle();

        // Every corner is feathered alike by the mask's blur; the top-left one is kept as the others.
        Bitmap cut = AppHelper.Selectedmarker;
        assertEquals(cut.getPixel(cut.getWidth() - 1, 0), cut.getPixel(0, 0));
        // A point a quarter of the way in must keep the exact green, so the open trace still
        // encloses an area of the image.
        assertEquals(GREEN, cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 4));
    }

    @Test
    public void smallImageGrowsOnlyWhileItFitsAndRotateTurnsItBeforeTheCut() {
        // Red top half, blue bottom half: a quarter turn clockwise puts red on the right.
        Bitmap image = solid(100, 200, Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(image).drawRect(0, 0, 100, 100, red);
        AppHelper.cropimg = image;
        SelectMarkerActivity.selectgal = 1;
        FreeCropActivity crop = open();
        // Grown in 10% steps, it stays inside the screen less the tool bar.
        DisplayMetrics metrics = crop.getResources().getDisplayMetrics();
        // 60 * density turns 60 dp into pixels; at a density of 2 that takes 120 pixels off the
        // screen height.
        assertTrue(cropView(crop).getHeight() < metrics.heightPixels - 60 * metrics.density);

        // Rotating replaces the crop view, so crop_it must still hold a single child. That child
        // is now wider than tall, because the 100x200 image turned a quarter has a 200x100 shape.
        crop.findViewById(R.id.rotate).performClick();
        idle();
        assertEquals(1, ((ViewGroup) crop.findViewById(R.id.crop_it)).getChildCount());
        View view = cropView(crop);
        assertTrue(view.getWidth() > view.getHeight());
        int w = view.getWidth() - 1;
        int h = view.getHeight() - 1;
        // Tracing along the view's own border keeps the whole turned image.
        trace(view, new int[][]{{0, 0}, {w, 0}, {w, h}, {0, h}, {0, 0}});
        crop.findViewById(R.id.done).performClick();
        idle();

        Bitmap cut = AppHelper.Selectedmarker;
        assertTrue(cut.getWidth() > cut.getHeight());
        // w and h come from the view. A point a quarter across lies in the left half and one three
        // quarters across lies in the right half.
        assertEquals(Color.BLUE, cut.getPixel(w / 4, h / 2));
        assertEquals(Color.RED, cut.getPixel(w * 3 / 4, h / 2));
    }

    /**
     * Builds and sets up the screen, then idles so that anything posted during start-up has run
     * before the test reads the views.
     */
    private static FreeCropActivity open() {
        FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        idle();
        return crop;
    }

    /**
     * Advances the main looper by 600 ms of fake time, so posts delayed by up to that long also
     * run, not only those due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The crop view on top, the one the finger reaches. */
    private static View cropView(FreeCropActivity crop) {
        ViewGroup cropIt = crop.findViewById(R.id.crop_it);
        return cropIt.getChildAt(cropIt.getChildCount() - 1);
    }

    /** A finger drawn through the corners, with moves every few pixels along each side. */
    private static void trace(View view, int[][] corners) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, corners[0][0], corners[0][1], 0));
        for (int i = 1; i < corners.length; i++) {
            // Each side is split into ten moves. From (100, 100) to (300, 100), the x values are
            // 120, 140 and so on up to 300.
            for (int step = 1; step <= 10; step++) {
                float x = corners[i - 1][0] + (corners[i][0] - corners[i - 1][0]) * step / 10f;
                float y = corners[i - 1][1] + (corners[i][1] - corners[i - 1][1]) * step / 10f;
                // time += 10 both moves the clock forward and gives each move its own event time,
                // 10 ms apart, while the down time stays fixed.
                view.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        int[] end = corners[corners.length - 1];
        // The finger lifts at the last corner, 10 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, end[0], end[1], 0));
    }
}
