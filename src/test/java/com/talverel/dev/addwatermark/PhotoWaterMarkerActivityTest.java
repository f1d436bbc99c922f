/*
 * Runs PhotoWaterMarkerActivity with a blue photo and a marker bitmap set in AppHelper, adds a
 * date text and a hand-drawn signature as stickers, and then saves. It checks that the snapshot
 * left in AppHelper.fillterimg for ImageFilterActivity is the mainrel view drawn with all three
 * layers. After each step the current sticker is read through the static stickerView, so each
 * step's sticker must be the newest one.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PhotoWaterMarkerActivityTest extends AppTestSupport {

    /**
     * Both colours are opaque, so pixels of the photo and of the marker square can be told apart
     * in the snapshot.
     */
    private static final int PHOTO = 0xFF1976D2;
    private static final int MARK = 0xFFD32F2F;

    @Test
    public void watermarkDateAndSignatureAreSnapshottedForTheFilterScreen() throws Exception {
        grantStorage();
        AppHelper.cropfrophotomarkerbg = solid(300, 200, PHOTO);
        // A new ARGB_8888 bitmap starts fully transparent, so only the square from 30 to 130 on
        // each side is red.
        Bitmap mark = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(MARK);
        new Canvas(mark).drawRect(30, 30, 130, 130, paint);
        AppHelper.Selectedmarker = mark;
        final PhotoWaterMarkerActivity photo = Robolectric.buildActivity(PhotoWaterMarkerActivity.class).setup().get();
        idle();

        Bitmap sticker = bitmapOf(PhotoWaterMarkerActivity.stickerView.getCurrentSticker());
        // The sticker is smaller than the marker and red at its top-left, so the transparent
        // margin was trimmed off before it was shown.
        assertTrue(sticker.getWidth() < 160 && sticker.getHeight() < 160);
        assertEquals(MARK, sticker.getPixel(0, 0));

        photo.findViewById(R.id.btn_DateTime).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // fom3 picks a date format. Its preview text is read before done so the sticker's text can
        // be compared with it.
        date.findViewById(R.id.fom3).performClick();
        String longDate = ((TextView) date.findViewById(R.id.datefor3)).getText().toString();
        date.findViewById(R.id.donebtn).performClick();
        idle();
        assertEquals(longDate, ((TextSticker) PhotoWaterMarkerActivity.stickerView.getCurrentSticker()).getText());

        photo.findViewById(R.id.btn_signature).performClick();
        idle();
        Dialog signature = ShadowDialog.getLatestDialog();
        View ink = signature.findViewById(R.id.ink);
        // A short stroke through (60, 150) in the ink view's coordinates. The sticker's bitmap
        // must have ink at that same point, so it keeps the ink view's scale and origin.
        long time = SystemClock.uptimeMillis();
        ink.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 120, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 60, 150, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 90, 130, 0));
        signature.findViewById(R.id.donebtn).performClick();
        idle();
        Bitmap drawn = bitmapOf(PhotoWaterMarkerActivity.stickerView.getCurrentSticker());
        assertTrue(Color.alpha(drawn.getPixel(60, 150)) > 0);

        photo.findViewById(R.id.Saveimg).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving completes after this click returns, so the test waits until a screen has been
        // started.
        waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);

        assertEquals(ImageFilterActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        View mainrel = photo.findViewById(R.id.mainrel);
        Bitmap snapshot = AppHelper.fillterimg;
        // The snapshot has mainrel's laid-out size.
        assertEquals(mainrel.getWidth(), snapshot.getWidth());
        assertEquals(mainrel.getHeight(), snapshot.getHeight());
        // The watermark sits at (8, 2); its lower right part is clear of the date and the signature.
        assertEquals(MARK, snapshot.getPixel(8 + 90, 2 + 90));
        // No sticker covers the bottom-right corner, so it keeps the plain photo colour.
        assertEquals(PHOTO, snapshot.getPixel(snapshot.getWidth() - 5, snapshot.getHeight() - 5));
        // The stroke's middle point shifted by the same (8, 2) offset must be black, so the
        // signature sits at that offset too.
        assertEquals(Color.BLACK, snapshot.getPixel(8 + 60, 2 + 150));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Expects a DrawableSticker wrapping a BitmapDrawable; a text sticker would fail the cast.
     */
    private static Bitmap bitmapOf(Sticker sticker) {
        return ((BitmapDrawable) ((DrawableSticker) sticker).getDrawable()).getBitmap();
    }
}
