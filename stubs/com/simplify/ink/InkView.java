// Stand-in for the InkView library (not served by any registry here): finger drawing into a view-sized bitmap, thinner when the finger moves fast.
package com.simplify.ink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InkView extends View {

    /** Finger speed (dp per ms) at and above which strokes are drawn at the minimum width. */
    private static final float FAST_SPEED_DP_PER_MS = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    // Stroke widths in dp.
    private float minStrokeWidth = 1.5f;
    private float maxStrokeWidth = 6f;

    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX;
    private float lastY;
    private long lastTime;
    private float lastWidthPx;

    public InkView(Context context) {
        this(context, null);
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Width in dp of the fastest strokes. */
    public void setMinStrokeWidth(float width) {
        minStrokeWidth = width;
    }

    /** Width in dp of the slowest strokes. */
    public void setMaxStrokeWidth(float width) {
        maxStrokeWidth = width;
    }

    public void clear() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /** A copy of what was drawn, the size of the view; transparent where nothing was drawn. */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            return Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ensureBitmap(w, h);
    }

    private void ensureBitmap(int w, int h) {
        if (w <= 0 || h <= 0 || (bitmap != null && bitmap.getWidth() == w && bitmap.getHeight() == h)) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureBitmap(getWidth(), getHeight());
        if (bitmapCanvas == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = event.getX();
                lastY = event.getY();
                lastTime = event.getEventTime();
                lastWidthPx = (minStrokeWidth + maxStrokeWidth) / 2f * density;
                paint.setStyle(Paint.Style.FILL);
                bitmapCanvas.drawCircle(lastX, lastY, lastWidthPx / 2f, paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i));
                }
                lineTo(event.getX(), event.getY(), event.getEventTime());
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /** Draws a segment from the last point, its width eased toward the width the finger speed asks for. */
    private void lineTo(float x, float y, long time) {
        float distance = (float) Math.hypot(x - lastX, y - lastY);
        long elapsed = Math.max(1, time - lastTime);
        float speed = distance / density / elapsed;
        float fast = Math.min(1f, speed / FAST_SPEED_DP_PER_MS);
        float targetPx = (maxStrokeWidth - (maxStrokeWidth - minStrokeWidth) * fast) * density;
        float widthPx = lastWidthPx * 0.6f + targetPx * 0.4f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((lastWidthPx + widthPx) / 2f);
        bitmapCanvas.drawLine(lastX, lastY, x, y, paint);

        lastX = x;
        lastY = y;
        lastTime = time;
        lastWidthPx = widthPx;
    }
}
