/*
 * Lets the user pick a gallery image and cut a part of it. The image comes back through
 * onActivityResult and is decoded into picked. showPicked passes it to the inner CropView and
 * switches between the crop button and the hint. cropAndReturn writes the frame's pixels to
 * crop_image.png in the cache dir, stores that path in the static path field, and calls the host
 * activity, which must be a CropImgActivity because of the cast. CropView keeps its frame in
 * bitmap pixels and maps it to the screen again on each draw and each touch.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the gallery, lets the user place a crop frame over it, and hands the
 * cropped image (saved as a PNG at path) to CropImgActivity.startResultActivity.
 */
public class RxFragment extends Fragment {

    /**
     * Only results carrying this code are read in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1011;

    /**
     * Absolute path of the last saved crop; CropImgActivity decodes it.
     */
    public static String path;

    Button btn_pick, btn_crop;
    TextView txt_hint;
    FrameLayout crop_holder;
    CropView cropView;
    /**
     * Stays null until a decode succeeds; showPicked and cropAndReturn both check it.
     */
    Bitmap picked;
    /**
     * A field of the fragment instance, so the gallery doesn't open again when only the view is
     * rebuilt.
     */
    boolean askedOnce;

    public static RxFragment newInstance() {
        return new RxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rx, container, false);
        btn_pick = (Button) view.findViewById(R.id.rx_pick);
        btn_crop = (Button) view.findViewById(R.id.rx_crop);
        txt_hint = (TextView) view.findViewById(R.id.rx_hint);
        crop_holder = (FrameLayout) view.findViewById(R.id.rx_crop_holder);

        // Built in code and sized to fill rx_crop_holder.
        cropView = new CropView(getActivity());
        crop_holder.addView(cropView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        btn_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndReturn();
            }
        });

        FontUtils.setFont(view);
        // Sets the buttons, hint and CropView from picked right away, so a view rebuilt while an
        // image is already held shows it again.
        showPicked();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gallery opens by itself the first time; after a cancel the pick button stays.
        if (savedInstanceState == null && picked == null && !askedOnce) {
            // Set before the call, so the gallery is not opened again.
            askedOnce = true;
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with REQUEST_PICK_IMAGE.
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code, or a result with no URI leaves picked and the screen as
        // they were.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            // decodeStream gives null for data it can't decode; picked then becomes null, and
            // showPicked hides the crop button.
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Through setBitmap this also puts the frame back over the whole new image.
        showPicked();
    }

    private void showPicked() {
        // cropView is null until onCreateView has run.
        if (cropView == null) {
            return;
        }
        cropView.setBitmap(picked);
        btn_crop.setVisibility(picked == null ? View.GONE : View.VISIBLE);
        txt_hint.setVisibility(picked == null ? View.VISIBLE : View.GONE);
    }

    private void cropAndReturn() {
        // Without a picked image there is nothing to crop.
        if (picked == null) {
            return;
        }
        // The file name is always the same, so each crop replaces the one before it.
        File file = new File(getActivity().getCacheDir(), "crop_image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, and Bitmap.compress ignores the quality value for it.
            cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set before the hand-off, so CropImgActivity can read it from the static field.
        path = file.getAbsolutePath();
        ((CropImgActivity) getActivity()).startResultActivity(Uri.fromFile(file));
    }

    /**
     * Draws the bitmap fitted in the view and a crop frame over it. Dragging inside the frame
     * moves it; dragging a corner resizes it. The frame is kept in bitmap coordinates and starts
     * over the whole image.
     */
    static class CropView extends View {
        /**
         * Touch mode: no drag in progress.
         */
        private static final int NONE = -1;
        /**
         * 4 is kept apart from corner indices 0..3, so mode can hold either a corner index or
         * MOVE.
         */
        private static final int MOVE = 4;
        // Corners 0..3: left-top, right-top, right-bottom, left-bottom.

        Bitmap bitmap;
        /**
         * Kept in bitmap pixels and within 0..width and 0..height by dragTo.
         */
        final RectF frame = new RectF();
        /**
         * A copy of frame taken at ACTION_DOWN. Each move is applied to this copy using the total
         * finger offset, so small errors don't add up over many events.
         */
        final RectF startFrame = new RectF();
        /**
         * Where the fitted bitmap lies on the view, in view pixels.
         */
        final RectF shown = new RectF();
        /**
         * frame turned into view pixels by layoutShown; used for drawing and hit tests.
         */
        final RectF frameOnView = new RectF();
        /**
         * View pixels per bitmap pixel; it turns finger movement back into bitmap pixels.
         */
        float scale = 1f;
        int mode = NONE;
        float downX, downY;
        /**
         * The touch reach of each corner is 24 dp, and the dot drawn there has a radius of one
         * third of that (8 dp).
         */
        final float handleRadius;
        /**
         * 40 dp on screen; dragTo converts it to bitmap pixels.
         */
        final float minSide;
        final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        final Paint shadePaint = new Paint();
        final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CropView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            handleRadius = 24 * density;
            minSide = 40 * density;
            // Black with alpha 0x99 (153 of 255, about 60%) darkens the area outside the frame.
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            handlePaint.setColor(Color.WHITE);
        }

        void setBitmap(Bitmap b) {
            bitmap = b;
            if (b != null) {
                // Every new bitmap starts with the frame over the whole image. A null bitmap
                // leaves the frame unchanged, but nothing is drawn.
                frame.set(0, 0, b.getWidth(), b.getHeight());
            }
            invalidate();
        }

        /**
         * The part of the bitmap under the frame, rounded to whole pixels (at least 1 x 1).
         */
        Bitmap getCroppedBitmap() {
            // Example on a 100 x 80 bitmap with frame (10.4, 5.6, 10.6, 80): left 10, top 6, right
            // rounds to 11 and is held at least at left + 1, bottom 80, so the result is 1 x 74.
            int left = clampInt(Math.round(frame.left), 0, bitmap.getWidth() - 1);
            int top = clampInt(Math.round(frame.top), 0, bitmap.getHeight() - 1);
            int right = clampInt(Math.round(frame.right), left + 1, bitmap.getWidth());
            int bottom = clampInt(Math.round(frame.bottom), top + 1, bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }

        private static int clampInt(int v, int min, int max) {
            return Math.max(min, Math.min(max, v));
        }

        private static float clamp(float v, float min, float max) {
            return Math.max(min, Math.min(max, v));
        }

        // Fits the bitmap in the view, centred, and maps the frame onto the view.
        private boolean layoutShown() {
            // Before the first layout the view has width 0, so drawing and touches are skipped
            // until the bitmap can be fitted.
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return false;
            }
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            // The smaller ratio fits the whole bitmap. For a 1080 x 1500 view and a 2000 x 1000
            // bitmap, scale = min(0.54, 1.5) = 0.54, giving 1080 x 540 drawn with t = 480.
            scale = Math.min(getWidth() / bw, getHeight() / bh);
            float dw = bw * scale;
            float dh = bh * scale;
            float l = (getWidth() - dw) / 2f;
            float t = (getHeight() - dh) / 2f;
            shown.set(l, t, l + dw, t + dh);
            frameOnView.set(l + frame.left * scale, t + frame.top * scale,
                    l + frame.right * scale, t + frame.bottom * scale);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!layoutShown()) {
                return;
            }
            canvas.drawBitmap(bitmap, null, shown, bitmapPaint);
            RectF f = frameOnView;
            // The strips above and below span the full width, while the side strips cover only the
            // frame's height, so no area is shaded twice.
            canvas.drawRect(shown.left, shown.top, shown.right, f.top, shadePaint);
            canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, shadePaint);
            canvas.drawRect(shown.left, f.top, f.left, f.bottom, shadePaint);
            canvas.drawRect(f.right, f.top, shown.right, f.bottom, shadePaint);
            canvas.drawRect(f, framePaint);
            // A third of the touch reach, so each dot is smaller than the area that can grab it.
            float r = handleRadius / 3f;
            canvas.drawCircle(f.left, f.top, r, handlePaint);
            canvas.drawCircle(f.right, f.top, r, handlePaint);
            canvas.drawCircle(f.right, f.bottom, r, handlePaint);
            canvas.drawCircle(f.left, f.bottom, r, handlePaint);
        }

        private int cornerAt(float x, float y) {
            // Same corner order as the mode values: left-top, right-top, right-bottom,
            // left-bottom.
            float[] xs = {frameOnView.left, frameOnView.right, frameOnView.right, frameOnView.left};
            float[] ys = {frameOnView.top, frameOnView.top, frameOnView.bottom, frameOnView.bottom};
            for (int i = 0; i < 4; i++) {
                // Each hit area is a square 2 * handleRadius wide. When the frame is small enough
                // that the squares overlap, the first corner in the order wins.
                if (Math.abs(x - xs[i]) <= handleRadius && Math.abs(y - ys[i]) <= handleRadius) {
                    return i;
                }
            }
            return NONE;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!layoutShown()) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Corners are checked before the inside of the frame, so a touch near a corner
                    // resizes instead of moving.
                    mode = cornerAt(x, y);
                    if (mode == NONE && frameOnView.contains(x, y)) {
                        mode = MOVE;
                    }
                    if (mode == NONE) {
                        // A down outside both the frame and the corners is refused, so this view
                        // gets no more events of that gesture.
                        return false;
                    }
                    downX = x;
                    downY = y;
                    // Snapshot for dragTo, together with downX and downY.
                    startFrame.set(frame);
                    if (getParent() != null) {
                        // Stops a scrolling parent from taking over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mode == NONE) {
                        return false;
                    }
                    // The view offset is turned into bitmap pixels: with scale 0.54, a 54 px
                    // finger move becomes 100 bitmap pixels.
                    dragTo((x - downX) / scale, (y - downY) / scale);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mode = NONE;
                    return true;
                default:
                    // While a drag is running, other actions such as a second pointer are still
                    // taken.
                    return mode != NONE;
            }
        }

        // dx, dy: the finger's movement since the touch began, in bitmap pixels.
        private void dragTo(float dx, float dy) {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            // The smallest side in bitmap pixels, capped by the image's shorter side. At density 2
            // and scale 0.54 it is 80 / 0.54 ≈ 148, but on a 100 x 80 bitmap it is 80.
            float min = Math.min(minSide / scale, Math.min(bw, bh));
            RectF s = startFrame;
            if (mode == MOVE) {
                // The offset is held so the frame stays inside the bitmap: it can move left by at
                // most s.left and right by at most bw - s.right.
                dx = clamp(dx, -s.left, bw - s.right);
                dy = clamp(dy, -s.top, bh - s.bottom);
                frame.set(s.left + dx, s.top + dy, s.right + dx, s.bottom + dy);
                return;
            }
            // Starting from the snapshot, only the two edges that belong to the dragged corner
            // change.
            frame.set(s);
            // Corners 0 and 3 move the left edge and 1 and 2 the right; corners 0 and 1 move the
            // top edge and 2 and 3 the bottom.
            if (mode == 0 || mode == 3) {
                // The edge can't pass the bitmap border and can't come closer than min to the
                // opposite edge.
                frame.left = clamp(s.left + dx, 0, s.right - min);
            } else {
                frame.right = clamp(s.right + dx, s.left + min, bw);
            }
            if (mode == 0 || mode == 1) {
                frame.top = clamp(s.top + dy, 0, s.bottom - min);
            } else {
                frame.bottom = clamp(s.bottom + dy, s.top + min, bh);
            }
        }
    }
}
