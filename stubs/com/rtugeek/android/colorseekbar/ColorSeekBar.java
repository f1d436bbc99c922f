// Stand-in for the ColorSeekBar library (not served by any registry here): a black-rainbow-white bar; dragging its thumb picks a colour.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a gradient bar through fixed colour stops with a round thumb. Each touch down, move or up
 * sets the thumb's fraction from the finger's x, redraws the bar, and reports the rounded
 * position, a fixed alpha and the colour blended at that fraction.
 */
public class ColorSeekBar extends View {

    /** Positions reported to the listener run from 0 (left end) to this value (right end). */
    private static final int MAX_POSITION = 100;
    /** There is no alpha bar; the listener always gets this (fully opaque) alpha position. */
    private static final int ALPHA_POSITION = 255;

    private static final int[] COLORS = {
            Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED, Color.WHITE
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    private float fraction;
    private OnColorChangeListener onColorChangeListener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes only reach View here: the library reads styled attributes such as its colour
     * seeds, max position and alpha bar, but this stub ignores them.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbEdgePaint.setStyle(Paint.Style.STROKE);
        thumbEdgePaint.setStrokeWidth(2 * density);
        thumbEdgePaint.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    /** The colour under the thumb (black until the bar is first touched). */
    public int getColor() {
        return colorAt(fraction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.round(thumbRadius() * 2 + 4 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = thumbRadius();
        float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        float halfBar = 3 * density;
        bar.set(getPaddingLeft() + radius, centerY - halfBar, w - getPaddingRight() - radius, centerY + halfBar);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bar.width() <= 0) {
            return;
        }
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        float x = bar.left + fraction * bar.width();
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, bar.centerY(), thumbRadius(), thumbPaint);
        canvas.drawCircle(x, bar.centerY(), thumbRadius(), thumbEdgePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bar.width() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touch point is picked at once
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                fraction = Math.max(0f, Math.min(1f, (event.getX() - bar.left) / bar.width()));
                invalidate();
                if (onColorChangeListener != null) {
                    onColorChangeListener.onColorChangeListener(Math.round(fraction * MAX_POSITION),
                            ALPHA_POSITION, getColor());
                }
                return true;
            default:
                return true;
        }
    }

    private float thumbRadius() {
        return 10 * density;
    }

    /** The colour the bar shows at this fraction of its length (same stops as the gradient). */
    private static int colorAt(float f) {
        float segment = f * (COLORS.length - 1);
        int i = Math.min((int) segment, COLORS.length - 2);
        float t = segment - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }
}
