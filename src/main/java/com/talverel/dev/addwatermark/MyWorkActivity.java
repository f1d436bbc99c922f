/*
 * Loads the saved photos and shows them in a grid, with a second tab for the saved videos.
 * onCreate decodes every image in WaterMarker/PhotoWaterMarker into the photos list first, then
 * hands that list to MyWorkAdapter and shows either the grid or the "no photo" text. Both tab
 * clicks go through showTab, which toggles the two panels and the tab colours. The VideoWork
 * fragment is added only the first time the videos tab shows. AppHelper.tab picks the opening tab
 * once and is then reset to 0.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talverel.dev.addwatermark.Adapter.MyWorkAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved work: photos from WaterMarker/PhotoWaterMarker in a grid and videos through the
 * VideoWork fragment, on two tabs. AppHelper.tab == 1 opens on the videos tab.
 */
public class MyWorkActivity extends AppCompatActivity {

    /**
     * Set to the newest instance in onCreate, so it always points at the last MyWorkActivity that
     * was created.
     */
    public static Activity my_work_activity;

    TextView tab_photos, tab_videos, txt_no_photo;
    GridView grid_photos;
    FrameLayout photos_panel, video_container;
    /**
     * Each image is decoded at its full size, and all of them stay in memory for the life of the
     * activity; MyWorkAdapter is given this same list.
     */
    ArrayList<Bitmap> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        my_work_activity = this;

        FontUtils.setFont(findViewById(R.id.my_work_root));

        tab_photos = (TextView) findViewById(R.id.tab_photos);
        tab_videos = (TextView) findViewById(R.id.tab_videos);
        photos_panel = (FrameLayout) findViewById(R.id.photos_panel);
        video_container = (FrameLayout) findViewById(R.id.video_container);
        grid_photos = (GridView) findViewById(R.id.grid_photos);
        txt_no_photo = (TextView) findViewById(R.id.txt_no_photo);

        // Runs before the adapter is made and before the empty check, because both read the filled
        // list.
        loadPhotos();
        grid_photos.setAdapter(new MyWorkAdapter(this, photos));
        if (photos.isEmpty()) {
            grid_photos.setVisibility(View.GONE);
            txt_no_photo.setVisibility(View.VISIBLE);
        } else {
            txt_no_photo.setVisibility(View.GONE);
            grid_photos.setVisibility(View.VISIBLE);
        }

        tab_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        tab_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });

        // The tab is asked for once; later visits open on photos unless asked again.
        showTab(AppHelper.tab == 1);
        AppHelper.tab = 0;
    }

    /**
     * The two panels are never visible together: videos == true shows only video_container, and
     * false shows only photos_panel.
     */
    private void showTab(boolean videos) {
        photos_panel.setVisibility(videos ? View.GONE : View.VISIBLE);
        video_container.setVisibility(videos ? View.VISIBLE : View.GONE);
        markTab(tab_photos, !videos);
        markTab(tab_videos, videos);
        // The video list is scanned only once its tab is first shown.
        if (videos && getSupportFragmentManager().findFragmentById(R.id.video_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_container, new VideoWork()).commit();
        }
    }

    /**
     * The selected tab gets a colorPrimary background with white text, and the other tab gets the
     * reverse (white background, textcolor text).
     */
    private void markTab(TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setBackgroundColor(ContextCompat.getColor(this, selected ? R.color.colorPrimary : R.color.white));
        tab.setTextColor(ContextCompat.getColor(this, selected ? R.color.white : R.color.textcolor));
    }

    /**
     * Every file in WaterMarker/PhotoWaterMarker that decodes, newest first.
     */
    private void loadPhotos() {
        File dir = new File(Environment.getExternalStorageDirectory(), "WaterMarker/PhotoWaterMarker");
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing or can't be listed; photos then stays
        // empty and the "no photo" text shows.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a, so the order is newest first: a file modified at 2000 ms
                // sorts ahead of one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile gives null for folders and for files that aren't images, so those are
            // skipped.
            if (bitmap != null) {
                photos.add(bitmap);
            }
        }
    }
}
