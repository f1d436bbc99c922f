/*
 * Tests MyWorkActivity, which lists saved photos from the PhotoWaterMarker folder in one grid and
 * saved videos from the VideoWaterMarker folder in a second grid filled by a background scan. Each
 * test writes its files into the storage folders first, and AppHelper.tab picks the tab shown at
 * start. The tests check both listings, opening a video in VideoViewActivity, the empty-folder
 * texts, and that the scan can finish after the screen is destroyed.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.talverel.dev.addwatermark.Adapter.MyWorkAdapter;
import com.talverel.dev.addwatermark.Adapter.VideoGridAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyWorkActivityTest extends AppTestSupport {

    @Test
    public void savedPhotosAndVideosAreListedAndAVideoOpensInThePlayer() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(storageDir("WaterMarker/PhotoWaterMarker"), "1.jpg"));
        solid(80, 50, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        File mp4 = makeMp4(new File(storageDir("WaterMarker/VideoWaterMarker"), "StickerVideo1.mp4"), 64, 48);
        // Robolectric's media player knows nothing about the file until it is given its info: 1000
        // ms long with a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Setting tab to 1 opens the videos tab; the screen then puts tab back to 0, which is
        // checked below.
        AppHelper.tab = 1;

        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        GridView grid = work.findViewById(R.id.grid_photos);
        MyWorkAdapter photos = (MyWorkAdapter) grid.getAdapter();
        assertEquals(1, photos.getCount());
        // A photo cell shows the file as its background at the saved 80x50 size.
        Bitmap cell = ((BitmapDrawable) photos.getView(0, null, grid).findViewById(R.id.mywork_row_image).getBackground()).getBitmap();
        assertEquals(80, cell.getWidth());
        assertEquals(50, cell.getHeight());
        // With tab at 1 the photos panel is hidden, even though its adapter is already filled.
        assertEquals(View.GONE, work.findViewById(R.id.photos_panel).getVisibility());
        assertEquals(0, AppHelper.tab);

        GridView videos = work.findViewById(R.id.lvMyVideo);
        // The video grid is only filled once the scan ends, so the test waits for the adapter and
        // its single row.
        waitFor(() -> videos.getAdapter() != null && videos.getChildCount() == 1);
        assertEquals(View.GONE, work.findViewById(R.id.nofavouritetransaltor).getVisibility());
        videos.getChildAt(0).performClick();
        Intent play = shadowOf(work).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's absolute path in the videourl extra.
        assertEquals(mp4.getAbsolutePath(), play.getStringExtra("videourl"));
        assertEquals(1, VideoGridAdapter.unabledelete);
    }

    @Test
    public void leavingWhileTheVideosAreScannedEndsTheScanQuietly() {
        List<Runnable> scans = new ArrayList<>();
        // The scan task is captured instead of run, so it can be run by hand after the screen is
        // gone.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        AppHelper.tab = 1;
        ActivityController<MyWorkActivity> work = Robolectric.buildActivity(MyWorkActivity.class).setup();
        // Starting on the videos tab queues exactly one scan.
        assertEquals(1, scans.size());

        work.pause().stop().destroy();
        // Running the scan and then its posted results after destroy must not throw; the test has
        // no other assert.
        scans.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFoldersShowTheirEmptyTexts() throws Exception {
        // Nothing is written to either folder, so both lists start empty.
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(View.VISIBLE, work.findViewById(R.id.txt_no_photo).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.grid_photos).getVisibility());

        work.findViewById(R.id.tab_videos).performClick();
        // The video fragment is added when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> work.findViewById(R.id.nofavouritetransaltor).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, work.findViewById(R.id.photos_panel).getVisibility());
    }
}
