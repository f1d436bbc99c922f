// Stand-in for the sticker-view library (not served by any registry here): a FrameLayout that draws stickers and lets the user select, drag, delete, zoom and flip them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    /** Stickers added before the view had a size, with the top-left point they asked for. */
    private final Map<Sticker, int[]> pending = new HashMap<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private Sticker currentSticker;
    private boolean locked;
    private OnStickerOperationListener listener;

    private int mode = MODE_NONE;
    private BitmapStickerIcon touchedIcon;
    private float downX, downY;
    private boolean moved;
    private final Matrix downMatrix = new Matrix();
    private PointF zoomCenter;
    private float zoomDistance, zoomAngle;
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, density));
        borderPaint.setColor(0xFFBDBDBD);
        iconPaint.setColor(0xFF424242);
    }

    public StickerView addSticker(Sticker sticker, int x, int y) {
        stickers.add(sticker);
        currentSticker = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker, x, y);
        } else {
            pending.put(sticker, new int[]{x, y});
        }
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    /** Puts the top-left of the sticker at (x, y), scaled down and moved so that it fits inside the view. */
    private void place(Sticker sticker, int x, int y) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        float left = Math.max(0f, Math.min(x, getWidth() - w * scale));
        float top = Math.max(0f, Math.min(y, getHeight() - h * scale));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate(left, top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !pending.isEmpty()) {
            for (Map.Entry<Sticker, int[]> entry : pending.entrySet()) {
                place(entry.getKey(), entry.getValue()[0], entry.getValue()[1]);
            }
            pending.clear();
            invalidate();
        }
    }

    /** Puts the sticker in place of the current one, with the current one's matrix and flip. */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null || sticker == null) {
            return false;
        }
        if (sticker != currentSticker) {
            stickers.remove(sticker);
            sticker.matrix.set(currentSticker.matrix);
            sticker.flippedHorizontally = currentSticker.flippedHorizontally;
            int[] position = pending.remove(currentSticker);
            if (position != null) {
                pending.put(sticker, position);
            }
            stickers.set(stickers.indexOf(currentSticker), sticker);
            currentSticker = sticker;
        }
        invalidate();
        return true;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] c = currentSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            PointF p = iconCenter(icon, c);
            icon.draw(canvas, p.x, p.y, iconRadius, iconPaint);
        }
    }

    /** The icon sits on the corner of the current sticker that its gravity names (0 LT, 1 RT, 2 LB, 3 RB). */
    private PointF iconCenter(BitmapStickerIcon icon, float[] corners) {
        int i = Math.max(0, Math.min(3, icon.getGravity())) * 2;
        return new PointF(corners[i], corners[i + 1]);
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] corners = currentSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            PointF p = iconCenter(icon, corners);
            float dx = x - p.x;
            float dy = y - p.y;
            if (dx * dx + dy * dy <= iconRadius * iconRadius) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                touchedIcon = findIcon(x, y);
                if (touchedIcon != null) {
                    mode = MODE_ICON;
                    if (touchedIcon.getIconEvent() != null) {
                        touchedIcon.getIconEvent().onActionDown(this, event);
                    }
                    return true;
                }
                Sticker touched = findSticker(x, y);
                currentSticker = touched;
                invalidate();
                if (touched == null) {
                    mode = MODE_NONE;
                    return false;
                }
                mode = MODE_DRAG;
                downMatrix.set(touched.matrix);
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    if (touchedIcon.getIconEvent() != null) {
                        touchedIcon.getIconEvent().onActionMove(this, event);
                    }
                } else if (mode == MODE_DRAG && currentSticker != null) {
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        currentSticker.matrix.set(downMatrix);
                        currentSticker.matrix.postTranslate(x - downX, y - downY);
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    if (touchedIcon.getIconEvent() != null) {
                        touchedIcon.getIconEvent().onActionUp(this, event);
                    }
                } else if (mode == MODE_DRAG && currentSticker != null) {
                    onDragUp(event);
                }
                mode = MODE_NONE;
                touchedIcon = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                touchedIcon = null;
                return true;
            // Extra-pointer events such as ACTION_POINTER_DOWN land here and are ignored, so this
            // stub has no two-finger zoom and rotate, which the library's StickerView gives for a
            // second finger on the current sticker.
            default:
                return true;
        }
    }

    private void onDragUp(MotionEvent event) {
        Sticker sticker = currentSticker;
        if (moved) {
            lastTapSticker = null;
            if (listener != null) {
                listener.onStickerDragFinished(sticker);
            }
            return;
        }
        if (listener != null) {
            listener.onStickerClicked(sticker);
        }
        long now = event.getEventTime();
        if (sticker == lastTapSticker && now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapSticker = null;
            if (listener != null) {
                listener.onStickerDoubleTapped(sticker);
            }
        } else {
            lastTapSticker = sticker;
            lastTapTime = now;
        }
    }

    /**
     * The library's removeCurrentSticker is public and returns whether a sticker was removed; this
     * stub's is package-private, returns nothing, and is reached from outside only through
     * DeleteIconEvent.
     */
    void removeCurrentSticker() {
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return;
        }
        stickers.remove(sticker);
        pending.remove(sticker);
        currentSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
    }

    /**
     * The library's flipCurrentSticker is public and takes a direction, so it can also flip
     * vertically; this stub only toggles a horizontal flip and is reached from outside through
     * FlipHorizontallyEvent.
     */
    void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.flippedHorizontally = !currentSticker.flippedHorizontally;
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    void startZoom(float x, float y) {
        if (currentSticker == null) {
            return;
        }
        downMatrix.set(currentSticker.matrix);
        zoomCenter = currentSticker.getMappedCenter();
        zoomDistance = (float) Math.hypot(x - zoomCenter.x, y - zoomCenter.y);
        zoomAngle = (float) Math.toDegrees(Math.atan2(y - zoomCenter.y, x - zoomCenter.x));
    }

    void zoomTo(float x, float y) {
        if (currentSticker == null || zoomCenter == null || zoomDistance < 1f) {
            return;
        }
        float scale = (float) Math.hypot(x - zoomCenter.x, y - zoomCenter.y) / zoomDistance;
        float angle = (float) Math.toDegrees(Math.atan2(y - zoomCenter.y, x - zoomCenter.x));
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);
        currentSticker.matrix.postRotate(angle - zoomAngle, zoomCenter.x, zoomCenter.y);
        invalidate();
    }

    void finishZoom() {
        zoomCenter = null;
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }
}
