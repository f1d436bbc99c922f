// Stand-in for the PushDownAnim library (not served by any registry here): views shrink while pressed and spring back on release.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PushDownAnim {

    /** setScale mode: scale is the pressed size as a fraction of the normal size (e.g. 0.97). */
    private static final int MODE_SCALE = 0;
    /** setScale mode: scale is how many dp the pressed view loses in width (height shrinks by the same factor). */
    public static final int MODE_STATIC_DP = 1;

    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View[] views;
    private int mode = MODE_SCALE;
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View[] views) {
        this.views = views;
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    animateTo(view, pressedFactor(view), durationPush, interpolatorPush);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    animateTo(view, 1f, durationRelease, interpolatorRelease);
                }
                // false: the view still handles the touch itself, so the click happens.
                return false;
            }
        };
        for (View view : views) {
            view.setOnTouchListener(touchListener);
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        this.interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        this.interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    private float pressedFactor(View view) {
        if (mode == MODE_STATIC_DP) {
            int width = view.getWidth();
            float loss = scale * view.getResources().getDisplayMetrics().density;
            return width > loss ? (width - loss) / width : 1f;
        }
        return scale;
    }

    private static void animateTo(View view, float factor, long duration, TimeInterpolator interpolator) {
        view.animate().cancel();
        view.animate().scaleX(factor).scaleY(factor).setDuration(duration).setInterpolator(interpolator).start();
    }
}
