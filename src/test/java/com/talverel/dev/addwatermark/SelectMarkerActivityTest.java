/*
 * Checks the marker picker screen in both of its modes. Opened for a photo, a tapped marker leads
 * to the photo editor and the create and gallery buttons record 1 in SelectMarkerActivity.creatnew
 * and selectgal. Opened after ListViewAdapter.fromvideo is set to 1, a tapped marker leads to the
 * video editor and those buttons record 2. Saved markers are PNG files written to WaterMarker/Logo
 * before the activity is built, so it finds them when it starts. Without any, the empty text
 * replaces the grid.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.talverel.dev.addwatermark.Adapter.ListViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class SelectMarkerActivityTest extends AppTestSupport {

    @Test
    public void savedWatermarkIsListedAndTappingItOpensThePhotoEditor() throws Exception {
        writePng(solid(40, 30, Color.MAGENTA), new File(storageDir("WaterMarker/Logo"), "logo.png"));
        AppHelper.cropfrophotomarkerbg = solid(120, 80, Color.YELLOW);
        SelectMarkerActivity select = Robolectric.buildActivity(SelectMarkerActivity.class).setup().get();
        // Runs the work the screen posted to the main looper during setup, so the grid has its
        // child views before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = select.findViewById(R.id.grid_marker);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.txt_no_marker).getVisibility());
        assertEquals(1, grid.getChildCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        assertEquals(40, AppHelper.Selectedmarker.getWidth());
        assertEquals(30, AppHelper.Selectedmarker.getHeight());
        // Pixel 20,15 is the centre of the 40x30 logo. Together with the size checks, this shows
        // the marker is the saved file at full size, not a scaled copy.
        assertEquals(Color.MAGENTA, AppHelper.Selectedmarker.getPixel(20, 15));
        assertNotNull(startedActivity(select, PhotoWaterMarkerActivity.class));
    }

    @Test
    public void openedFromTheVideoListEveryChoiceLeadsToTheVideoEditor() throws Exception {
        writePng(solid(40, 30, Color.MAGENTA), new File(storageDir("WaterMarker/Logo"), "logo.png"));
        // The flag is set before launch. The assertion below expects the screen to read it and
        // reset the shared value to 0 during setup.
        ListViewAdapter.fromvideo = 1;
        SelectMarkerActivity select = Robolectric.buildActivity(SelectMarkerActivity.class).setup().get();
        assertEquals(0, ListViewAdapter.fromvideo);

        GridView grid = select.findViewById(R.id.grid_marker);
        // The click passes a null view, and the test expects position 0 alone to pick the marker.
        grid.performItemClick(null, 0, 0);
        assertEquals(Color.MAGENTA, AppHelper.Selectedmarker.getPixel(0, 0));
        assertNextStarted(select, VideoEditorActivity.class);

        select.findViewById(R.id.btn_create_new).performClick();
        // Here 2 marks the video flow, against 1 in the photo-only test below.
        assertEquals(2, SelectMarkerActivity.creatnew);
        assertNextStarted(select, CreateMarkerActivity.class);
        select.findViewById(R.id.btn_from_gallery).performClick();
        assertEquals(2, SelectMarkerActivity.selectgal);
        assertNextStarted(select, CropImgActivity.class);
    }

    @Test
    public void withoutSavedWatermarksATextSaysSoAndPhotoChoicesRemain() {
        SelectMarkerActivity select = Robolectric.buildActivity(SelectMarkerActivity.class).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.txt_no_marker).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.grid_marker).getVisibility());

        select.findViewById(R.id.btn_create_new).performClick();
        assertEquals(1, SelectMarkerActivity.creatnew);
        assertNextStarted(select, CreateMarkerActivity.class);
        select.findViewById(R.id.btn_from_gallery).performClick();
        assertEquals(1, SelectMarkerActivity.selectgal);
        assertNextStarted(select, CropImgActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls check consecutive
     * launches in the order they happened.
     */
    private static void assertNextStarted(SelectMarkerActivity from, Class<?> expected) {
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
