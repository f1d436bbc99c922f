/*
 * Shows the saved watermarks from WaterMarker/Logo in a grid and routes the user on from there.
 * onCreate first takes the video flag from ListViewAdapter.fromvideo and clears it, and then loads
 * the markers once. Tapping a marker stores it in AppHelper.Selectedmarker and opens the video
 * editor or the photo editor, depending on that flag. The two buttons set the static creatnew or
 * selectgal to 2 for video or 1 for photo before they start CreateMarkerActivity or
 * CropImgActivity.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.addwatermark.Adapter.ListViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lets the user pick a saved watermark (WaterMarker/Logo), create a new one, or cut one from a
 * gallery image, for the photo editor or, when opened from the video list, the video editor.
 */
public class SelectMarkerActivity extends AppCompatActivity {

    /**
     * Holds the newest instance; set in onCreate.
     */
    public static Activity selectMarkerActivity;
    // 1 = photo, 2 = video; read by CropImgActivity/FreeCropActivity and CreateMarkerActivity.
    public static int selectgal, creatnew;

    // 1 when this screen was opened from the video list (ListViewAdapter.fromvideo).
    int fromvideo;
    Bitmap[] markers;
    GridView grid_marker;
    TextView txt_no_marker;
    LinearLayout btn_create_new, btn_from_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_marker);
        selectMarkerActivity = this;

        // The flag is read and cleared at once, so a later opening from the photo side does not
        // take over a 1 left from the video list.
        fromvideo = ListViewAdapter.fromvideo;
        ListViewAdapter.fromvideo = 0;

        FontUtils.setFont(findViewById(R.id.select_marker_root));

        grid_marker = (GridView) findViewById(R.id.grid_marker);
        txt_no_marker = (TextView) findViewById(R.id.txt_no_marker);
        btn_create_new = (LinearLayout) findViewById(R.id.btn_create_new);
        btn_from_gallery = (LinearLayout) findViewById(R.id.btn_from_gallery);

        // Read only here, so logos saved later show up only when the activity is created again.
        markers = loadMarkers();
        if (markers.length == 0) {
            grid_marker.setVisibility(View.GONE);
            txt_no_marker.setVisibility(View.VISIBLE);
        } else {
            txt_no_marker.setVisibility(View.GONE);
            grid_marker.setVisibility(View.VISIBLE);
            // The adapter is set only when there are markers; with none, the grid stays hidden and
            // without an adapter.
            grid_marker.setAdapter(new WaterMarkerListAdapter(this, markers));
        }

        grid_marker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bitmap goes to the next screen through the static field, not through the
                // Intent.
                AppHelper.Selectedmarker = markers[position];
                if (fromvideo == 1) {
                    startActivity(new Intent(SelectMarkerActivity.this, VideoEditorActivity.class));
                } else {
                    startActivity(new Intent(SelectMarkerActivity.this, PhotoWaterMarkerActivity.class));
                }
            }
        });

        btn_create_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 when opened from the video list, otherwise 1.
                creatnew = fromvideo == 1 ? 2 : 1;
                startActivity(new Intent(SelectMarkerActivity.this, CreateMarkerActivity.class));
            }
        });

        btn_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectgal = fromvideo == 1 ? 2 : 1;
                startActivity(new Intent(SelectMarkerActivity.this, CropImgActivity.class));
            }
        });
    }

    /**
     * Every file in WaterMarker/Logo that decodes, newest first. A missing folder gives none.
     */
    private Bitmap[] loadMarkers() {
        ArrayList<Bitmap> list = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory(), "WaterMarker/Logo");
        File[] files = dir.listFiles();
        // A missing or unreadable folder gives null, and the result is an empty array.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Folders are skipped before any decode is tried.
                if (!file.isFile()) {
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    list.add(bitmap);
                }
            }
        }
        // The array is sized to the list; it is empty when nothing decoded, and onCreate then
        // shows the "no marker" text.
        return list.toArray(new Bitmap[0]);
    }
}
