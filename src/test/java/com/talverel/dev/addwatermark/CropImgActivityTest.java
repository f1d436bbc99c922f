/*
 * Drives CropImgActivity under Robolectric in two ways: a full run from the home screen through a
 * gallery pick and a corner drag, and direct calls to startResultActivity that show which static
 * flag on other screens decides where the cropped image goes. Both tests read the outcome from
 * static fields on AppHelper, RxFragment and the flag-holding activities. Each case therefore sets
 * those fields before it starts a screen and checks them afterwards. The route helper builds a
 * fresh screen for each case, drops its gallery request, and feeds it the file at RxFragment.path.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CropImgActivityTest extends AppTestSupport {

    @Test
    public void photoPickedFromGalleryIsCroppedAndHandedToWatermarkSelection() throws Exception {
        // The click on AddToPhoto on a set-up home screen is the path under test; startedActivity
        // then gives the crop screen that this click launched.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.AddToPhoto).performClick();
        CropImgActivity crop = startedActivity(home, CropImgActivity.class);

        // The crop screen asks for a picture when it starts. The result must be delivered against
        // this request's own intent, so that intent is passed back unchanged below.
        ShadowActivity.IntentForResult ask = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        Bitmap photo = solid(200, 100, Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Painting the left 100x100 square red leaves the right half blue, so a crop that keeps
        // exactly the left half is red at every corner.
        new Canvas(photo).drawRect(0, 0, 100, 100, red);
        File png = writePng(photo, new File(crop.getCacheDir(), "gallery.png"));
        shadowOf(crop).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Idling the main looper lets the work posted after the result finish before the crop
        // view's size is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Drag the frame's right-bottom corner to the middle: only the red half stays.
        View cropView = ((ViewGroup) crop.findViewById(R.id.rx_crop_holder)).getChildAt(1);
        // The image is fitted into the view by the smaller of the two ratios and centred. For a
        // 400x400 view, scale is 2, left is 0 and bottom is 300, so the image's bottom-right
        // corner is at (400, 300) and its middle column is at x = 200.
        float scale = Math.min(cropView.getWidth() / 200f, cropView.getHeight() / 100f);
        float left = (cropView.getWidth() - 200 * scale) / 2;
        float bottom = (cropView.getHeight() + 100 * scale) / 2;
        // The drag starts on the frame's bottom-right corner and moves only to the left, so the
        // frame keeps the image's full 100-pixel height.
        touch(cropView, MotionEvent.ACTION_DOWN, left + 200 * scale, bottom);
        touch(cropView, MotionEvent.ACTION_MOVE, left + 100 * scale, bottom);
        touch(cropView, MotionEvent.ACTION_UP, left + 100 * scale, bottom);
        crop.findViewById(R.id.rx_crop).performClick();

        assertEquals(SelectMarkerActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // The crop is checked in image pixels, not view pixels: a 100x100 result with red at
        // opposite corners means the frame ended on the colour boundary.
        Bitmap result = AppHelper.cropfrophotomarkerbg;
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        assertEquals(Color.RED, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(99, 99));
        // Besides the static bitmap, a file must exist at RxFragment.path and the HomeActivity
        // flag must be back at 0.
        assertTrue(new File(RxFragment.path).isFile());
        assertEquals(0, HomeActivity.VALUEmain);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void resultIsRoutedByTheFirstFlagSetAndUnmatchedResetsEveryFlag() throws Exception {
        // Every routed screen reads this 30x20 file, so a width of 30 or a height of 20 below
        // shows which static bitmap the route filled.
        RxFragment.path = writePng(solid(30, 20, Color.GREEN),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png")).getAbsolutePath();

        // A CreateMarkerActivity is set up first because the VALUEEditimg 1 route sets the
        // background of its static iv_frame view.
        Robolectric.buildActivity(CreateMarkerActivity.class).setup();
        CreateMarkerActivity.VALUEEditimg = 1;
        CropImgActivity screen = route();
        // With VALUEEditimg at 1, no screen is started and the flag goes back to 0.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(30, ((BitmapDrawable) CreateMarkerActivity.iv_frame.getBackground()).getBitmap().getWidth());
        assertEquals(0, CreateMarkerActivity.VALUEEditimg);
        assertTrue(screen.isFinishing());

        // VALUEEditimg is checked before the photo flag, which stays for the next crop.
        CreateMarkerActivity.VALUEEditimg = 2;
        CreateMarkerActivity.VALUEmain = 1;
        assertStarted(route(), FreeCropActivity.class);
        assertEquals(20, AppHelper.cropimg.getHeight());
        assertEquals(0, CreateMarkerActivity.VALUEEditimg);
        assertEquals(1, CreateMarkerActivity.VALUEmain);

        // With only VALUEmain still at 1, the same call now opens the photo editor and clears that
        // flag.
        assertStarted(route(), PhotoWaterMarkerActivity.class);
        assertEquals(30, AppHelper.cropfrophotomarkerbg.getWidth());
        assertEquals(0, CreateMarkerActivity.VALUEmain);

        // cropimg is cleared so that the width of 30 read next can only come from this route.
        AppHelper.cropimg = null;
        // A live SelectMarkerActivity is set up so the test can see the selectgal 1 route finish
        // it as well.
        Activity select = Robolectric.buildActivity(SelectMarkerActivity.class).setup().get();
        SelectMarkerActivity.selectgal = 1;
        assertStarted(route(), FreeCropActivity.class);
        assertEquals(30, AppHelper.cropimg.getWidth());
        assertTrue(select.isFinishing());
        // selectgal is reset by hand so that VALUEEditvideo is the only flag set in the next case.
        SelectMarkerActivity.selectgal = 0;

        VideoEditorActivity.VALUEEditvideo = 1;
        assertStarted(route(), FreeCropActivity.class);
        assertEquals(30, AppHelper.videoimgsticker.getWidth());
        // The video route puts one bitmap object into both videoimgsticker and cropimg.
        assertSame(AppHelper.videoimgsticker, AppHelper.cropimg);

        // Values no branch handles, so the reset is visible.
        CreateMarkerActivity.VALUEEditimg = 3;
        HomeActivity.VALUEmain = 2;
        CreateMarkerActivity.VALUEmain = 2;
        SelectMarkerActivity.selectgal = 3;
        VideoEditorActivity.VALUEEditvideo = 2;
        screen = route();
        assertEquals("Something is Wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Adding the five flags together checks in one line that each of the values set above went
        // back to 0.
        assertEquals(0, CreateMarkerActivity.VALUEEditimg + HomeActivity.VALUEmain + CreateMarkerActivity.VALUEmain
                + SelectMarkerActivity.selectgal + VideoEditorActivity.VALUEEditvideo);
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds and sets up a new CropImgActivity for each call, then passes it the file at
     * RxFragment.path as a file URI, the way a gallery pick would arrive.
     */
    private static CropImgActivity route() {
        CropImgActivity screen = Robolectric.buildActivity(CropImgActivity.class).setup().get();
        // Drop the gallery request the new screen made, so only the routed screen is left.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        screen.startResultActivity(Uri.fromFile(new File(RxFragment.path)));
        return screen;
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // Only the next started intent is read, so this fails if the screen started nothing or
        // started another screen first.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /**
     * Sends a single-pointer event whose down time and event time are both now. The event is
     * recycled once the view has handled it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
