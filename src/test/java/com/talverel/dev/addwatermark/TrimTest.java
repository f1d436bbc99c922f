/*
 * Runs the same cases through four trim functions from different screens, which must agree. A
 * bitmap is cut to the bounding box of its non-transparent pixels, and a bitmap with no
 * transparent border comes back equal to itself. A fully transparent bitmap is expected back at
 * full size from the first three only.
 */
package com.talverel.dev.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

public class TrimTest extends AppTestSupport {

    private static final List<UnaryOperator<Bitmap>> TRIMS = Arrays.<UnaryOperator<Bitmap>>asList(
            CreateMarkerActivity::trim, PhotoWaterMarkerActivity::trim, VideoEditorActivity::trim,
            FreeCropActivity::createTrimmedBitmap);

    @Test
    public void eachTrimKeepsExactlyTheContent() {
        // Content in columns 10..29 and rows 5..19 of a 40x30 transparent bitmap, each pixel its own colour.
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 10; x < 30; x++) {
            for (int y = 5; y < 20; y++) {
                // x*8 and y*8 stay at or below 232 and 152 for these ranges, so every content
                // pixel has a distinct opaque colour and a crop that is off by one fails sameAs.
                source.setPixel(x, y, Color.rgb(x * 8, y * 8, 100));
            }
        }
        Bitmap opaque = solid(40, 30, Color.RED);
        for (int i = 0; i < TRIMS.size(); i++) {
            // Columns 10..29 and rows 5..19 make a 20x15 box whose corner is at 10,5.
            assertTrue("trim " + i, TRIMS.get(i).apply(source).sameAs(Bitmap.createBitmap(source, 10, 5, 20, 15)));
            assertTrue("trim " + i, TRIMS.get(i).apply(opaque).sameAs(opaque));
        }
    }

    @Test
    public void anEmptyBitmapComesBackWhole() {
        Bitmap empty = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // FreeCropActivity.createTrimmedBitmap needs at least one visible pixel.
        for (int i = 0; i < 3; i++) {
            Bitmap result = TRIMS.get(i).apply(empty);
            assertEquals("trim " + i, 40, result.getWidth());
            assertEquals("trim " + i, 30, result.getHeight());
        }
    }
}
