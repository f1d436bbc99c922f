/*
 * Lists the device's videos with a name search. onCreate asks for READ_EXTERNAL_STORAGE through
 * TedPermission. Only when it is granted does loadVideos query MediaStore, fill videos with one
 * AllListFile per row, and make the ListViewAdapter. The search box filters through that adapter
 * and updates the "no video" text each time.
 */
package com.talverel.dev.addwatermark;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.talverel.dev.addwatermark.Adapter.ListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos from MediaStore, with a name search. Row taps are handled by
 * ListViewAdapter.
 */
public class VideoListActivity extends AppCompatActivity {

    /**
     * Holds the newest instance; set in onCreate.
     */
    public static Activity videolistactivity;

    ListView lv_video;
    EditText edt_search;
    TextView txt_no_video;
    ListViewAdapter adapter;
    /**
     * Filled once, after the permission is granted; the adapter is given this same list.
     */
    ArrayList<AllListFile> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        videolistactivity = this;

        FontUtils.setFont(findViewById(R.id.video_list_root));

        lv_video = (ListView) findViewById(R.id.lv_video);
        edt_search = (EditText) findViewById(R.id.edt_search);
        txt_no_video = (TextView) findViewById(R.id.txt_no_video);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter stays null until the permission is granted and the videos are loaded, so
                // typing before then does nothing.
                if (adapter != null) {
                    adapter.filter(s.toString());
                    // The filter changes the adapter's count, so the empty text is checked again.
                    showEmptyText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TedPermission.with(VideoListActivity.this)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        loadVideos();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // When the permission is denied no adapter is made, and only the "no
                        // video" text shows.
                        txt_no_video.setVisibility(View.VISIBLE);
                    }
                })
                .check();
    }

    private void loadVideos() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The loop reads the columns by index 0..3, so it depends on this order.
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA};
        // No selection and a null sort order: every video the provider returns, in its default
        // order.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Builds a content URI from _ID, for example id 42 gives EXTERNAL_CONTENT_URI/42.
                String thumbnail = ContentUris.withAppendedId(uri, cursor.getLong(0)).toString();
                // DURATION is in milliseconds, and DATA is the file path.
                videos.add(new AllListFile(cursor.getString(1), thumbnail, cursor.getLong(2), cursor.getString(3)));
            }
            cursor.close();
        }

        adapter = new ListViewAdapter(this, videos);
        lv_video.setAdapter(adapter);
        showEmptyText();
    }

    private void showEmptyText() {
        // Called only after adapter has been set, in loadVideos or from the watcher's null check.
        if (adapter.getCount() == 0) {
            txt_no_video.setVisibility(View.VISIBLE);
        } else {
            txt_no_video.setVisibility(View.GONE);
        }
    }
}
