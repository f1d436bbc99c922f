/*
 * Checks that the create, add-to-photo and add-to-video entries each start their own screen from a
 * single home screen, and that back finishes the home screen.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestSupport {

    @Test
    public void eachEntryOpensItsScreenAndBackCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.create).performClick();
        startedActivity(home, CreateMarkerActivity.class);
        home.findViewById(R.id.AddToPhoto).performClick();
        startedActivity(home, CropImgActivity.class);
        home.findViewById(R.id.AddToVideo).performClick();
        startedActivity(home, VideoListActivity.class);

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
