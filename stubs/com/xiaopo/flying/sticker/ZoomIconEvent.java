// Stand-in for the sticker-view library (not served by any registry here): the icon event that scales and rotates the current sticker about its centre.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        stickerView.startZoom(event.getX(), event.getY());
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomTo(event.getX(), event.getY());
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.finishZoom();
    }
}
