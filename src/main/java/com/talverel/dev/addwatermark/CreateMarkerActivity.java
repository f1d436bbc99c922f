/*
 * Builds a watermark image: the user layers text and image stickers on a sticker view over a
 * chosen background, shape and frame, then saves the editing area as a trimmed PNG. Toolbar
 * buttons open slide-down panels through the shared expand and collapse animations, and each panel
 * writes straight into the sticker view or the frame views. Text colour, font and shadow act on
 * the static txtSticker_sticker, which is the last text sticker added or edited. Saving asks for
 * storage permission and snapshots mainrel. SaveTask then trims and writes the image and routes
 * the bitmap onward by static flags that other screens set.
 */
package com.talverel.dev.addwatermark;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.talverel.dev.addwatermark.Adapter.DefaultimageListAdapter;
import com.talverel.dev.addwatermark.Adapter.DefaultshapeListAdapter;
import com.talverel.dev.addwatermark.Adapter.FontAdapter;
import com.talverel.dev.addwatermark.Adapter.FrameListAdapter;
import com.talverel.dev.addwatermark.Adapter.StickerBirthdayListAdapter;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Most state lives in fields shared by the listeners below. Several fields are static so the
 * static helpers (AddSticker, UpdateTextSticker, expand, collapse) and other screens can reach
 * them, so their values carry over from one instance of this screen to the next.
 */
public class CreateMarkerActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TEMP_IMAGE_FILE_NAME = "temp_image.jpg";
    /**
     * Current shadow settings for text stickers. Each shadow control rewrites one of these four
     * values and then reapplies all four together, so they stay in step with the seek bars.
     * onCreate replaces the colour here with a real colour value.
     */
    int text_shadow_radius_progress = 6, text_shadow_x_progress = 5, text_shadow_y_progress = 4, text_shadow_color = R.color.colorPrimary;
    RelativeLayout add_text_layout, rl_txttype, rl_txtshadow, rltv_framelist_text, rl_add_text, rltv_framelist_close, rltv_stickerlist_bday;
    RelativeLayout rltv_bggallery, rltv_bgcolor, rltv_bgtype, rltv_txtshadow_close, rltv_sticker_bday_close, rltv_bgdefaultimage, rltv_bgshape, rltv_bgtype_close, rltv_txttype_close, mainrel, rltv_shapebg_list_close, rltv_defaultbg_list_close;
    LinearLayout btn_img, btn_stickers, btn_text, btn_frame, btn_bg_color, btn_filter;
    /**
     * 1 when the sticker last touched, added, dragged or deleted counts as text, and 0 for an
     * image sticker. The filter colour bar reads it to choose between tinting the drawable and
     * recolouring the text.
     */
    public int sticker_type;
    RecyclerView rv_font_list, rv_stickerbday_list, rv_framelist_list, rv_defaultbg_list, rv_shapebg_list;
    RelativeLayout rl_text_color, rl_text_font, rl_text_shadow, rl_text_close;

    SeekBar seekbar_txtshadow_radius, seekbar_txtshadow_x, seekbar_txtshadow_y;


    Bitmap drawing;
    /**
     * Set in StaticData to the transparent sticker background. It is static, so other classes can
     * see it.
     */
    public static Bitmap bmp_selectedPhoto;
    /**
     * Static hand-off values for other screens. VALUEEditimg is set to 1 by the background gallery
     * panel and to 2 by the photo button. VALUEmain and skipselect are each set to 1 by the photo
     * and video choices in addtophoto.
     */
    public static int VALUEmain, VALUEEditimg, skipselect;
    DefaultimageListAdapter defaultimageListAdapter;
    DefaultshapeListAdapter defaultshapeListAdapter;
    RelativeLayout main_app_layout, rl_FillterColor, rltv_FillterColor_close;
    FontAdapter fontAdapter;
    FrameListAdapter frameListAdapter;
    /**
     * Thumbnails loaded from assets. A list position indexes straight into its array, so each
     * array's length sets how many items its adapter gets. A slot stays null when its asset fails
     * to load.
     */
    Bitmap[] frame_list, default_bg_list, shape_bg_list;
    RelativeLayout rltv_defaultbg_list, rltv_shapebg_list;
    /**
     * filenm and dirPath are both written during a save. store() sets dirPath, and SaveTask reads
     * it after store() returns to build imgFile and AppHelper.imgpath.
     */
    String filenm;
    ProgressDialog pDialog;
    SaveTask saveTask;
    String dirPath;
    ImageView filltericon,frameicon,stickericon;
    /**
     * Temporary image file location, chosen near the end of setview.
     */
    File temp_file;
    /**
     * The crop and camera folders are created in MakeDirectory. imgFile points at the most
     * recently saved watermark.
     */
    public static File destination_crop, destination_camera, imgFile;
    TextView titletxt1, stickertxt, yourphototxt, effecttxt, bgcolortxt, addtexttxt, filtertxt;
    AlertDialog alertDialog;
    ColorSeekBar colorSeekbar_FillterColor;
    ColorSeekBar colorSeekbar_txtshadow;
    ImageView Saveimg, textimg, ypimg,c_bgimg;
    /**
     * activity is refreshed on every resume and passed to the consent process.
     * createMarkerActivity is set when the screen is created.
     */
    public static Activity activity;
    public static Activity createMarkerActivity;

    /**
     * Static and set true by the first text added or edited, after which it stays true. The text
     * colour, font and shadow buttons refuse to open while it is false.
     */
    public static boolean isAddText;

    /**
     * The text sticker chosen by a double tap. UpdateTextSticker edits this one, so it must be set
     * before an edit is saved.
     */
    static TextSticker textStickerEdit;
    /**
     * sticker_value picks the text dialog's mode: 0 adds a new text sticker and 1 edits
     * textStickerEdit. It stays at 1 after an edit until the add-text button sets it back to 0.
     */
    public static int sticker_value;
    public static String sticker_text;
    /**
     * Placement values passed to stickerView.addSticker for every new sticker, text or image.
     * width holds the screen width in pixels, set in setview.
     */
    public static int sticker_posx = 8, sticker_posy = 2, width;
    /**
     * Static so that the static AddSticker and UpdateTextSticker can reach it. It is assigned in
     * setview before anything adds stickers.
     */
    static StickerView stickerView;
    Display display;
    /**
     * The target of all text styling. AddSticker points it at the new sticker and
     * UpdateTextSticker at the edited one. The styling controls check it for null because no text
     * may exist yet.
     */
    static TextSticker txtSticker_sticker;
    Bitmap[] sticker_list_bday;
    String[] stringarray_typeface, stringarray_fontlist;
    ProgressDialog ringProgressDialog;
    StickerBirthdayListAdapter stickerBirthdayListAdapter;
    public static ImageView iv_frame, frameimg;
    public static Bitmap bitmapBorder;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_marker);
        // The shadow starts in colorPrimary's colour, not in its resource id.
        text_shadow_color = getResources().getColor(R.color.colorPrimary);

        createMarkerActivity = this;
        titletxt1 = findViewById(R.id.titletxt1);
        stickertxt = findViewById(R.id.stickertxt);
        effecttxt = findViewById(R.id.effecttxt);
        bgcolortxt = findViewById(R.id.bgcolortxt);
        addtexttxt = findViewById(R.id.addtexttxt);
        yourphototxt = findViewById(R.id.yourphototxt);
        filtertxt = findViewById(R.id.filtertxt);
        Saveimg = findViewById(R.id.Saveimg);
        mainrel = findViewById(R.id.mainrel);

        // One title font, read from assets, is shared by all seven toolbar labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppHelper.titletxtx);
        titletxt1.setTypeface(typeface);
        stickertxt.setTypeface(typeface);
        effecttxt.setTypeface(typeface);
        bgcolortxt.setTypeface(typeface);
        addtexttxt.setTypeface(typeface);
        yourphototxt.setTypeface(typeface);
        filtertxt.setTypeface(typeface);

        c_bgimg = findViewById(R.id.c_bgimg);
        textimg = findViewById(R.id.textimg);
        ypimg = findViewById(R.id.ypimg);

        filltericon = findViewById(R.id.filltericon);
        stickericon = findViewById(R.id.stickericon);
        frameicon = findViewById(R.id.frameicon);

        // setview must run here, before the save button listener is attached, because it finds the
        // panels that listener collapses and wires every other control.
        setview();

        Saveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the tool panels before asking whether to save. collapse also runs on
                // panels that are already hidden and simply leaves them gone.
                collapse(add_text_layout);
                collapse(rl_txttype);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rl_FillterColor);
                dialogopen();
            }
        });
    }

    /**
     * Finds every view, wires the toolbar and sticker listeners, fills the asset lists and picks
     * the temp file. The order matters: stickerView must be found before StickerButton, and the
     * recycler views and seek bars must be found before the setup calls near the end attach
     * adapters and listeners to them.
     */
    private void setview(){
        createMarkerActivity = this;

        main_app_layout = findViewById(R.id.main_app_layout);
        stickerView = findViewById(R.id.stickerView);
        StickerButton();

        iv_frame = findViewById(R.id.iv_frame);
        frameimg = findViewById(R.id.frameimg);

        btn_img = findViewById(R.id.btn_img);
        btn_stickers = findViewById(R.id.btn_stickers);
        btn_text = findViewById(R.id.btn_text);
        btn_frame = findViewById(R.id.btn_frame);
        btn_bg_color = findViewById(R.id.btn_bg_color);
        btn_filter = findViewById(R.id.btn_filter);

        rv_font_list = findViewById(R.id.rv_font_list);
        rv_stickerbday_list = findViewById(R.id.rv_stickerbday_list);
        rltv_stickerlist_bday = findViewById(R.id.rltv_stickerlist_bday);

        add_text_layout = findViewById(R.id.add_text_layout);
        rl_add_text = findViewById(R.id.rl_add_text);

        rl_txttype = findViewById(R.id.rl_txttype);
        rl_txtshadow = findViewById(R.id.rl_txtshadow);

        rl_text_color = findViewById(R.id.rl_text_color);
        rl_text_font = findViewById(R.id.rl_text_font);
        rl_text_shadow = findViewById(R.id.rl_text_shadow);
        rltv_bgtype = findViewById(R.id.rltv_bgtype);
        rltv_bgcolor = findViewById(R.id.rltv_bgcolor);
        rltv_bggallery = findViewById(R.id.rltv_bggallery);
        rltv_bgdefaultimage = findViewById(R.id.rltv_bgdefaultimage);
        rltv_bgshape = findViewById(R.id.rltv_bgshape);
        rltv_bgtype_close = findViewById(R.id.rltv_bgtype_close);

        rltv_defaultbg_list = findViewById(R.id.rltv_defaultbg_list);
        rv_defaultbg_list = findViewById(R.id.rv_defaultbg_list);
        rltv_shapebg_list = findViewById(R.id.rltv_shapebg_list);
        rv_shapebg_list = findViewById(R.id.rv_shapebg_list);

        rl_FillterColor = findViewById(R.id.rl_FillterColor);
        colorSeekbar_FillterColor = findViewById(R.id.colorSeekbar_FillterColor);
        rltv_FillterColor_close = findViewById(R.id.rltv_FillterColor_close);

        rltv_framelist_text = findViewById(R.id.rltv_framelist_text);

        colorSeekbar_txtshadow = findViewById(R.id.colorSeekbar_txtshadow);
        seekbar_txtshadow_radius = findViewById(R.id.seekbar_txtshadow_radius);
        seekbar_txtshadow_x = findViewById(R.id.seekbar_txtshadow_x);
        seekbar_txtshadow_y = findViewById(R.id.seekbar_txtshadow_y);

        rl_text_close = findViewById(R.id.rl_text_close);
        rltv_txttype_close = findViewById(R.id.rltv_txttype_close);
        rltv_txtshadow_close = findViewById(R.id.rltv_txtshadow_close);
        rltv_framelist_close = findViewById(R.id.rltv_framelist_close);

        // Display.getWidth gives the width in pixels, which is stored in the static width.
        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();

        btn_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setbtnbgcolor();
                // Each toolbar button toggles its panel. setbtnbgcolor has already cleared every
                // highlight, so a second tap collapses the panel and leaves no button highlighted.
                // A first tap highlights this button, expands its panel and collapses all the
                // others.
                if (rltv_bgtype.getVisibility() == View.VISIBLE) {
                    collapse(rltv_bgtype);
                } else {
                    btn_bg_color.setBackgroundResource(R.drawable.videogridselect);
                    c_bgimg.setImageResource(R.drawable.ic_background_h);
                    bgcolortxt.setTextColor(getResources().getColor(R.color.white));

                    expand(rltv_bgtype);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
            }
        });

        ringProgressDialog = new ProgressDialog(CreateMarkerActivity.this);
        ringProgressDialog.setMessage(getResources().getString(R.string.save_image));
        ringProgressDialog.setCancelable(false);

        // Keeps sticker_type in step with the sticker the user last touched, so the filter colour
        // bar knows what to recolour. Zoom and flip leave it unchanged.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    sticker_type = 1;
                } else {
                    sticker_type = 0;
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {

                    sticker_type = 1;
                } else {
                    sticker_type = 0;
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

                // Any deletion sets the type to text, whatever kind of sticker was removed.
                sticker_type = 1;
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    sticker_type = 1;
                } else {
                    sticker_type = 0;
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    sticker_type = 1;
                } else {
                    sticker_type = 0;
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Only text stickers can be edited. A double tap switches the dialog to edit mode,
                // remembers the sticker and copies its text, so the dialog opens prefilled.
                if (sticker instanceof TextSticker) {
                    sticker_value = 1;
                    sticker_type = 1;
                    textStickerEdit = (TextSticker) sticker;
                    sticker_text = textStickerEdit.getText();
                    AddTextScreen();
                }
            }
        });
        // These steps need the views found above. MakeDirectory creates the folders. The following
        // calls attach click listeners, fill the frame, sticker, font and background lists, and
        // hook up the shadow and filter controls.
        MakeDirectory();
        clickListerevents();
        setFrameLayout();
        setStickerlayout();
        openTextShadowLayout();
        openTextStyleLayout();
        StaticData();
        setstickerfillter();
        defaultbg();
        shapebg();
        // Picks the temporary image file: external storage when it is mounted, otherwise the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            temp_file = new File(Environment.getExternalStorageDirectory(), TEMP_IMAGE_FILE_NAME);
        } else {
            temp_file = new File(getFilesDir(), TEMP_IMAGE_FILE_NAME);
        }
        // Starts with no frame, which clears iv_frame's image and bitmapBorder.
        setFrame(null);
    }

    /**
     * Builds the three corner handles each sticker shows: delete at the top left, zoom at the
     * bottom right and horizontal flip at the top right.
     */
    private void StickerButton() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(CreateMarkerActivity.this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(CreateMarkerActivity.this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(CreateMarkerActivity.this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        if (!isAddText) {
            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        } else {
            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        }
    }


    /**
     * Static edit path. It applies the new text to textStickerEdit, resizes the sticker to fit,
     * and has the sticker view replace its current sticker with it. Through txtSticker_sticker it
     * also makes the edited sticker the target of later styling. textStickerEdit must be non-null,
     * which a prior double tap ensures.
     */
    public static void UpdateTextSticker(String str, Context context) {
        txtSticker_sticker = textStickerEdit;
        txtSticker_sticker.setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        txtSticker_sticker.setText(str);
        txtSticker_sticker.resizeText();
        stickerView.replace(textStickerEdit);
    }

    private void setFrameLayout() {
        rv_framelist_list = findViewById(R.id.rv_framelist_list);
        rv_framelist_list.hasFixedSize();
        rv_framelist_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Loads thumbnails thumb_0 to thumb_17. Position 0 is the no-frame entry.
        frame_list = new Bitmap[18];

        /** ---------- image assets code ---------*/
        for (int i = 0; i < frame_list.length; i++) {
            try {
                frame_list[i] = getBitmapFromAssets("thumbframe/thumb_" + i + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        frameListAdapter = new FrameListAdapter(this, frame_list);
        rv_framelist_list.setAdapter(frameListAdapter);
        // RecyclerItemClickListener turns touches on the list into position callbacks. Long clicks
        // are ignored here and in every list below.
        rv_framelist_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_framelist_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position 0 decodes the noframe drawable; any other position p decodes
                // AppHelper.frameid[p], so tapping the fourth thumbnail (position 3) shows
                // frameid[3]. In both cases the bitmap goes to frameimg through setFrame.
                if (position == 0) {

                    setFrame(BitmapFactory.decodeResource(getResources(), R.drawable.noframe));
                } else {
                    setFrame(BitmapFactory.decodeResource(getResources(), AppHelper.frameid[position]));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * A null frame clears iv_frame's image and bitmapBorder, while a non-null frame is shown in
     * frameimg. The two branches touch different views.
     */
    private void setFrame(Bitmap frame) {
        if (frame == null) {
            iv_frame.setImageBitmap(null);
            bitmapBorder = null;
        } else {
            frameimg.setImageBitmap(frame);
        }
    }

    private void setStickerlayout() {
        rv_shapebg_list = findViewById(R.id.rv_shapebg_list);
        rv_shapebg_list.hasFixedSize();
        rv_shapebg_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rltv_shapebg_list_close = findViewById(R.id.rltv_shapebg_list_close);
        rltv_shapebg_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing a background list returns to the background-type panel instead of
                // closing everything.
                if (rltv_shapebg_list.getVisibility() == View.VISIBLE) {
                    collapse(rltv_shapebg_list);
                    expand(rltv_bgtype);
                }
            }
        });


        rv_defaultbg_list = findViewById(R.id.rv_defaultbg_list);
        rv_defaultbg_list.hasFixedSize();
        rv_defaultbg_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rltv_defaultbg_list_close = findViewById(R.id.rltv_defaultbg_list_close);
        rltv_defaultbg_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rltv_defaultbg_list.getVisibility() == View.VISIBLE) {
                    collapse(rltv_defaultbg_list);
                    expand(rltv_bgtype);
                }
            }
        });
        rltv_stickerlist_bday = findViewById(R.id.rltv_stickerlist_bday);
        rv_stickerbday_list = findViewById(R.id.rv_stickerbday_list);

        rv_stickerbday_list.hasFixedSize();
        rv_stickerbday_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Closing the sticker list hides only that panel.
        rltv_sticker_bday_close = findViewById(R.id.rl_sticker_bday_close);
        rltv_sticker_bday_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse(rltv_stickerlist_bday);
            }
        });
    }

    /**
     * Routes the toolbar and panel controls to the shared onClick switch. The background button
     * and the seek bars have their own listeners.
     */
    private void clickListerevents() {
        btn_img.setOnClickListener(this);
        btn_stickers.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        btn_frame.setOnClickListener(this);

        rl_add_text.setOnClickListener(this);
        rltv_txtshadow_close.setOnClickListener(this);

        rl_text_color.setOnClickListener(this);
        rl_text_font.setOnClickListener(this);
        rl_text_shadow.setOnClickListener(this);

        rl_text_close.setOnClickListener(this);
        rltv_txttype_close.setOnClickListener(this);

        rltv_framelist_close.setOnClickListener(this);

        rltv_bgcolor.setOnClickListener(this);
        rltv_bggallery.setOnClickListener(this);
        rltv_bgdefaultimage.setOnClickListener(this);
        rltv_bgshape.setOnClickListener(this);
        rltv_bgtype_close.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
        rltv_FillterColor_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Toolbar cases toggle their own panel and close the
        // rest. The close buttons of the nested shadow and font panels reopen the text panel,
        // while the close buttons of top-level panels hide everything.
        switch (v.getId()) {
            case R.id.btn_img:
                // The photo button closes every panel and goes straight to the crop screen with
                // VALUEEditimg set to 2.
                setbtnbgcolor();

                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txttype);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_defaultbg_list);
                collapse(rltv_shapebg_list);
                collapse(rltv_stickerlist_bday);
                collapse(rl_FillterColor);
                openPhotoCrop();
                break;

            case R.id.btn_stickers:

                setbtnbgcolor();
                // Same toggle pattern as the background button. This panel holds the stamp sticker
                // list.
                if (rltv_stickerlist_bday.getVisibility() == View.VISIBLE) {
                    collapse(rltv_stickerlist_bday);
                } else {

                    btn_stickers.setBackgroundResource(R.drawable.videogridselect);
                    stickericon.setImageResource(R.drawable.ic_sticker_h);
                    stickertxt.setTextColor(getResources().getColor(R.color.white));

                    expand(rltv_stickerlist_bday);
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.btn_text:
                setbtnbgcolor();
                if (add_text_layout.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                } else {
                    btn_text.setBackgroundResource(R.drawable.videogridselect);
                    textimg.setImageResource(R.drawable.ic_text_h);
                    addtexttxt.setTextColor(getResources().getColor(R.color.white));

                    expand(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_framelist_text);
                    collapse(rltv_bgtype);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.btn_frame:
                setbtnbgcolor();

                if (rltv_framelist_text.getVisibility() == View.VISIBLE) {
                    collapse(rltv_framelist_text);
                } else {
                    btn_frame.setBackgroundResource(R.drawable.videogridselect);
                    frameicon.setImageResource(R.drawable.ic_tiles_h);
                    effecttxt.setTextColor(getResources().getColor(R.color.white));

                    expand(rltv_framelist_text);
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.rl_add_text:
                // Mode 0 clears the pending text so the dialog opens empty for a new sticker.
                sticker_value = 0;
                AddTextScreen();
                break;

            case R.id.rl_text_close:
                // Closes the text panel together with every other panel, but only while the text
                // panel is open.
                if (add_text_layout.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.rltv_bgcolor:
                colorpickerpick();
                break;

            case R.id.rltv_bgdefaultimage:
                // The default-image and shape lists open only from a visible background-type
                // panel, which they then replace.
                if (rltv_bgtype.getVisibility() == View.VISIBLE) {
                    expand(rltv_defaultbg_list);
                    collapse(rltv_bgtype);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_shapebg_list);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.rltv_bgshape:
                if (rltv_bgtype.getVisibility() == View.VISIBLE) {
                    expand(rltv_shapebg_list);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_bgtype);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            // Both this and openPhotoCrop() open the same crop screen. Only VALUEEditimg differs: 1
            // here, 2 from the photo button.
            case R.id.rltv_bggallery:
                VALUEEditimg = 1;
                CropScreen();
                break;

            case R.id.rltv_bgtype_close:
                if (rltv_bgtype.getVisibility() == View.VISIBLE) {
                    collapse(rltv_bgtype);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.rltv_framelist_close:
                if (rltv_framelist_text.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.rl_text_color:
                AddTextColor();
                break;

            case R.id.rl_text_font:
                AddTextFontStyle();
                break;

            case R.id.rltv_txtshadow_close:
                // Closing the shadow panel returns to the text panel rather than to an empty
                // toolbar.
                if (rl_txtshadow.getVisibility() == View.VISIBLE) {
                    expand(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.rltv_txttype_close:
                if (rl_txttype.getVisibility() == View.VISIBLE) {
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    expand(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;

            case R.id.rl_text_shadow:
                AddTextShadow();
                break;

            case R.id.btn_filter:
                setbtnbgcolor();

                // The filter panel holds the colour bar whose changes setstickerfillter applies.
                if (rl_FillterColor.getVisibility() == View.VISIBLE) {
                    collapse(rl_FillterColor);

                } else {

                    btn_filter.setBackgroundResource(R.drawable.videogridselect);
                    filltericon.setImageResource(R.drawable.ic_filter_h);
                    filtertxt.setTextColor(getResources().getColor(R.color.white));
                    expand(rl_FillterColor);
                    collapse(rl_txtshadow);
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                }
                break;

            case R.id.rltv_FillterColor_close:
                if (rl_FillterColor.getVisibility() == View.VISIBLE) {
                    collapse(rl_FillterColor);
                    collapse(rl_txtshadow);
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rltv_framelist_text);
                    collapse(rltv_defaultbg_list);
                    collapse(rltv_shapebg_list);
                    collapse(rltv_stickerlist_bday);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Callers set VALUEEditimg or VALUEmain before calling. The crop screen is started without
     * extras.
     */
    private void CropScreen() {
        Intent intent = new Intent(CreateMarkerActivity.this, CropImgActivity.class);
        startActivity(intent);
    }

    private void AddTextShadow() {
        // The shadow, font and colour controls share this gate: with no text sticker yet, they
        // show an error toast instead of a panel.
        if (isAddText) {

            if (rl_txtshadow.getVisibility() == View.VISIBLE) {
                collapse(rl_txtshadow);
            } else {
                expand(rl_txtshadow);
                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txttype);
                collapse(rltv_framelist_text);
                collapse(rltv_defaultbg_list);
                collapse(rltv_shapebg_list);
                collapse(rltv_stickerlist_bday);
                collapse(rl_FillterColor);
            }
        } else {
            eu_consent_Class.ShowErrorToast(CreateMarkerActivity.this, "Please first add text!");
        }
    }

    private void AddTextFontStyle() {
        if (isAddText) {
            if (rl_txttype.getVisibility() == View.VISIBLE) {
                collapse(rl_txttype);
            } else {
                expand(rl_txttype);
                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_defaultbg_list);
                collapse(rltv_shapebg_list);
                collapse(rltv_stickerlist_bday);
                collapse(rl_FillterColor);
            }
        } else {
            eu_consent_Class.ShowErrorToast(CreateMarkerActivity.this, "Please first add text!");
        }
    }

    private void AddTextColor() {
        // Closes the filter panel before opening the colour picker dialog.
        if (isAddText) {
            collapse(rl_FillterColor);
            openTextColorLayout();
        } else {
            eu_consent_Class.ShowErrorToast(CreateMarkerActivity.this, "Please first add text!");
        }
    }

    public void AddTextScreen() {
        // In mode 1, sticker_text already holds the double-tapped sticker's text, and the dialog
        // shows it for editing.
        if (sticker_value == 0) {
            sticker_text = "";
        }
        opendialog();
    }

    public void AddTextCustomSticker(String input) {
        sticker_text = input;
        // Marks text as present so the styling buttons unlock, then adds a new centred white text
        // sticker.
        isAddText = true;
        AddSticker(sticker_text, CreateMarkerActivity.this);
    }

    public void UpdateTextCustomSticker(String input) {
        sticker_text = input;
        isAddText = true;
        UpdateTextSticker(sticker_text, CreateMarkerActivity.this);
    }

    public void opendialog() {
        // Text entry dialog used for both adding and editing. The done button reads sticker_value
        // to choose the path.
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.add_txt);
        TextView dialogtitletxt = dialog.findViewById(R.id.dialogtitletxt);
        final EditText Addtext = dialog.findViewById(R.id.Addtext);
        // Empty for new text; the double-tapped sticker's text when editing.
        Addtext.setText(sticker_text);

        ImageView closebtn = dialog.findViewById(R.id.closebtn);
        ImageView donebtn = dialog.findViewById(R.id.donebtn);


        Typeface typeface = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        dialogtitletxt.setTypeface(typeface);

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input never changes a sticker: both modes need at least one character, and
                // otherwise a toast shows. The dialog closes in every case.
                if (sticker_value == 0 && Addtext.getText().length() != 0) {
                    AddTextCustomSticker(Addtext.getText().toString());
                } else if (sticker_value == 1 && Addtext.getText().length() != 0) {
                    UpdateTextCustomSticker(Addtext.getText().toString());
                } else {
                    eu_consent_Class.ShowErrorToast(CreateMarkerActivity.this, "Please first add text!");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void AddSticker(String stickerText, Context context) {

        // Creates a text sticker on a transparent background, white and centred, resized to fit
        // its text, and makes it the styling target through txtSticker_sticker. Shadow and font
        // settings chosen earlier are not applied to it until a control changes again.
        txtSticker_sticker = new TextSticker(context);
        txtSticker_sticker.setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        txtSticker_sticker.setText(stickerText);
        txtSticker_sticker.setTextColor(Color.WHITE);
        txtSticker_sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        txtSticker_sticker.resizeText();

        // The sticker view places it using sticker_posx and sticker_posy, the same values used for
        // image stickers.
        stickerView.addSticker(txtSticker_sticker, sticker_posx, sticker_posy);
    }

    public void shapebg() {
        // Loads shapes d_shape_1 to d_shape_12. Asset numbers start at 1, so position p shows
        // d_shape_(p+1).
        shape_bg_list = new Bitmap[12];
        for (int i = 0; i < shape_bg_list.length; i++) {
            try {
                shape_bg_list[i] = getBitmapFromAssets("shape/d_shape_" + (i + 1) + ".png");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        defaultshapeListAdapter = new DefaultshapeListAdapter(this, shape_bg_list);
        rv_shapebg_list.setAdapter(defaultshapeListAdapter);
        rv_shapebg_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_shapebg_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bitmap becomes iv_frame's background, behind any image set on that view. It
                // replaces any colour or default background chosen earlier.
                Drawable d = new BitmapDrawable(getResources(), shape_bg_list[position]);
                iv_frame.setBackground(d);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    public void defaultbg() {
        // Loads eighteen default backgrounds, d_bg_1 to d_bg_18, from the gefaultbg asset folder.
        // Position 0 is d_bg_1.
        default_bg_list = new Bitmap[18];
        for (int i = 0; i < default_bg_list.length; i++) {
            try {
                default_bg_list[i] = getBitmapFromAssets("gefaultbg/d_bg_" + (i + 1) + ".png");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        defaultimageListAdapter = new DefaultimageListAdapter(this, default_bg_list);
        rv_defaultbg_list.setAdapter(defaultimageListAdapter);
        rv_defaultbg_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_defaultbg_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Drawable d = new BitmapDrawable(getResources(), default_bg_list[position]);
                iv_frame.setBackground(d);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    private void StaticData() {

//-----------sticker
        bmp_selectedPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_transparent_background);
        // Eighteen stamp stickers, stamp_1 to stamp_18, from assets. Each tap wraps the stamp in a
        // new DrawableSticker, so the same stamp can be added many times.
        sticker_list_bday = new Bitmap[18];

        for (int i = 0; i < sticker_list_bday.length; i++) {
            try {

                sticker_list_bday[i] = getBitmapFromAssets("copyright_stamp/stamp_" + (i + 1) + ".png");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        stickerBirthdayListAdapter = new StickerBirthdayListAdapter(this, sticker_list_bday);
        rv_stickerbday_list.setAdapter(stickerBirthdayListAdapter);
        rv_stickerbday_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_stickerbday_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Drawable d = new BitmapDrawable(getResources(), sticker_list_bday[position]);

                stickerView.addSticker(new DrawableSticker(d), sticker_posx, sticker_posy);
                Log.e("clicked bday :", "clicked bday");
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Reads one bitmap from the assets folder by a relative path such as "shape/d_shape_1.png". A
     * missing asset raises IOException to the caller; the list loaders catch it and leave that
     * slot null. BitmapFactory returns null for data it cannot decode.
     */
    public Bitmap getBitmapFromAssets(String strName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    private void MakeDirectory() {
        // Creates the crop and camera folders, if absent, under a directory named after the app on
        // external storage. Both folder names begin with a dot. The results of mkdirs are not
        // checked.
        destination_crop = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + ".Crop Folder");
        if (!destination_crop.exists()) {
            destination_crop.mkdirs();
        }
        destination_camera = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + ".Camera Folder");
        if (!destination_camera.exists()) {
            destination_camera.mkdirs();
        }
    }

    private void openPhotoCrop() {
        VALUEEditimg = 2;

        CropScreen();
    }

    public void openTextColorLayout() {
        colorpickerpicktxtcolo();
    }

    public void openTextStyleLayout() {
        stringarray_fontlist = new String[30];

        AssetManager assetManager = getAssets();
        try {
            // The listing replaces the 30-slot array. Each name then gets the font/ prefix, so a
            // file x.ttf becomes the asset path font/x.ttf for Typeface.createFromAsset.
            stringarray_fontlist = assetManager.list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        stringarray_typeface = new String[stringarray_fontlist.length];
        for (int i = 0; i < stringarray_fontlist.length; i++) {
            stringarray_typeface[i] = "font/" + stringarray_fontlist[i];
        }
        rv_font_list.hasFixedSize();
        rv_font_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(this, stringarray_typeface);
        rv_font_list.setAdapter(fontAdapter);
        rv_font_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_font_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen font goes to txtSticker_sticker, the last text added or edited, which
                // is not necessarily the sticker currently selected. invalidate redraws the view.
                Typeface typeface = Typeface.createFromAsset(getAssets(), stringarray_typeface[position]);
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTypeface(typeface);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    public void openTextShadowLayout() {
        seekbar_txtshadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each bar updates its own value and reapplies the full shadow using the other
                // three current values. For example, moving the radius bar to 10 while x is 5 and
                // y is 4 applies radius 10 with offset (5, 4) in the current shadow colour.
                text_shadow_radius_progress = seekbar_txtshadow_radius.getProgress();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_txtshadow_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_shadow_x_progress = seekbar_txtshadow_x.getProgress();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_txtshadow_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_shadow_y_progress = seekbar_txtshadow_y.getProgress();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorSeekbar_txtshadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // The colour bar's current colour becomes the shadow colour and is applied with
                // the current radius and offsets.
                text_shadow_color = colorSeekbar_txtshadow.getColor();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }
        });
    }

    public void setstickerfillter() {
        colorSeekbar_FillterColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

                // Image stickers (sticker_type 0) are tinted; otherwise the colour goes to the
                // last text sticker. MULTIPLY scales each channel, so white areas take the chosen
                // colour and black stays black. For example, a colour with red 255, green 128 and
                // blue 128 turns a white pixel light red and leaves a black pixel unchanged.
                if (stickerView.getCurrentSticker() != null && sticker_type == 0) {
                    Drawable drawable = stickerView.getCurrentSticker().getDrawable();
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                    // The tinted drawable is wrapped in a new DrawableSticker that replaces the
                    // current one. The filter is set on the drawable itself, so each change
                    // overwrites the previous tint instead of stacking on it.
                    stickerView.replace(new DrawableSticker(drawable));
                } else
                {
                    if (txtSticker_sticker != null) {
                        txtSticker_sticker.setTextColor(color);
                        stickerView.invalidate();
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void expand(final View v) {
        // Measures the view at its parent's exact width with unbounded height to find the full
        // height it needs. This requires the parent to have been laid out already.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with animation time: with a target of 300 px, the halfway
                // point (0.5) gives 150 px. At the end the height switches to WRAP_CONTENT, so
                // later content changes can resize the panel.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Both animations last 500 ms. Starting a new animation on the same view replaces any
        // running one.
        a.setDuration(500);
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Starts from the last measured height, so a panel that is already gone shrinks from
        // whatever height was last measured and still ends gone.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // At the end the view is hidden, and its height is left at the last frame's value.
                // expand resets the height to 1 before showing the view again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly: starting from 200 px, a quarter of the way through
                    // (0.25) gives 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    private void colorpickerpick() {
        // Colour dialog for the background. Only the OK button acts, painting iv_frame's
        // background in the chosen colour; live selection and cancel do nothing. This replaces any
        // image background set from the lists.
        ColorPickerDialogBuilder
                .with(CreateMarkerActivity.this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        iv_frame.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    private void colorpickerpicktxtcolo() {
        ColorPickerDialogBuilder
                .with(CreateMarkerActivity.this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // OK recolours the last text sticker, if there is one. Cancel leaves it
                        // unchanged.
                        if (txtSticker_sticker != null) {
                            txtSticker_sticker.setTextColor(selectedColor);
                            stickerView.invalidate();
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }


    public void dialogopen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Read and write storage permissions are requested through TedPermission. If they
                // are denied, nothing is saved and no message is shown.
                TedPermission.with(CreateMarkerActivity.this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Locks the stickers against further touches, then snapshots
                                // mainrel here on the main thread. Only trimming and writing run
                                // in SaveTask's background step.
                                stickerView.setLocked(true);

                                drawing = onsave(mainrel);
                                saveTask = new SaveTask();
                                saveTask.execute();
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                            }
                        })
                        .check();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //  Action for 'NO' Button
                dialog.cancel();
            }
        });
        //Creating dialog box
        alertDialog = builder.create();
        alertDialog.show();
    }

    private Bitmap onsave(View v) {
        // Draws the view's current contents into a new ARGB_8888 bitmap of the same size. The view
        // must be laid out, because Bitmap.createBitmap throws for a zero width or height. Areas
        // the view leaves unpainted stay transparent, and trim later cuts them away.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public boolean store(Bitmap bm, String fileName) {
        // Saves under WaterMarker/Logo on external storage, creating the folder if needed, and
        // records dirPath for SaveTask. PNG keeps transparency and is lossless, so the quality
        // argument of 100 has no effect. Any exception, such as a missing permission or full
        // storage, is logged and reported as false.
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WaterMarker/Logo";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the save off the main thread. onPreExecute shows a progress dialog the user cannot
     * cancel; doInBackground trims and writes the bitmap; onPostExecute reports failure and routes
     * to the next screen. It reads and writes the outer fields drawing, filenm, dirPath and
     * pDialog.
     */
    public class SaveTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CreateMarkerActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The file name is the current epoch time in milliseconds plus .png, so two saves in
            // the same millisecond would get the same name.
            filenm = String.valueOf(Calendar.getInstance().getTimeInMillis());
            filenm = filenm + ".png";
            // drawing is replaced by its trimmed copy, so the routing below passes on the trimmed
            // bitmap.
            drawing = trim(drawing);
            // imgFile and AppHelper.imgpath are set only when store() wrote the file; otherwise the
            // result tells onPostExecute to say so.
            if (!store(drawing, filenm)) {
                return "not saved";
            }
            imgFile = new File(dirPath + "/" + filenm);
            AppHelper.imgpath = dirPath + "/" + filenm;
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-null result means store() failed. The toast shows, but the routing below still
            // runs with the in-memory bitmap.
            if (result != null) {
                eu_consent_Class.ShowErrorToast(CreateMarkerActivity.this, "Watermark could not be saved!");
            }
            // check if create new marker then direct start photowatermark activity
            if (SelectMarkerActivity.creatnew == 1) {

                //pass value to Selectedmarker in AppHelper
                AppHelper.Selectedmarker = drawing;
                // creatnew, from SelectMarkerActivity, is checked first: 1 opens the photo editor
                // and 2 the video editor, each with the watermark in AppHelper.Selectedmarker. The
                // flag is reset and the marker selection screen is closed as well.
                Intent intent = new Intent(CreateMarkerActivity.this, PhotoWaterMarkerActivity.class);
                startActivity(intent);
                SelectMarkerActivity.creatnew = 0;
                if (SelectMarkerActivity.selectMarkerActivity != null) {
                    SelectMarkerActivity.selectMarkerActivity.finish();
                }
                finish();
            }
            else if (SelectMarkerActivity.creatnew == 2) {

                //pass value to Selectedmarker in AppHelper
                AppHelper.Selectedmarker = drawing;
                Intent intent = new Intent(CreateMarkerActivity.this, VideoEditorActivity.class);
                startActivity(intent);
                SelectMarkerActivity.creatnew = 0;
                if (SelectMarkerActivity.selectMarkerActivity != null) {
                    SelectMarkerActivity.selectMarkerActivity.finish();
                }
                finish();
            }

            // return the new marker to the calling photo or video editor
            else if (PhotoWaterMarkerActivity.callphoto == 1) {

                // When opened from the photo or video editor, the bitmap goes to
                // AppHelper.phototocreatenew (or videocretenew for the video flag) and this screen
                // closes. Resetting the flag stops the next visit from taking this path again.
                AppHelper.phototocreatenew = drawing;
                finish();
                PhotoWaterMarkerActivity.callphoto = 0;
            } else if (VideoEditorActivity.createvideo == 1) {

                AppHelper.videocretenew = drawing;
                finish();
                VideoEditorActivity.createvideo = 0;
            } else {
                // With no flag set, a dialog asks whether to use the watermark on a photo or a
                // video, or to go home.
                addtophoto();
            }
            // The progress dialog is dismissed last, after any finish() call above.
            pDialog.dismiss();
        }
    }

    /**
     * ----------CROP EXTRA SPACE
     **/
    static Bitmap trim(Bitmap bmp) {
        // Crops away the fully transparent rows and columns around the content by finding the
        // first non-transparent pixel from each side. Example: in a 10 x 8 bitmap whose only
        // opaque pixels lie in columns 3 to 5 and rows 2 to 4, the scans give smallX 3, smallY 2,
        // largeX 6 and largeY 5, so the result is the 3 x 3 block. A bitmap with no opaque pixel
        // keeps the default bounds and comes back at full size.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // LOGIC FOR TRIMMING LEFTSIDE //
        int smallX = 0;
        int smallY = 0;
        int largeX = imgWidth;
        int largeY = imgHeight;

        int i, j;

        // Left edge: scans columns from left to right, each from top to bottom, and stops at the
        // first column that holds content.
        Loop1:
        for (i = 0; i < imgWidth; i++) {
            for (j = 0; j < imgHeight; j++) {

                // Only a pixel equal to Color.TRANSPARENT, with every channel zero, counts as
                // empty. Even a faint shadow pixel keeps its row and column.
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallX = i;
                    break Loop1;
                }
            }
        }

        // Top edge: scans rows from the top, looking only from smallX rightwards because the
        // columns before it are empty.
        Loop2:
        for (j = 0; j < imgHeight; j++) {
            for (i = smallX; i < imgWidth; i++) {

                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallY = j;
                    break Loop2;

                }
            }
        }

        // LOGIC FOR TRIMMING RIGHT SIDE
        Loop3:
        for (i = imgWidth - 1; i >= smallX; i--) {
            // Right edge: scans columns from the right, each from the bottom up to smallY. largeX
            // is exclusive, one past the last content column.
            for (j = imgHeight - 1; j >= smallY; j--) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    largeX = i + 1;
                    break Loop3;
                }
            }
        }

        // Bottom edge: scans rows from the bottom. largeY is one past the last content row.
        Loop4:
        for (j = imgHeight - 1; j >= smallY; j--) {
            for (i = imgWidth - 1; i >= smallX; i--) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    largeY = j + 1;
                    break Loop4;
                }
            }
        }

        // When any pixel has content, largeX - smallX and largeY - smallY are both at least 1, and
        // with no content the full size is used, so the crop size is valid either way.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX, largeY - smallY);
    }

    /**
     * -----------AD CONSENT & ADS LAYOUT
     ***/
    RelativeLayout rel_ad_layout;
    /**
     * The banner request built in LoadAd.
     */
    AdRequest banner_adRequest;

    @Override
    public void onResume() {

        try {
            super.onResume();
            // activity is refreshed on each resume, before the ad and consent check runs.
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are turned off regardless of the stored preference.
        boolean REMOVE_ADS_BOOLEAN = true;
        if (REMOVE_ADS_BOOLEAN == false) {
            if (eu_consent_Class.isOnline(CreateMarkerActivity.this)) {
                boolean EEA_USER_BOOLEAN = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (EEA_USER_BOOLEAN == true) {
                    boolean ADS_CONSENT_SET = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ADS_CONSENT_SET == true) {
                        AdsProcess();
                    } else {
                        eu_consent_Class.DoConsentProcess(CreateMarkerActivity.this, activity);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // Banners load only when the stored GOOGLE_PLAY_STORE_USERS_ONLY flag is true. Otherwise
        // the ad area is hidden.
        boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (GOOGLE_PLAY_STORE_USERS_ONLY == true) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Hides the ad container with GONE, so it takes no space in the layout.
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra asks AdMob for non-personalised ads. It is attached only when the
            // stored SHOW_NON_PERSONALIZE_ADS flag is true.
            extras.putString("npa", "1");
            boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (SHOW_NON_PERSONALIZE_ADS == true) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }
            // Creates the banner in code, sizes it to the screen width and adds it to the ad
            // container. Any failure is only logged.
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take a width in dp. For example, 1080 px at density 2.75 gives 392 dp
        // after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // By default, super.onBackPressed already finishes the activity, and BackScreen then calls
        // finish again.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {

        CreateMarkerActivity.this.finish();
    }


    /**
     * ----------open photo on selected--------
     **/
    public void addtophoto() {
        // Offers three follow-up choices after a save when no calling screen asked for the marker.
        // Each button acts on the watermark and then closes both the dialog and this screen.
        final Dialog dialog = new Dialog(CreateMarkerActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.addphto_or_video);
        TextView dialogtitletxt = dialog.findViewById(R.id.dialogtitletxt);
        TextView imagebtn = dialog.findViewById(R.id.imagebtn);
        TextView videobtn = dialog.findViewById(R.id.videobtn);
        TextView Homebtn = dialog.findViewById(R.id.Homebtn);

        Typeface typeface = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        dialogtitletxt.setTypeface(typeface);
        imagebtn.setTypeface(typeface);
        videobtn.setTypeface(typeface);
        Homebtn.setTypeface(typeface);

        imagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo path: keeps the watermark in AppHelper.Selectedmarker, sets VALUEmain to 1
                // and opens the crop screen before finishing.
                AppHelper.Selectedmarker = drawing;
                VALUEmain = 1;
                CropScreen();
                finish();
                dialog.dismiss();
            }
        });

        videobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppHelper.Selectedmarker = drawing;
                // Video path: sets skipselect to 1 and opens the video list, with the watermark in
                // AppHelper.Selectedmarker.
                skipselect = 1;
                Intent intent = new Intent(CreateMarkerActivity.this, VideoListActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        Homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home just closes this screen. The saved file stays on storage.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setbtnbgcolor() {
        // Returns the five panel buttons to their unselected look: background, icon and label
        // colour. Callers run this first and then highlight the button whose panel they open.
        btn_bg_color.setBackgroundResource(R.drawable.videogrid);
        btn_text.setBackgroundResource(R.drawable.videogrid);
        btn_filter.setBackgroundResource(R.drawable.videogrid);
        btn_stickers.setBackgroundResource(R.drawable.videogrid);
        btn_frame.setBackgroundResource(R.drawable.videogrid);

        c_bgimg.setImageResource(R.drawable.ic_background);
        textimg.setImageResource(R.drawable.ic_text);
        filltericon.setImageResource(R.drawable.ic_filter);
        stickericon.setImageResource(R.drawable.ic_sticker);
        frameicon.setImageResource(R.drawable.ic_tiles);

        bgcolortxt.setTextColor(getResources().getColor(R.color.textcolor2));
        addtexttxt.setTextColor(getResources().getColor(R.color.textcolor2));
        filtertxt.setTextColor(getResources().getColor(R.color.textcolor2));
        stickertxt.setTextColor(getResources().getColor(R.color.textcolor2));
        effecttxt.setTextColor(getResources().getColor(R.color.textcolor2));
    }

}
