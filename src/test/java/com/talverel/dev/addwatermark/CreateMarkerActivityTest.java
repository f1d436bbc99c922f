/*
 * Robolectric tests of the marker screen. They drive it only through clicks, dialogs and touch
 * events, starting from the statics that AppTestSupport resets. They then check the PNG written to
 * WaterMarker/Logo, the toasts, the frame shown, and which editor the save opens, which
 * SelectMarkerActivity.creatnew decides. Private helpers idle the looper, fill the text dialog,
 * confirm saving, tap list rows and scan pixels.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class CreateMarkerActivityTest extends AppTestSupport {

    @Test
    public void textAndStampAreSavedAsATrimmedPngInLogo() throws Exception {
        // Storage is granted first so that saving writes at once instead of asking for permission.
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.create).performClick();
        CreateMarkerActivity create = startedActivity(home, CreateMarkerActivity.class);

        addText(create, "Mark");
        create.findViewById(R.id.btn_stickers).performClick();
        tapRow(create, R.id.rv_stickerbday_list, 1);
        // stickerView is static, so the sticker added by tapping row 1 can be read without a view
        // lookup.
        assertTrue(CreateMarkerActivity.stickerView.getCurrentSticker() instanceof DrawableSticker);

        final File logo = storageDir("WaterMarker/Logo");
        save(create);
        // Saving finishes off the main thread, so waitFor idles the looper until one file exists
        // and the latest dialog is the one holding imagebtn.
        waitFor(() -> logo.list().length == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.imagebtn) != null);

        File saved = logo.listFiles()[0];
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap png = BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/png", options.outMimeType);
        View mainrel = create.findViewById(R.id.mainrel);
        // Being smaller than mainrel in both sizes shows the PNG was trimmed rather than copied
        // from the whole layout.
        assertTrue(png.getWidth() < mainrel.getWidth() && png.getHeight() < mainrel.getHeight());
        // These four scans cover the top row, bottom row, left column and right column. Each must
        // hold a non-transparent pixel, so the trim left no empty border.
        assertTrue(hasInk(png, 0, 0, png.getWidth(), 1));
        assertTrue(hasInk(png, 0, png.getHeight() - 1, png.getWidth(), 1));
        assertTrue(hasInk(png, 0, 0, 1, png.getHeight()));
        assertTrue(hasInk(png, png.getWidth() - 1, 0, 1, png.getHeight()));
    }

    @Test
    public void textToolsNeedTextFramesFollowFrameidAndSaveRoutesByCreatnew() throws Exception {
        grantStorage();
        CreateMarkerActivity create = Robolectric.buildActivity(CreateMarkerActivity.class).setup().get();
        // idle advances the clock 600 ms, so setup work posted with a delay has run before any
        // clicks.
        idle();

        addText(create, "");
        assertEquals("Please first add text!", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.rl_text_font, R.id.rl_text_shadow, R.id.rl_text_color}) {
            // Resetting before each click makes each assertion see the toast from that click, not
            // the one left from the click before.
            ShadowToast.reset();
            create.findViewById(id).performClick();
            assertEquals("Please first add text!", ShadowToast.getTextOfLatestToast());
        }

        create.findViewById(R.id.btn_frame).performClick();
        // Tapping row 5 must show exactly the bitmap decoded from AppHelper.frameid[5]; sameAs
        // compares every pixel.
        tapRow(create, R.id.rv_framelist_list, 5);
        Bitmap shown = ((BitmapDrawable) ((ImageView) create.findViewById(R.id.frameimg)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(create.getResources(), AppHelper.frameid[5])));

        // creatnew 1 routes saving to PhotoWaterMarkerActivity, and the save resets it to 0, as
        // checked below.
        SelectMarkerActivity.creatnew = 1;
        addText(create, "Photo");
        // A shadow bar moved before the shadow colour bar draws the shadow in colorPrimary.
        ((SeekBar) create.findViewById(R.id.seekbar_txtshadow_radius)).setProgress(1);
        // The text sticker is drawn alone into a bitmap the size of stickerView, so the colour
        // search sees only its text and shadow.
        Bitmap text = Bitmap.createBitmap(CreateMarkerActivity.stickerView.getWidth(), CreateMarkerActivity.stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        CreateMarkerActivity.txtSticker_sticker.draw(new Canvas(text));
        assertTrue(hasOpaque(text, create.getResources().getColor(R.color.colorPrimary)));
        save(create);
        waitFor(() -> create.isFinishing());
        assertEquals(PhotoWaterMarkerActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(AppHelper.Selectedmarker);
        assertEquals(0, SelectMarkerActivity.creatnew);

        AppHelper.Selectedmarker = null;
        // Selectedmarker is cleared first, so the later assertNotNull proves that the second save
        // set it again; creatnew 2 routes to VideoEditorActivity.
        SelectMarkerActivity.creatnew = 2;
        final CreateMarkerActivity second = Robolectric.buildActivity(CreateMarkerActivity.class).setup().get();
        idle();
        addText(second, "Video");
        save(second);
        waitFor(() -> second.isFinishing());
        assertEquals(VideoEditorActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(AppHelper.Selectedmarker);
    }

    @Test
    public void deniedStorageWritesNothing() throws Exception {
        // Storage is not granted here, so the save click has to request permission.
        CreateMarkerActivity create = Robolectric.buildActivity(CreateMarkerActivity.class).setup().get();
        idle();
        addText(create, "Mark");
        save(create);

        ShadowActivity.PermissionsRequest request = shadowOf(create).getLastRequestedPermission();
        assertNotNull(request);
        // Two denials answer the two permissions requested; after that, no progress dialog may
        // appear and Logo must stay empty.
        create.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, storageDir("WaterMarker/Logo").list().length);
    }

    private static void idle() {
        // idleFor moves the clock forward, so delayed posts run too, not just work that is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void addText(CreateMarkerActivity create, String text) {
        create.findViewById(R.id.rl_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Addtext)).setText(text);
        dialog.findViewById(R.id.donebtn).performClick();
        idle();
    }

    private static void save(CreateMarkerActivity create) {
        create.findViewById(R.id.Saveimg).performClick();
        idle();
        // The save button only opens a confirm dialog; its positive button starts the actual save.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger tap on the given row of a list, through the list's own touch handling. */
    private static void tapRow(CreateMarkerActivity create, int listId, int position) {
        idle();
        RecyclerView list = create.findViewById(listId);
        // The row is scrolled in first because findViewByPosition returns null for a row that is
        // not laid out.
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the list, which is what its own dispatchTouchEvent
        // expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart reach the list as a tap, so the adapter's
        // own click handling runs.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Whether some pixel is at least half opaque and of about the given colour. */
    private static boolean hasOpaque(Bitmap bitmap, int color) {
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                int p = bitmap.getPixel(i, j);
                // Half opacity means alpha 128 or more. The channel differences are summed, so
                // (255, 64, 129) against (250, 60, 129) gives 9, which is under 12 and matches.
                if (Color.alpha(p) >= 128 && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 12) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasInk(Bitmap bitmap, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                // A pixel counts as ink when its packed ARGB int is not 0, so only fully
                // transparent black counts as empty.
                if (bitmap.getPixel(i, j) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
