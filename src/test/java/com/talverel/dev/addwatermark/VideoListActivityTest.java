/*
 * Covers the video picker reached from the home screen. It asks for storage permission, lists rows
 * from a fake MediaStore with name and duration, and filters them by typed search text. A tap
 * routes to marker selection or, when CreateMarkerActivity.skipselect is 1, straight to the video
 * editor. FakeMediaStore is a content provider registered under the media authority. It answers
 * only the external video URI, returns every row it holds, and records deletes instead of
 * performing them; VideoViewActivityTest reuses it for that record.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talverel.dev.addwatermark.Adapter.ListViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListActivityTest extends AppTestSupport {

    /** The device's MediaStore: video rows by column name, and the deletes it was asked for. */
    static class FakeMediaStore extends ContentProvider {
        /**
         * One map per video row, keyed by MediaStore column name, kept in the order added.
         */
        final List<Map<String, Object>> videos = new ArrayList<>();
        /**
         * Each delete as "uri selection [args]", compared verbatim by VideoViewActivityTest.
         */
        final List<String> deletes = new ArrayList<>();

        /**
         * media is the MediaStore authority, so the app's resolver calls for MediaStore URIs reach
         * this provider.
         */
        static FakeMediaStore register() {
            return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        }

        void addVideo(long id, File file, long durationMs) {
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.Video.Media._ID, id);
            row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Video.Media.DURATION, durationMs);
            row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            videos.add(row);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the external video table is answered. Any other URI gets a null cursor.
            if (!MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            // The selection, arguments and sort order are ignored. Each stored row is returned
            // with its values picked by the requested column names, and a column the row lacks is
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> video : videos) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = video.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deletes.add(uri + " " + selection + " " + Arrays.toString(args));
            // Reports one row deleted, whatever the selection matches.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }


    private File holiday;

    /**
     * Grants storage, stores two videos (id 7 lasting 65 s and id 8 lasting 1 s), then opens the
     * picker by tapping AddToVideo on the home screen.
     */
    private VideoListActivity openFromHome() throws Exception {
        grantStorage();
        FakeMediaStore store = FakeMediaStore.register();
        File dir = storageDir("DCIM");
        holiday = makeMp4(new File(dir, "Holiday_Clip.mp4"), 160, 120);
        store.addVideo(7, holiday, 65000);
        store.addVideo(8, makeMp4(new File(dir, "birthday.mp4"), 160, 120), 1000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.AddToVideo).performClick();
        VideoListActivity list = startedActivity(home, VideoListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String rowName(ListView listView, int index) {
        return ((TextView) listView.getChildAt(index).findViewById(R.id.tv_movie)).getText().toString();
    }

    @Test
    public void listsVideosSearchesAndRoutesTapToMarkerSelection() throws Exception {
        VideoListActivity list = openFromHome();
        ListView listView = list.findViewById(R.id.lv_video);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Holiday_Clip.mp4", rowName(listView, 0));
        // 65000 ms is 65 s, shown as 01:05.
        assertEquals("Duration - 01:05", ((TextView) listView.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.txt_no_video).getVisibility());

        EditText search = list.findViewById(R.id.edt_search);
        // Upper-case BIRTH still matches birthday.mp4, so the filter ignores case.
        search.setText("BIRTH");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("birthday.mp4", rowName(listView, 0));
        search.setText("");
        // No idle is needed here: clearing the search restores the full list at once.
        assertEquals(2, listView.getAdapter().getCount());
        // clip matches Holiday_Clip.mp4 by a substring in the middle of the name.
        search.setText("clip");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listView.getAdapter().getCount());

        listView.getChildAt(0).performClick();
        // The tap on filtered row 0 picks the holiday file, so positions follow the filtered list.
        assertEquals(holiday.getAbsolutePath(), AppHelper.videopath);
        assertEquals(1, ListViewAdapter.fromvideo);
        SelectMarkerActivity select = startedActivity(list, SelectMarkerActivity.class);
        // The instance field keeps 1 while the static flag is reset during setup, as
        // SelectMarkerActivityTest shows.
        assertEquals(1, select.fromvideo);
    }

    @Test
    public void tapAfterCreatingMarkerSkipsSelectionToEditor() throws Exception {
        CreateMarkerActivity.skipselect = 1;
        VideoListActivity list = openFromHome();
        ((ListView) list.findViewById(R.id.lv_video)).getChildAt(0).performClick();

        assertEquals(holiday.getAbsolutePath(), AppHelper.videopath);
        // Both flags are expected back at 0 after the direct jump to the editor.
        assertEquals(0, CreateMarkerActivity.skipselect);
        assertEquals(0, ListViewAdapter.fromvideo);
        assertEquals(VideoEditorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForStorageAndListsOnlyWhenGranted() throws Exception {
        // Storage is not granted beforehand, so the screen must ask for it.
        FakeMediaStore store = FakeMediaStore.register();
        store.addVideo(7, makeMp4(new File(storageDir("DCIM"), "clip.mp4"), 160, 120), 1000);
        // Each answer gets a fresh activity. The answer is delivered by calling
        // onRequestPermissionsResult with the shadow's recorded request code.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
            list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
            shadowOf(Looper.getMainLooper()).idle();

            boolean granted = answer == PackageManager.PERMISSION_GRANTED;
            // Granted lists the single stored video. Denied lists nothing and shows the empty text
            // instead.
            assertEquals(granted ? 1 : 0, ((ListView) list.findViewById(R.id.lv_video)).getCount());
            assertEquals(granted ? View.GONE : View.VISIBLE, list.findViewById(R.id.txt_no_video).getVisibility());
        }
    }

    @Test
    public void noVideosShowsEmptyText() {
        grantStorage();
        FakeMediaStore.register();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();

        assertEquals(0, ((ListView) list.findViewById(R.id.lv_video)).getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_video).getVisibility());
    }
}
