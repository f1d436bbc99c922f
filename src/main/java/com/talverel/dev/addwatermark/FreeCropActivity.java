/*
 * Lets the user trace a freehand shape over an image, then cuts the image to the inside or the
 * outside of that shape and sends the result on. onCreate takes the shared AppHelper.cropimg,
 * scales a working copy to fit the screen, and resetLayout places a FreeCropView of exactly that
 * size in the crop_it container; rotate and reset rebuild that view. On done, ImageCrop masks the
 * working copy with the points in FreeCropView's static mPoint list, and SaveImage trims the
 * transparent border. The static flags VideoEditorActivity.VALUEEditvideo and
 * SelectMarkerActivity.selectgal pick where the result goes, and SaveImage and the back key set
 * both back to 0.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.addwatermark.freecrop.FreeCropView;
import com.xiaopo.flying.sticker.DrawableSticker;

/**
 * Serves as the click listener for the reset, done, rotate and closeView controls wired in
 * setview.
 */
public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Rebuilt in resetLayout each time mBitmap is set here, so its size follows the current
     * working bitmap.
     */
    private FreeCropView freeCropView;
    /**
     * Working copy: scaled to the screen in onCreate, replaced by a rotated copy on each rotate
     * tap, and read by ImageCrop.
     */
    private Bitmap mBitmap;
    private RelativeLayout crop_it, closeView,rootRelative;
    private LinearLayout reset, done, rotate;
    private TextView tv_reset, tv_done, tv_rotate;
    private ImageView iv_reset, iv_done, iv_rotate, main_image, CloseView;
    /**
     * Set to 90 on every rotate tap, so each tap turns the current bitmap a further quarter turn
     * rather than to a fixed angle.
     */
    int angle = 0;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity activity_free_crop;
    private ProgressDialog mProgressview;
    Animation objAnimation;
    AlertDialog alertDialog;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_crop);
        activity_free_crop=this;
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        // The image comes through the shared AppHelper.cropimg field, not the intent, and must be
        // set before this screen starts, since getWidth below dereferences it.
        mBitmap = AppHelper.cropimg;
        setview();

        bit_width = mBitmap.getWidth();
        bit_height = mBitmap.getHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        display_width = metrics.widthPixels;
        display_height = metrics.heightPixels;

        int margin, canvasWidth, canvasHeight;

        // Available area is the screen width less one dp in pixels and the height less 60 dp; with
        // density 3 on a 1080 x 2340 screen that is 1077 x 2160.
        float density = getResources().getDisplayMetrics().density;
        margin = (int) density;
        canvasWidth = display_width - margin;
        canvasHeight = display_height - ((int) (60 * density));

        // Grow or shrink the bitmap in steps until it fits the available area
        if (bit_width < canvasWidth && bit_height < canvasHeight) {
            // A 10% step is taken only when its result still fits the limits.
            while (bit_width * 1.1 < canvasWidth - 20 && bit_height * 1.1 < canvasHeight) {
                bit_width = (int) (bit_width * 1.1);
                bit_height = (int) (bit_height * 1.1);
                System.out.println("mImageWidth" + bit_width
                        + "mImageHeight" + bit_height);
            }
            mBitmap = Bitmap.createScaledBitmap(mBitmap, bit_width, bit_height,
                    true);

            System.out.println("mImageWidth" + bit_width
                    + "mImageHeight" + bit_height);

        } else {
            // Each pass cuts both sides by 10% and truncates. A 2000 x 1000 image in a 1077 x 2160
            // area goes 1800x900, 1620x810, 1458x729, 1312x656, 1180x590, 1062x531 and stops,
            // keeping the aspect ratio up to rounding.
            while (bit_width > canvasWidth || bit_height > canvasHeight) {
                bit_width = (int) (bit_width * 0.9);
                bit_height = (int) (bit_height * 0.9);
                System.out.println("mImageWidth" + bit_width
                        + "mImageHeight" + bit_height);
            }

            mBitmap = Bitmap.createScaledBitmap(mBitmap, bit_width, bit_height,
                    true);
            System.out.println("mImageWidth" + bit_width
                    + "mImageHeight" + bit_height);
        }

        // Runs after mBitmap has its final size, so the crop container and the crop view take that
        // size.
        resetLayout();

    }

    /**
     * Binds the views and click listeners; it must run before resetLayout, which uses crop_it.
     */
    private void setview() {
        crop_it = findViewById(R.id.crop_it);


        reset = findViewById(R.id.reset);
        reset.setOnClickListener(this);
        done = findViewById(R.id.done);
        done.setOnClickListener(this);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(this);
        CloseView = findViewById(R.id.CloseView);
        main_image = findViewById(R.id.main_image);

        rotate = findViewById(R.id.rotate);
        rotate.setOnClickListener(this);

        rootRelative = findViewById(R.id.rootRelative);
        rootRelative.setVisibility(View.VISIBLE);

        tv_reset = findViewById(R.id.tv_reset);
        iv_reset = findViewById(R.id.iv_reset);

        tv_done = findViewById(R.id.tv_done);
        iv_done = findViewById(R.id.iv_done);

        tv_rotate = findViewById(R.id.tv_rotate);
        iv_rotate = findViewById(R.id.iv_rotate);

        reset();
    }

    /**
     * Sets all three button icons and labels to the same default tint, so no button stays marked
     * after a tap.
     */
    private void reset() {
        iv_reset.setColorFilter(getResources().getColor(R.color.textcolor));
        tv_reset.setTextColor(getResources().getColor(R.color.white));

        iv_rotate.setColorFilter(getResources().getColor(R.color.textcolor));
        tv_rotate.setTextColor(getResources().getColor(R.color.white));

        iv_done.setColorFilter(getResources().getColor(R.color.textcolor));
        tv_done.setTextColor(getResources().getColor(R.color.white));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeView) {
                closeView.setVisibility(View.GONE);
        } else if (id == R.id.rotate) {
                // Rotating swaps width and height (a 1062 x 531 bitmap becomes 531 x 1062), so the
                // crop view is rebuilt at the new size.
                v.startAnimation(objAnimation);
                reset();
                angle = 90;
                mBitmap=bitMatrix(mBitmap,angle);
                main_image.setImageBitmap(null);
                resetLayout();
        } else if (id == R.id.done) {
                v.startAnimation(objAnimation);
                reset();
                rootRelative.setVisibility(View.VISIBLE);

                // With no traced points there is nothing to mask, so the user is asked whether to
                // go on uncropped; ImageCrop also needs at least one point for mPoint.get(0).
                if (FreeCropView.mPoint.size() == 0)
                {
                    dialogopen();

                }
                else{
                // The flag chooses whether ImageCrop keeps the inside (true) or the outside
                // (false) of the traced shape.
                boolean keepInside = FreeCropView.isCrop();
                System.out.println("boolean_value" + keepInside);
                ImageCrop(keepInside);

                // SaveImage reads AppHelper.cropimg, which ImageCrop has just set, so this order
                // matters.
                SaveImage();}

        } else if (id == R.id.reset) {
                v.startAnimation(objAnimation);
                reset();
                // Drops the shown result and builds a fresh crop view on mBitmap; earlier
                // rotations stay, because mBitmap is not restored.
                main_image.setImageBitmap(null);
                resetLayout();
        }
    }

    private void SaveImage()
    {
        // The work is posted with a 100 ms delay on a Handler of the main thread, so control goes
        // back to the main loop and the dialog can show before the pixel scan, which runs on that
        // same thread.
        mProgressview = ProgressDialog.show(FreeCropActivity.this, "Please Wait", "Image is saving");
        Handler pdCanceller = new Handler();
        pdCanceller.postDelayed(new Runnable()
        {
            public void run()
            {
                AppHelper.cropimg = createTrimmedBitmap(AppHelper.cropimg);

                // VALUEEditvideo is checked before selectgal, so it wins when both are set.
                // selectgal 1 and 2 pass the image through AppHelper.Selectedmarker and open a
                // screen; the other two targets get it directly as a sticker on a static sticker
                // view.
                if(VideoEditorActivity.VALUEEditvideo == 1) {

                    VideoEditorActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), AppHelper.cropimg)), 8, 2);

                }
                else if(SelectMarkerActivity.selectgal == 1)
                    {

                    AppHelper.Selectedmarker =  AppHelper.cropimg;
                    Intent intent=new Intent(FreeCropActivity.this, PhotoWaterMarkerActivity.class);
                    startActivity(intent);

                    }
                else if(SelectMarkerActivity.selectgal == 2)
                {

                    AppHelper.Selectedmarker =  AppHelper.cropimg;
                    Intent intent=new Intent(FreeCropActivity.this, VideoEditorActivity.class);
                    startActivity(intent);

                }
                else{
                    CreateMarkerActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), AppHelper.cropimg)), 8, 2);

                }

                // Cleared after routing so the next crop does not start with a stale target.
                SelectMarkerActivity.selectgal = 0;
                VideoEditorActivity.VALUEEditvideo = 0;

                main_image.setImageBitmap(null);
                resetLayout();
                // The progress dialog is dismissed before finish, so it is not left attached to a
                // finishing activity.
                mProgressview.dismiss();
                finish();
            }
        }, 100);
    }

    private int bit_width, bit_height, display_width, display_height;

    /**
     * Paints the traced shape into a blank bitmap of mBitmap's size as a mask, then draws mBitmap
     * through it. Point coordinates are used as bitmap pixels, and resetLayout sizes crop_it to
     * mBitmap.
     */
    public void ImageCrop(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");

        Bitmap resultBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
                mBitmap.getHeight(), mBitmap.getConfig());
        Canvas resultCanvas = new Canvas(resultBitmap);

        Paint paint = new Paint();
        // A 40 px normal blur softens the mask, so the cut fades across a band along the path
        // instead of ending in a hard line.
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        // The path is never closed explicitly; the default fill style fills it as if closed. The
        // loop starts at 0, so its first lineTo repeats the start point.
        Path path = new Path();
        path.moveTo(FreeCropView.mPoint.get(0).x, FreeCropView.mPoint.get(0).y);
        for (int i = 0; i < FreeCropView.mPoint.size(); i++) {
            path.lineTo(FreeCropView.mPoint.get(i).x,
                    FreeCropView.mPoint.get(i).y);
        }
        System.out.println("points" + FreeCropView.mPoint.size());


        resultCanvas.drawPath(path, paint);

        // Keep the inside of the drawn path, or the outside of it
        if (keepInside) {
            // SRC_IN keeps image pixels only where the mask has alpha and SRC_OUT only where it
            // has none; the partial alpha of the blurred edge gives partial opacity.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        resultCanvas.drawBitmap(mBitmap, 0, 0, paint);

        main_image.setImageBitmap(resultBitmap);

        // Stored for SaveImage, which trims it before routing.
        AppHelper.cropimg = resultBitmap;
    }

    /**
     * Rotates about the origin and lets createBitmap fit the rotated image into a new bitmap; at
     * 90 degrees width and height swap.
     */
    public  static Bitmap  bitMatrix(Bitmap mBitmap,float angle)
    {
        Matrix matrix=new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(mBitmap,0,0,mBitmap.getWidth(),mBitmap.getHeight(),matrix,true);
    }

    @SuppressWarnings("deprecation")
    private void resetLayout() {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) crop_it
                .getLayoutParams();
        // The container takes the bitmap's exact size, so the crop view and the bitmap share one
        // pixel grid.
        lp.height = mBitmap.getHeight();
        lp.width = mBitmap.getWidth();
        crop_it.setLayoutParams(lp);

        // The old crop view goes, so a reset or rotate leaves only the new one.
        crop_it.removeView(freeCropView);
        freeCropView=new FreeCropView(this,mBitmap);

        crop_it.addView(freeCropView);

    }

    /**
     * Asks before leaving uncropped. Yes routes AppHelper.cropimg as it stands, untrimmed and
     * without the scaling or rotation done here, since those act only on mBitmap; unlike
     * SaveImage, each branch resets only its own flag. No closes the dialog and the user stays to
     * trace.
     */
    public void dialogopen() {


        AlertDialog.Builder alert = new AlertDialog.Builder(FreeCropActivity.this);

        alert.setMessage("Are you sure you want to go without cropping ?");


        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                if(VideoEditorActivity.VALUEEditvideo == 1) {

                    VideoEditorActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), AppHelper.cropimg)), 8, 2);
                    VideoEditorActivity.VALUEEditvideo = 0;


                }
                else if(SelectMarkerActivity.selectgal == 1)
                {

                    AppHelper.Selectedmarker =  AppHelper.cropimg;
                    Intent intent=new Intent(FreeCropActivity.this, PhotoWaterMarkerActivity.class);
                    startActivity(intent);
                    SelectMarkerActivity.selectgal = 0;


                }
                else if(SelectMarkerActivity.selectgal == 2)
                {

                    AppHelper.Selectedmarker =  AppHelper.cropimg;
                    Intent intent=new Intent(FreeCropActivity.this, VideoEditorActivity.class);
                    startActivity(intent);
                    SelectMarkerActivity.selectgal = 0;

                }
                else {
                    try {

                        // Skips the sticker when the view or image is not set; any exception from
                        // adding it is printed and the screen still finishes.
                        if (CreateMarkerActivity.stickerView != null) {
                            if (AppHelper.cropimg != null) {

                                CreateMarkerActivity.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), AppHelper.cropimg)), 8, 2);
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });


       alertDialog = alert.create();
        alertDialog.show();
    }


    /**
     * Finds the nearest content pixel from each of the four sides with getPixel and cuts the
     * bitmap to that box; each scan stops at its first hit. A pixel counts as content when its
     * ARGB value is not 0 (Color.TRANSPARENT).
     */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = imgWidth;
        int smallY = 0;
        int largeY = imgHeight;


        int i, j;

        // smallY becomes the first row from the top holding content; the next scan gives smallX,
        // the first such column.
        top:
        for (i = 0; i < imgHeight; i++) {
            for (j = 0; j < imgWidth; j++) {
                if (bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    smallY = i + 0;
                    break top;
                }
            }
        }

        left:
        for (i = 0; i < imgWidth; i++) {
            for (j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallX = i + 0;
                    break left;
                }
            }
        }

        right:
        for (i = imgWidth - 1; i >= 0; i--) {
            for (j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    // largeX and largeY are margins, counts of empty columns and rows, not
                    // coordinates: content in columns 20 to 69 of a 100 px width gives smallX 20,
                    // largeX 100 - 1 - 69 = 30 and a width of 50.
                    largeX = imgWidth - 1 - i;
                    break right;
                }
            }
        }

        bottom:
        for (i = imgHeight - 1; i >= 0; i--) {
            for (j = 0; j < imgWidth; j++) {
                if (bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    largeY = imgHeight - 1 - i;
                    break bottom;
                }
            }
        }

        // The width is imgWidth minus both margins. For example, 100 - 10 - 10 = 80.
        return Bitmap.createBitmap(bmp, smallX, smallY,
                imgWidth - smallX - largeX, imgHeight - smallY - largeY);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is not kept in the static field.
        if (activity_free_crop == this) {
            activity_free_crop = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already ends the screen; BackScreen then clears both routing flags
        // that this screen reads to pick a destination.
        BackScreen();

    }

    private void BackScreen() {
        finish();
        VideoEditorActivity.VALUEEditvideo = 0;
        SelectMarkerActivity.selectgal = 0;

    }
}
