// Stand-in for the sticker-view library (not served by any registry here): an icon drawn at one corner of the selected sticker, with the event it runs.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 3;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    int getGravity() {
        return gravity;
    }

    /** Draws the icon as a circle of the given radius holding the drawable, centred on (x, y). */
    void draw(Canvas canvas, float x, float y, float radius, Paint background) {
        canvas.drawCircle(x, y, radius, background);
        if (drawable != null) {
            int inset = Math.round(radius * 0.7f);
            drawable.setBounds(Math.round(x) - inset, Math.round(y) - inset, Math.round(x) + inset, Math.round(y) + inset);
            drawable.draw(canvas);
        }
    }
}
