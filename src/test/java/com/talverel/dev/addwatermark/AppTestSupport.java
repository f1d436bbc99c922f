package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.talverel.dev.addwatermark.Adapter.ListViewAdapter;
import com.talverel.dev.addwatermark.Adapter.VideoGridAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: Robolectric with real drawing and storage laid out as on a phone, the
 * screens' static hand-over state cleared before each test (statics outlive a test), and a few
 * steps many tests take.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppTestSupport.PhoneEnvironment.class)
public abstract class AppTestSupport {

    /**
     * A phone's public folders lie under external storage; Robolectric's lie elsewhere and take
     * "/WaterMarker/..." as a path from the machine's root.
     */
    @Implements(Environment.class)
    public static class PhoneEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    @Before
    public void resetAppState() {
        // A phone's shared storage is mounted; Robolectric reports it removed unless told.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity.VALUEmain = 0;
        CreateMarkerActivity.VALUEmain = 0;
        CreateMarkerActivity.VALUEEditimg = 0;
        CreateMarkerActivity.skipselect = 0;
        CreateMarkerActivity.isAddText = false;
        CreateMarkerActivity.sticker_value = 0;
        PhotoWaterMarkerActivity.callphoto = 0;
        PhotoWaterMarkerActivity.isAddText = false;
        PhotoWaterMarkerActivity.sticker_value = 0;
        VideoEditorActivity.VALUEEditvideo = 0;
        VideoEditorActivity.createvideo = 0;
        VideoEditorActivity.isAddText = false;
        VideoEditorActivity.sticker_value = 0;
        VideoEditorActivity.bitmapBorder = null;
        VideoEditorActivity.bitmapSticker = null;
        SelectMarkerActivity.selectgal = 0;
        SelectMarkerActivity.creatnew = 0;
        ListViewAdapter.fromvideo = 0;
        VideoGridAdapter.unabledelete = 0;
        AppHelper.Selectedmarker = null;
        AppHelper.cropfrophotomarkerbg = null;
        AppHelper.cropimg = null;
        AppHelper.fillterimg = null;
        AppHelper.phototocreatenew = null;
        AppHelper.videocretenew = null;
        AppHelper.videoimgsticker = null;
        AppHelper.imgpath = null;
        AppHelper.videopath = null;
        AppHelper.tab = 0;
        HomeActivity.home_activity = null;
        CropImgActivity.cropImgActivity = null;
        CreateMarkerActivity.createMarkerActivity = null;
        FreeCropActivity.activity_free_crop = null;
        ImageFilterActivity.image_filter_activity = null;
        MyWorkActivity.my_work_activity = null;
        PhotoWaterMarkerActivity.photo_water_marker_activity = null;
        SelectMarkerActivity.selectMarkerActivity = null;
        VideoListActivity.videolistactivity = null;
        VideoEditorActivity.video_editor_activity = null;
        VideoViewActivity.video_view_activity = null;
        FinalActivity.final_activity = null;
    }

    /** Ends Glide's thumbnail loads while the files and providers they read are still there. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A folder under the emulated external storage, e.g. "WaterMarker/Logo", made if missing. */
    static File storageDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File writePng(Bitmap bitmap, File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** A one-second mp4 of the given size made by the machine's ffmpeg. */
    static File makeMp4(File file, int width, int height) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=blue:size=" + width + "x" + height + ":rate=10", "-t", "1", "-pix_fmt", "yuv420p",
                file.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, process.waitFor());
        return file;
    }

    /** The activity the given one started last, asserted to be of that class, created and resumed. */
    static <T extends Activity> T startedActivity(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
