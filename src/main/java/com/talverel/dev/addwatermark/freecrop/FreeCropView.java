package com.talverel.dev.addwatermark.freecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the image to crop at its own size and lets the user trace a path over it with a finger.
 * The traced points are kept in mPoint, in bitmap coordinates. A trace that ends back near its
 * start is closed (its last point is the first one again) and isCrop() then answers true, so
 * FreeCropActivity keeps the inside of it; otherwise it keeps the outside.
 */
public class FreeCropView extends View {

    public static List<Point> mPoint = new ArrayList<>();
    private static boolean closed;

    private final Bitmap bitmap;
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float closeDistance;

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        mPoint.clear();
        closed = false;
        closeDistance = 24 * context.getResources().getDisplayMetrics().density;
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        tracePaint.setColor(Color.WHITE);
        tracePaint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    public static boolean isCrop() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (mPoint.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(mPoint.get(0).x, mPoint.get(0).y);
        for (Point point : mPoint) {
            path.lineTo(point.x, point.y);
        }
        canvas.drawPath(path, tracePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) event.getX()));
        int y = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a new trace.
                mPoint.clear();
                closed = false;
                mPoint.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                mPoint.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_UP:
                mPoint.add(new Point(x, y));
                Point start = mPoint.get(0);
                if (mPoint.size() > 2 && Math.hypot(x - start.x, y - start.y) <= closeDistance) {
                    closed = true;
                    mPoint.add(new Point(start.x, start.y));
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
