/*
 * Drives the video editor end to end. openEditor reaches it the way a user does, through the
 * marker grid opened for a video. The tests then save a real encode and inspect its first frame,
 * check that output names skip existing files, check the FFmpeg argument list built from the
 * static sticker and border bitmaps, parse progress lines and pick a frame overlay. Encoding
 * checks need an ffmpeg executable on the PATH, because firstFrame and the command test start it
 * as a separate process. Static fields such as bitmapSticker, bitmapBorder and video_output carry
 * state between the screen and FFmpegCmdUtil, so tests set or read them directly.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.addwatermark.Adapter.ListViewAdapter;
import com.talverel.dev.addwatermark.util.FFmpegCmdUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoEditorActivityTest extends AppTestSupport {

    /**
     * The clip made by openEditor, kept so tests can refer to it after the editor opens.
     */
    private File video;

    /** Picks a red 60x40 watermark in the marker grid opened from the video list, for a 160x120 blue video. */
    private VideoEditorActivity openEditor() throws Exception {
        grantStorage();
        video = makeMp4(new File(storageDir("DCIM"), "clip.mp4"), 160, 120);
        // Registers a 1000 ms duration for this exact path, so a MediaPlayer shadow given the file
        // can prepare instead of failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every MediaPlayer created from here on gets the clip's 160x120 size written into its
        // shadow by reflection.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 160);
            ReflectionHelpers.setField(shadow, "videoHeight", 120);
        });
        writePng(solid(60, 40, Color.RED), new File(storageDir("WaterMarker/Logo"), "mark.png"));
        // Both statics are set before the marker screen is built, so tapping the grid routes to
        // the video editor as SelectMarkerActivityTest checks.
        AppHelper.videopath = video.getAbsolutePath();
        ListViewAdapter.fromvideo = 1;
        SelectMarkerActivity select = Robolectric.buildActivity(SelectMarkerActivity.class).setup().get();
        ((GridView) select.findViewById(R.id.grid_marker)).performItemClick(null, 0, 0);
        VideoEditorActivity editor = startedActivity(select, VideoEditorActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Writes the first decoded frame as a PNG beside the clip; -y lets a rerun overwrite it. A
     * non-zero exit fails the test before decoding.
     */
    private static Bitmap firstFrame(File mp4) throws Exception {
        File png = new File(mp4.getPath() + ".png");
        Process process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", mp4.getPath(),
                "-frames:v", "1", png.getPath()).redirectErrorStream(true).start();
        assertEquals(0, process.waitFor());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /**
     * Each RGB channel may differ by up to 49 because lossy encoding shifts colours. Alpha is not
     * compared.
     */
    private static void assertColour(int expected, Bitmap frame, int x, int y) {
        int actual = frame.getPixel(x, y);
        String message = String.format("pixel %d,%d is %08x, expected near %08x", x, y, actual, expected);
        assertTrue(message, Math.abs(Color.red(actual) - Color.red(expected)) < 50
                && Math.abs(Color.green(actual) - Color.green(expected)) < 50
                && Math.abs(Color.blue(actual) - Color.blue(expected)) < 50);
    }

    @Test
    public void saveBurnsWatermarkIntoVideoAndOpensPlayer() throws Exception {
        VideoEditorActivity editor = openEditor();
        View stickers = editor.findViewById(R.id.stickerView);

        editor.findViewById(R.id.Saveimg).performClick();
        // Saving asks for confirmation first. Only the positive button starts the encode, and the
        // editor is expected to finish once the file is written.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> editor.isFinishing());

        File out = new File(storageDir("WaterMarker/VideoWaterMarker"), "StickerVideo.mp4");
        assertTrue(out.exists());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), next.getStringExtra("videourl"));
        // The player is told the video comes from the editor, which VideoViewActivityTest shows
        // makes it show the folder button.
        assertTrue(next.getBooleanExtra("isfrommain", false));

        // The sticker sits at 8,2 on the screen's sticker layer, which is stretched to 160x120.
        Bitmap frame = firstFrame(out);
        assertEquals(160, frame.getWidth());
        // The 60x40 sticker's centre on the layer is (8+30, 2+20) = (38, 22). If the layer
        // measured 320x240, that point would land at video pixel 19,11.
        assertColour(Color.RED, frame, (8 + 30) * 160 / stickers.getWidth(), (2 + 20) * 120 / stickers.getHeight());
        // Inside the sticker's rectangle on the screen, outside it once stretched to the video.
        assertColour(Color.BLUE, frame, 50, 30);
    }

    @Test
    public void outputNameSkipsTakenNames() throws Exception {
        VideoEditorActivity editor = openEditor();
        File dir = storageDir("WaterMarker/VideoWaterMarker");
        // Taking the base name forces the numbered fallback.
        assertTrue(new File(dir, "StickerVideo.mp4").createNewFile());
        // The encode is started without a sticker layer drawn, so a transparent sticker of the
        // video's size is supplied directly.
        VideoEditorActivity.bitmapSticker = solid(160, 120, Color.TRANSPARENT);

        // showProgressDialog is called directly, skipping the confirmation dialog, and it sets
        // video_output before the encode ends.
        editor.showProgressDialog();
        assertEquals(new File(dir, "StickerVideo1.mp4").getAbsolutePath(), VideoEditorActivity.video_output);
        // Waiting lets StickerVideo1.mp4 be written, so the second editor finds both names taken
        // and picks 2.
        waitFor(() -> editor.isFinishing());

        VideoEditorActivity second = Robolectric.buildActivity(VideoEditorActivity.class).setup().get();
        second.showProgressDialog();
        assertEquals(new File(dir, "StickerVideo2.mp4").getAbsolutePath(), VideoEditorActivity.video_output);
        waitFor(() -> second.isFinishing());
    }

    /**
     * Collects the value after each -i in order; stopping one short keeps i+1 in range. The order
     * matters because the tests read inputs by position.
     */
    private static List<String> inputsOf(String[] args) {
        List<String> inputs = new ArrayList<>();
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-i")) {
                inputs.add(args[i + 1]);
            }
        }
        return inputs;
    }

    @Test
    public void ffmpegCommandOverlaysStickerOverOptionalFrame() throws Exception {
        File input = makeMp4(new File(storageDir("DCIM"), "clip.mp4"), 160, 120);
        File out = new File(storageDir("DCIM"), "framed.mp4");
        Paint paint = new Paint();
        Bitmap sticker = solid(160, 120, Color.TRANSPARENT);
        paint.setColor(Color.RED);
        // The red square covers 0..80 by 0..60, and the green square below covers 40..160 by
        // 30..120. They overlap in 40..80 by 30..60.
        new Canvas(sticker).drawRect(0, 0, 80, 60, paint);
        Bitmap border = solid(160, 120, Color.TRANSPARENT);
        paint.setColor(Color.GREEN);
        new Canvas(border).drawRect(40, 30, 160, 120, paint);
        VideoEditorActivity.bitmapSticker = sticker;

        String[] plain = FFmpegCmdUtil.cmdMakeVideo(input.getPath(), out.getPath());
        List<String> inputs = inputsOf(plain);
        // Without a border there are two inputs: the clip first, then the sticker saved as an
        // image file.
        assertEquals(2, inputs.size());
        assertEquals(input.getPath(), inputs.get(0));
        assertTrue(sticker.sameAs(BitmapFactory.decodeFile(inputs.get(1))));
        assertEquals(out.getPath(), plain[plain.length - 1]);

        VideoEditorActivity.bitmapBorder = border;
        String[] framed = FFmpegCmdUtil.cmdMakeVideo(input.getPath(), out.getPath());
        inputs = inputsOf(framed);
        // With a border, it is the second input and the sticker the third, so the sticker is drawn
        // over the border.
        assertEquals(3, inputs.size());
        assertTrue(border.sameAs(BitmapFactory.decodeFile(inputs.get(1))));
        assertTrue(sticker.sameAs(BitmapFactory.decodeFile(inputs.get(2))));
        // cmdMakeVideo returns only the arguments, so the program name and a quiet log level are
        // prepended to run it.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-loglevel", "error"));
        command.addAll(Arrays.asList(framed));
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).start().waitFor());

        Bitmap frame = firstFrame(out);
        assertColour(Color.RED, frame, 20, 15);
        // Pixel 60,45 lies in the overlap, and red there shows the sticker is on top of the
        // border.
        assertColour(Color.RED, frame, 60, 45);
        assertColour(Color.GREEN, frame, 120, 100);
        // Pixel 150,10 is outside both squares, so the clip's own blue shows through.
        assertColour(Color.BLUE, frame, 150, 10);
    }

    /**
     * Calls the private progress parser by reflection with one line of FFmpeg output.
     */
    private static int progress(VideoEditorActivity editor, String ffmpegLine) {
        return ReflectionHelpers.callInstanceMethod(editor, "durationToprogtess",
                ReflectionHelpers.ClassParameter.from(String.class, ffmpegLine));
    }

    @Test
    public void ffmpegProgressLinesBecomePercentOfVideo() throws Exception {
        VideoEditorActivity editor = openEditor();
        shadowOf(editor.videoView).setDuration(60000);

        // With the duration set to 60000 ms above, time=00:00:30.00 is 30000 ms, which gives 50
        // percent.
        assertEquals(50, progress(editor, "frame=  300 fps=0.0 size=   1kB time=00:00:30.00 bitrate=1.0kbits/s"));
        // A line with no time field returns the last value, 50, not 0.
        assertEquals(50, progress(editor, "Stream mapping:"));
        // A time of N/A gives 0.
        assertEquals(0, progress(editor, "size=N/A time=N/A bitrate=N/A"));
    }

    @Test
    public void frameChoiceIsScaledToVideoSize() throws Exception {
        VideoEditorActivity editor = openEditor();
        editor.findViewById(R.id.btn_frame).performClick();
        // Advances the clock a second so the frame list can appear and lay out before its child is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView frames = editor.findViewById(R.id.rv_framelist_list);
        View item = frames.getChildAt(2);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // The third item is tapped by a real down and up pair at its centre, 50 ms apart, rather
        // than performClick.
        frames.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frames.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));

        // The chosen overlay is expected to be the resource scaled with filtering to the video's
        // 160x120, not the screen's size.
        Bitmap expected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(editor.getResources(), AppHelper.frameid[2]), 160, 120, true);
        assertTrue(expected.sameAs(VideoEditorActivity.bitmapBorder));
    }
}
