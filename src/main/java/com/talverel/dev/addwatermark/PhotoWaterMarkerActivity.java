/*
 * Runs the photo watermark editor. A background bitmap from AppHelper fills a container sized to
 * the screen. A StickerView over it gathers text, date, stamp, logo, signature and marker
 * stickers. Toolbar buttons all go through one onClick, which opens one sliding panel at a time
 * with expand and collapse; the panels change the font, colour, shadow, tint or frame of
 * txtSticker_sticker (the text sticker last added or edited) or of the selected image sticker.
 * Static fields share the sticker view and the current text state with the static AddSticker and
 * UpdateTextSticker. Saving asks for storage permission, draws the container into a bitmap, passes
 * it on through AppHelper.fillterimg, then opens ImageFilterActivity and finishes this screen.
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
import com.talverel.dev.addwatermark.Adapter.FontAdapter;
import com.talverel.dev.addwatermark.Adapter.FrameListAdapter;
import com.talverel.dev.addwatermark.Adapter.MyStickerListAdapter;
import com.talverel.dev.addwatermark.Adapter.StickerBirthdayListAdapter;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.simplify.ink.InkView;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every toolbar button and panel close button that
 * clickListerevents registers lands in the one onClick switch below.
 */
public class PhotoWaterMarkerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Turns true once any text sticker is added or edited, and gates the colour, font and shadow
     * panels. Nothing in this class sets it back to false, and as a static it keeps its value
     * across instances of this screen in the same process.
     */
    public static boolean isAddText;
    /**
     * Passed unchanged as the position arguments of every stickerView.addSticker call in this
     * class, so all new stickers start at the same spot.
     */
    public static int sticker_posx = 8;
    public static int sticker_posy = 2;
    /**
     * Reassigned on every onResume and passed to the consent helper in AdMobConsent.
     */
    public static Activity activity;
    public static Activity photo_water_marker_activity;
    /**
     * Static so that the static AddSticker and UpdateTextSticker can reach it; it points at the
     * view found by the most recently created instance.
     */
    static StickerView stickerView;
    /**
     * Text shown in the add/edit dialog and then handed to AddSticker or UpdateTextSticker.
     * AddTextScreen clears it for new text; the double-tap handler fills it from the tapped
     * sticker.
     */
    public static String sticker_text;
    /**
     * Text sticker chosen by a double tap. Only onStickerDoubleTapped assigns it, so
     * UpdateTextSticker depends on a double tap having happened first.
     */
    static TextSticker textStickerEdit;
    /**
     * Target of the font, shadow and colour controls: the last sticker created by AddSticker or
     * the last one rewritten by UpdateTextSticker. Every control skips its update while this is
     * null.
     */
    static TextSticker txtSticker_sticker;
    /**
     * 0 makes the text dialog add a new sticker, 1 makes it rewrite textStickerEdit. Only the
     * rl_add_text button resets it to 0, so after a double-tap edit it stays 1 and the date dialog
     * also rewrites that sticker.
     */
    public static int sticker_value;
    /**
     * Frame layout  Options
     **/
    public static ImageView iv_frame;
    /**
     * Shows the frame bitmap passed to setFrame.
     */
    public static ImageView frameimg;
    /**
     * Frame layout  Options Ended
     **/
    public static InkView ink;
    public static int width;
    /**
     * Set to 1 just before CropImgActivity starts from the gallery background option.
     */
    public static int VALUEEditimg;
    /**
     * Set to 1 just before CreateMarkerActivity starts from the logo panel.
     */
    public static int callphoto;
    /**
     * Decoded in StaticData from the transparent sticker background drawable.
     */
    public static Bitmap bmp_selectedPhoto;
    /**
     * Assigned only in setFrame, which sets it to null.
     */
    public static Bitmap bitmapBorder;

    /**
     * Hidden crop and camera folders that MakeDirectory creates under a folder named after the app
     * on external storage.
     */
    public static File destination_crop;
    public static File destination_camera;
    public static final String TEMP_IMAGE_FILE_NAME = "temp_image.jpg";
    RelativeLayout add_text_layout;
    RelativeLayout rl_add_text;
    RelativeLayout rl_txtcolor;
    RelativeLayout rl_txttype;
    RelativeLayout rl_txtshadow;
    RelativeLayout rl_text_color;
    RelativeLayout rl_text_font;
    RelativeLayout rl_text_shadow;
    LinearLayout btn_text;
    LinearLayout btn_stickers;
    LinearLayout btn_frame;
    LinearLayout btn_filter;
    LinearLayout btn_DateTime;
    LinearLayout btn_mywatermark;
    LinearLayout btn_signature;


    RelativeLayout rltv_bgtype;
    RelativeLayout rltv_bgcolor;
    RelativeLayout rltv_bggallery;
    RelativeLayout rltv_bgdefaultimage;
    RelativeLayout rltv_bgtype_close;

    /**
     * Frame layout  Options
     **/
    Bitmap[] frame_list;
    /**
     * Frame list layout  Options Ended
     **/
    FrameListAdapter frameListAdapter;
    /**
     * Check marks of the seven date formats; kept as fields rather than locals so uncheckboxfun
     * can reset all seven from any row's click handler.
     */
    ImageView d1, d2, d3, d4, d5, d6, d7;
    ColorSeekBar colorSeekbar_FillterColor;

    ImageView Saveimg;


    ProgressDialog ringProgressDialog;
    /**
     * Timestamp-based name composed by SaveTask.doInBackground.
     */
    String filenm;
    /**
     * STICKER OPTIONS
     **/
    Bitmap[] sticker_list_bday;
    StickerBirthdayListAdapter stickerBirthdayListAdapter;
    /**
     * STICKER LIST OPTIONS Ended
     **/
    ColorSeekBar colorSeekbar_txtshadow;
    SeekBar seekbar_txtshadow_radius;
    SeekBar seekbar_txtshadow_x;
    SeekBar seekbar_txtshadow_y;
    Display display;
    int finalscreenheight;
    int finalscreenwidth;
    float sheight;
    RelativeLayout rl_text_close;
    RelativeLayout rltv_txttype_close;
    RelativeLayout rltv_txtcolor_close;
    RelativeLayout rltv_txtshadow_close;
    RelativeLayout rltv_framelist_close;
    RelativeLayout rl_FillterColor;
    RelativeLayout rltv_FillterColor_close;
    RelativeLayout rltv_mysticker_text;
    RelativeLayout rltv_mysticker_create;
    FontAdapter fontAdapter;
    /**
     * Bare file names from the font asset folder; stringarray_typeface holds the same names with
     * the font/ prefix that Typeface.createFromAsset needs.
     */
    String[] stringarray_fontlist;
    String[] stringarray_typeface;
    /**
     * Absolute paths filled by getLogoList; positions match the adapter rows, which the logo click
     * listener relies on when it indexes by position.
     */
    ArrayList<String> mysticker_list = new ArrayList<>();
    /**
     * 1 when the sticker last added, clicked, touched or dragged is text, 0 when it is an image; a
     * deletion sets it to 1. The tint slider reads it to choose between tinting the current image
     * sticker and recolouring the text sticker.
     */
    public int sticker_type;
    /**
     * Shadow radius and x/y offsets start at 6, 5 and 4. Each slider overwrites only its own
     * value, so every setTextShadowLayer call passes all three together with the colour.
     */
    int text_shadow_radius_progress = 6;
    int text_shadow_x_progress = 5;
    int text_shadow_y_progress = 4;
    int text_shadow_color = R.color.colorPrimary;
    /**
     * Snapshot of mainrel taken when the save is confirmed, read later by SaveTask.
     */
    Bitmap drawing;
    int screenWidthPx;
    int screenHeightPx;
    RelativeLayout main_app_layout;
    RelativeLayout mainrel, rltv_sticker_bday_close;
    RelativeLayout rltv_framelist_text;
    RelativeLayout rltv_stickerlist_bday;
    /**
     * Location of the temp image, picked in setview by storage state.
     */
    File temp_file;
    RecyclerView rv_stickerbday_list, rv_framelist_list;
    RecyclerView rv_font_list;
    RecyclerView rv_mysticker_list;
    MyStickerListAdapter mystickerListAdapter;
    TextView txt_no_data;
    /* variables  for ads */
    RelativeLayout rel_ad_layout;

    AdRequest banner_adRequest;
    /* variables  for ads end*/

    TextView titletxt1, datetxt, signaturetxt,
            stickertxt, frametxt, mycreation, filtertxt, addtexttxt;
    ImageView stickericon, textimg, frameicon, filltericon, myworkicon,
            datetimeicon, signatureicon;


    /**
     * Builds the screen in a fixed order: label views and the shared typeface, setview (which
     * wires every panel and list), the save button, then sizing of mainrel from the background
     * bitmap, and last the preselected marker as the first sticker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_water_marker);
        // The shadow starts in colorPrimary's colour, not in its resource id.
        text_shadow_color = getResources().getColor(R.color.colorPrimary);
        photo_water_marker_activity = PhotoWaterMarkerActivity.this;
        titletxt1 = (TextView) findViewById(R.id.titletxt);
        addtexttxt = (TextView) findViewById(R.id.addtexttxt);
        signaturetxt = (TextView) findViewById(R.id.signaturetxt);
        filtertxt = (TextView) findViewById(R.id.filtertxt);
        datetxt = (TextView) findViewById(R.id.datetxt);
        stickertxt = (TextView) findViewById(R.id.stickertxt);
        frametxt = (TextView) findViewById(R.id.frametxt);
        mycreation = (TextView) findViewById(R.id.mycreation);

        textimg = (ImageView) findViewById(R.id.textimg);
        stickericon = (ImageView) findViewById(R.id.stickericon);
        frameicon = (ImageView) findViewById(R.id.frameicon);
        filltericon = (ImageView) findViewById(R.id.filltericon);
        myworkicon = (ImageView) findViewById(R.id.myworkicon);
        datetimeicon = (ImageView) findViewById(R.id.datetimeicon);
        signatureicon = (ImageView) findViewById(R.id.signatureicon);
        // One typeface loaded from AppHelper.titletxtx is shared by every toolbar label.
        Typeface myfont = Typeface.createFromAsset(getAssets(), AppHelper.titletxtx);
        titletxt1.setTypeface(myfont);
        addtexttxt.setTypeface(myfont);
        signaturetxt.setTypeface(myfont);
        filtertxt.setTypeface(myfont);
        datetxt.setTypeface(myfont);
        stickertxt.setTypeface(myfont);
        frametxt.setTypeface(myfont);
        mycreation.setTypeface(myfont);
        Saveimg = (ImageView) findViewById(R.id.Saveimg);
        mainrel = (RelativeLayout) findViewById(R.id.mainrel);
        setview();

        // Closes every sliding panel before showing the save prompt; dialogopen then drives
        // permission, capture and hand-off.
        Saveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                collapse(add_text_layout);
                collapse(rl_txttype);
                collapse(rl_txtcolor);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
                dialogopen();


            }
        });


        // bg must be non-null here, since its width and height size the container below.
        Bitmap bg = AppHelper.cropfrophotomarkerbg;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeightPx = displaymetrics.heightPixels;
        screenWidthPx = displaymetrics.widthPixels;
        finalscreenwidth = screenHeightPx - 0;
        finalscreenheight = screenWidthPx - 0;
        int bgWidth = bg.getWidth();
        int bgHeight = bg.getHeight();
        // The container height follows the background's aspect ratio against the screen width: on
        // a 1080-pixel-wide screen a 2000x1000 background gives 1080 * 1000 / 2000 = 540, and a
        // 1000x2000 one gives 2160. Both branches use the same formula; a square background skips
        // them and keeps finalscreenheight at the screen width.
        if (bgWidth > bgHeight) {
            sheight = screenWidthPx * ((float) bgHeight / (float) bgWidth);
            finalscreenheight = (int) sheight;
        } else if (bgWidth < bgHeight) {
            sheight = screenWidthPx * ((float) bgHeight / (float) bgWidth);
            finalscreenheight = (int) sheight;
        }

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainrel.getLayoutParams();
        params.width = finalscreenwidth;
        params.height = finalscreenheight;
        // CENTER_IN_PARENT keeps the resized container centred in its parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainrel.setLayoutParams(params);
        // The photo goes in as iv_frame's background drawable; a colour picked later through
        // colorpickerpick replaces it.
        BitmapDrawable bmpdrw11 = new BitmapDrawable(getResources(), bg);
        iv_frame.setBackground(bmpdrw11);
        if (AppHelper.Selectedmarker != null) {
            // The marker is trimmed of its zero-valued border first, so the sticker's bounds and
            // corner handles fit the visible marker instead of the whole canvas.
            Bitmap trimmedBit = trim(AppHelper.Selectedmarker);
            BitmapDrawable bmpdrw1 = new BitmapDrawable(getResources(), trimmedBit);
            stickerView.addSticker(new DrawableSticker(bmpdrw1), sticker_posx, sticker_posy);
        }

    }


    /**
     * Finds views and wires panels, with a required order: stickerView must exist before
     * StickerButton sets its icons, rv_mysticker_list gets its touch listener only after
     * setMystickerlistLayout assigns it, and iv_frame must be found before the closing
     * setFrame(null).
     */
    private void setview() {
        main_app_layout = (RelativeLayout) findViewById(R.id.main_app_layout);
        stickerView = (StickerView) findViewById(R.id.stickerView);
        StickerButton();
        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        frameimg = (ImageView) findViewById(R.id.frameimg);


        btn_stickers = (LinearLayout) findViewById(R.id.btn_stickers);
        btn_text = (LinearLayout) findViewById(R.id.btn_text);
        btn_frame = (LinearLayout) findViewById(R.id.btn_frame);
        btn_filter = (LinearLayout) findViewById(R.id.btn_filter);
        btn_DateTime = (LinearLayout) findViewById(R.id.btn_DateTime);
        btn_mywatermark = (LinearLayout) findViewById(R.id.btn_mywatermark);
        btn_signature = (LinearLayout) findViewById(R.id.btn_signature);

        rltv_mysticker_text = (RelativeLayout) findViewById(R.id.rltv_mysticker_text);
        rltv_mysticker_create = (RelativeLayout) findViewById(R.id.rltv_mysticker_create);

        rv_font_list = (RecyclerView) findViewById(R.id.rv_font_list);

        rv_stickerbday_list = (RecyclerView) findViewById(R.id.rv_stickerbday_list);
        rltv_stickerlist_bday = (RelativeLayout) findViewById(R.id.rltv_stickerlist_bday);

        add_text_layout = (RelativeLayout) findViewById(R.id.add_text_layout);
        rl_add_text = (RelativeLayout) findViewById(R.id.rl_add_text);
        rl_txtcolor = (RelativeLayout) findViewById(R.id.rl_txtcolor);
        rl_txttype = (RelativeLayout) findViewById(R.id.rl_txttype);
        rl_txtshadow = (RelativeLayout) findViewById(R.id.rl_txtshadow);
        rl_text_color = (RelativeLayout) findViewById(R.id.rl_text_color);
        rl_text_font = (RelativeLayout) findViewById(R.id.rl_text_font);
        rl_text_shadow = (RelativeLayout) findViewById(R.id.rl_text_shadow);
        rltv_bgtype = (RelativeLayout) findViewById(R.id.rltv_bgtype);
        rltv_bgcolor = (RelativeLayout) findViewById(R.id.rltv_bgcolor);
        rltv_bggallery = (RelativeLayout) findViewById(R.id.rltv_bggallery);
        rltv_bgdefaultimage = (RelativeLayout) findViewById(R.id.rltv_bgdefaultimage);
        rltv_bgtype_close = (RelativeLayout) findViewById(R.id.rltv_bgtype_close);
        rltv_framelist_text = (RelativeLayout) findViewById(R.id.rltv_framelist_text);
        rl_FillterColor = (RelativeLayout) findViewById(R.id.rl_FillterColor);
        colorSeekbar_FillterColor = (ColorSeekBar) findViewById(R.id.colorSeekbar_FillterColor);
        rltv_FillterColor_close = (RelativeLayout) findViewById(R.id.rltv_FillterColor_close);
        colorSeekbar_txtshadow = (ColorSeekBar) findViewById(R.id.colorSeekbar_txtshadow);
        seekbar_txtshadow_radius = (SeekBar) findViewById(R.id.seekbar_txtshadow_radius);
        seekbar_txtshadow_x = (SeekBar) findViewById(R.id.seekbar_txtshadow_x);
        seekbar_txtshadow_y = (SeekBar) findViewById(R.id.seekbar_txtshadow_y);
        rl_text_close = (RelativeLayout) findViewById(R.id.rl_text_close);
        rltv_txttype_close = (RelativeLayout) findViewById(R.id.rltv_txttype_close);
        rltv_txtcolor_close = (RelativeLayout) findViewById(R.id.rltv_txtcolor_close);
        rltv_txtshadow_close = (RelativeLayout) findViewById(R.id.rltv_txtshadow_close);
        rltv_framelist_close = (RelativeLayout) findViewById(R.id.rltv_framelist_close);


        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth(); //original width
        // The logo panel starts closed.
        collapse(rltv_mysticker_text);

        ringProgressDialog = new ProgressDialog(this);
        ringProgressDialog.setMessage(getResources().getString(R.string.save_image));
        ringProgressDialog.setCancelable(false);


        // Keeps sticker_type in step with whichever sticker the user last handled, so the tint
        // slider knows whether it is working on text or an image.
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
                // After a deletion the tint slider falls back to recolouring txtSticker_sticker
                // rather than tinting an image.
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

            // Only text stickers open the editor. Marking edit mode and copying the text lets
            // AddTextScreen prefill the dialog, and its done button then rewrites this same
            // sticker instead of adding one.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {

                    sticker_value = 1;
                    sticker_type = 1;
                    textStickerEdit = (TextSticker) sticker;
                    sticker_text = textStickerEdit.getText();
                    AddTextScreen();
                }
            }


        });
        MakeDirectory();
        clickListerevents();
        setFrameLayout();
        setStickerlayout();
        openTextShadowLayout();
        openTextStyleLayout();
        StaticData();
        setMystickerlistLayout();
        setstickerfillter();
        // Each tap decodes the logo file at that position afresh and adds it as a new image
        // sticker; BitmapFactory.decodeFile yields null for a file it cannot read.
        rv_mysticker_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_mysticker_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bitmap my_sticker_bmp = BitmapFactory.decodeFile(mysticker_list.get(position).toString());
                BitmapDrawable bmpdrw11 = new BitmapDrawable(getResources(), my_sticker_bmp);
                stickerView.addSticker(new DrawableSticker(bmpdrw11), sticker_posx, sticker_posy);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }
        ));
        // Without mounted external storage, the temp file goes to app-private storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            temp_file = new File(Environment.getExternalStorageDirectory(), TEMP_IMAGE_FILE_NAME);
        } else {
            temp_file = new File(getFilesDir(), TEMP_IMAGE_FILE_NAME);
        }
        // Runs before onCreate sets the photo background; setFrame(null) clears only iv_frame's
        // image and bitmapBorder.
        setFrame(null);
    }

    /**
     * Gives every sticker three corner handles: delete at top left, scale at bottom right and
     * horizontal flip at top right. Both branches install the same three, so isAddText makes no
     * difference to the handles.
     */
    private void StickerButton() {

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        if (!isAddText) {
            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        } else {
            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        }
    }

    /**
     * Rewrites the double-tapped sticker in place. It becomes the styling target, gets the
     * transparent backing drawable and the new text, is resized to that text, and is handed to
     * stickerView.replace so the view redraws it. Throws a NullPointerException if textStickerEdit
     * is still null.
     */
    public static void UpdateTextSticker(String text, Context cntx) {
        txtSticker_sticker = textStickerEdit;
        txtSticker_sticker.setDrawable(ContextCompat.getDrawable(cntx, R.drawable.sticker_transparent_background));
        txtSticker_sticker.setText(text);
        txtSticker_sticker.resizeText();
        stickerView.replace(textStickerEdit);
    }

    /**
     * Rebuilds mysticker_list from the WaterMarker/Logo folder in public external storage. A
     * missing folder is created and leaves the list empty, as does a null listFiles result. Every
     * entry is added, directories included, in whatever order listFiles returns, which the
     * platform does not guarantee. The return value is always true.
     */
    private boolean getLogoList() {
        if (mysticker_list.size() > 0) {
            mysticker_list.clear();
        }


        String path3 = Environment.getExternalStoragePublicDirectory(
                "WaterMarker") + File.separator + "Logo" + File.separator;
        File file = new File(path3);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {

                // Rebuilding the path from folder plus name refers to the same file as files[i].
                File file1 = new File(path3 + files[i].getName());
                String picturePath = file1.getAbsolutePath();
                mysticker_list.add(picturePath);

            }

        } else {
            file.mkdirs();
        }
        return true;
    }

    /**
     * Reads the logo folder only once, at creation, so logos saved while this screen is open do
     * not show until it is recreated. With no logos a "no data" label takes the list's place and
     * no adapter is set.
     */
    private void setMystickerlistLayout() {
        rv_mysticker_list = (RecyclerView) findViewById(R.id.rv_mysticker_list);

        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        rv_mysticker_list.hasFixedSize();
        rv_mysticker_list.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));

        getLogoList();
        if (mysticker_list.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            rv_mysticker_list.setVisibility(View.VISIBLE);
            mystickerListAdapter = new MyStickerListAdapter(PhotoWaterMarkerActivity.this, mysticker_list);
            rv_mysticker_list.setAdapter(mystickerListAdapter);
        } else {
            rv_mysticker_list.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads thumbnails thumb_0 to thumb_17 from the thumbframe assets into a fixed array of 18; a
     * thumbnail that fails to load stays null. Tapping a row decodes the full-size frame from
     * resources.
     */
    private void setFrameLayout() {
        rv_framelist_list = (RecyclerView) findViewById(R.id.rv_framelist_list);
        rv_framelist_list.hasFixedSize();
        rv_framelist_list.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));

        frame_list = new Bitmap[18];

        for (int i = 0; i < frame_list.length; i++) {
            try {
                frame_list[i] = getBitmapFromAssets("thumbframe/thumb_" + i + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        frameListAdapter = new FrameListAdapter(PhotoWaterMarkerActivity.this, frame_list);
        rv_framelist_list.setAdapter(frameListAdapter);
        rv_framelist_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_framelist_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row 0 is the "no frame" choice and uses the noframe drawable; any other row
                // indexes AppHelper.frameid directly, so that array must have at least 18 entries
                // lined up with the thumbnails.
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
     * A null border clears iv_frame's image and bitmapBorder; any other bitmap goes into frameimg.
     * The two cases touch different views, so null leaves whatever frameimg already shows.
     */
    private void setFrame(Bitmap border) {
        if (border == null) {
            iv_frame.setImageBitmap(null);
            bitmapBorder = null;
            return;
        }
        frameimg.setImageBitmap(border);
    }

    /**
     * Prepares the stamp list, which StaticData fills later, and its close button, which only
     * collapses the panel.
     */
    private void setStickerlayout() {

        rltv_stickerlist_bday = (RelativeLayout) findViewById(R.id.rltv_stickerlist_bday);
        rv_stickerbday_list = (RecyclerView) findViewById(R.id.rv_stickerbday_list);
        rv_stickerbday_list.hasFixedSize();
        rv_stickerbday_list.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        rltv_sticker_bday_close = (RelativeLayout) findViewById(R.id.rl_sticker_bday_close);

        rltv_sticker_bday_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse(rltv_stickerlist_bday);
            }
        });
    }

    /**
     * Every view registered here is handled by onClick. rl_txttype and rl_txtshadow get no
     * listener; their panels close through rltv_txttype_close and rltv_txtshadow_close.
     */
    private void clickListerevents() {
        btn_stickers.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        btn_frame.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
        btn_DateTime.setOnClickListener(this);
        btn_mywatermark.setOnClickListener(this);
        btn_signature.setOnClickListener(this);
        rl_add_text.setOnClickListener(this);
        rl_txtcolor.setOnClickListener(this);
        rltv_txtshadow_close.setOnClickListener(this);
        rl_text_color.setOnClickListener(this);
        rl_text_font.setOnClickListener(this);
        rl_text_shadow.setOnClickListener(this);
        rl_text_close.setOnClickListener(this);
        rltv_txttype_close.setOnClickListener(this);
        rltv_framelist_close.setOnClickListener(this);
        rltv_txtcolor_close.setOnClickListener(this);
        rltv_bgcolor.setOnClickListener(this);
        rltv_bggallery.setOnClickListener(this);
        rltv_bgdefaultimage.setOnClickListener(this);
        rltv_bgtype_close.setOnClickListener(this);
        rltv_mysticker_create.setOnClickListener(this);
        rltv_FillterColor_close.setOnClickListener(this);

    }

    /**
     * Toolbar cases share one pattern: setbtnbgcolor resets the five toggle buttons to their plain
     * look; a tap on a button whose panel is open just collapses it, while a tap on a closed one
     * highlights the button, expands its panel and collapses all the others, so at most one panel
     * is open at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_filter:
                setbtnbgcolor();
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
                    collapse(rl_txtcolor);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                }
                break;
            case R.id.btn_frame:
                setbtnbgcolor();
                if (rltv_framelist_text.getVisibility() == View.VISIBLE) {
                    collapse(rltv_framelist_text);
                } else {
                    btn_frame.setBackgroundResource(R.drawable.videogridselect);
                    frameicon.setImageResource(R.drawable.ic_tiles_h);
                    frametxt.setTextColor(getResources().getColor(R.color.white));
                    expand(rltv_framelist_text);
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtcolor);
                    collapse(rl_txtshadow);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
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
                    collapse(rl_txtcolor);
                    collapse(rltv_framelist_text);
                    collapse(rltv_bgtype);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }
                break;

            // The date button has no panel of its own; it opens the date dialog and closes every
            // panel.
            case R.id.btn_DateTime:
                setbtnbgcolor();
                AddDate();
                collapse(rltv_framelist_text);
                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txttype);
                collapse(rl_txtcolor);
                collapse(rl_txtshadow);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
                break;
            case R.id.btn_mywatermark:
                setbtnbgcolor();
                if (rltv_mysticker_text.getVisibility() == View.VISIBLE) {
                    collapse(rltv_mysticker_text);

                } else {
                    btn_mywatermark.setBackgroundResource(R.drawable.videogridselect);
                    myworkicon.setImageResource(R.drawable.my_mark_h);
                    mycreation.setTextColor(getResources().getColor(R.color.white));
                    expand(rltv_mysticker_text);
                    collapse(rltv_framelist_text);
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtcolor);
                    collapse(rl_txtshadow);
                    collapse(rltv_stickerlist_bday);
                    collapse(rl_FillterColor);
                }
                break;
            case R.id.btn_stickers:
                setbtnbgcolor();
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
                    collapse(rl_txtcolor);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);

                }
                break;
            // The signature button also has no panel; it closes them all and opens the drawing
            // dialog.
            case R.id.btn_signature:
                setbtnbgcolor();
                collapse(rltv_framelist_text);
                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txttype);
                collapse(rl_txtcolor);
                collapse(rl_txtshadow);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);

                AddSignaturedialog();
                break;
            // Resetting sticker_value to 0 makes the text dialog add a new sticker even after an
            // earlier double-tap edit.
            case R.id.rl_add_text:
                sticker_value = 0;
                AddTextScreen();
                break;
            case R.id.rl_text_close:
                if (add_text_layout.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rl_txtcolor);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }

                break;
            // Colour, font and shadow each check isAddText first and only show an error toast
            // until some text exists.
            case R.id.rl_text_color:
                AddTextColor();

                break;
            case R.id.rl_text_font:
                AddTextFontStyle();
                break;
            case R.id.rl_text_shadow:
                AddTextShadow();
                break;
            case R.id.rltv_FillterColor_close:
                if (rl_FillterColor.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rl_txtcolor);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }

                break;
            case R.id.rltv_bgcolor:
                colorpickerpick();
                break;
            // onActivityResult only handles request 100, so nothing comes back here from
            // CropImgActivity.
            case R.id.rltv_bggallery:
                VALUEEditimg = 1;
                startActivity(new Intent(PhotoWaterMarkerActivity.this, CropImgActivity.class));
                break;
            case R.id.rltv_bgtype_close:
                if (rltv_bgtype.getVisibility() == View.VISIBLE) {
                    collapse(rltv_bgtype);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rl_txtcolor);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }
                break;
            case R.id.rltv_framelist_close:
                if (rltv_framelist_text.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtcolor);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }
                break;
            case R.id.rltv_mysticker_create:
                collapse(rltv_framelist_text);
                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txttype);
                collapse(rl_txtcolor);
                collapse(rl_txtshadow);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
                callphoto = 1;
                // Request code 100 is the one onActivityResult checks before adding the created
                // marker as a sticker.
                startActivityForResult(new Intent(PhotoWaterMarkerActivity.this, CreateMarkerActivity.class), 100);


                break;
            // Closing the colour, shadow or font sub-panel returns to the main text panel by
            // expanding add_text_layout, while the rest stay collapsed.
            case R.id.rltv_txtcolor_close:

                if (rl_txtcolor.getVisibility() == View.VISIBLE) {
                    expand(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtcolor);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }

                break;
            case R.id.rltv_txtshadow_close:
                if (rl_txtshadow.getVisibility() == View.VISIBLE) {
                    expand(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rl_txtcolor);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);


                }

                break;
            case R.id.rltv_txttype_close:
                if (rl_txttype.getVisibility() == View.VISIBLE) {
                    collapse(rl_txttype);
                    collapse(rl_txtcolor);
                    collapse(rl_txtshadow);
                    expand(add_text_layout);
                    collapse(rltv_bgtype);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Toggles the shadow panel; opening it hides add_text_layout and every other panel. Without
     * any text sticker yet it only shows an error toast.
     */
    private void AddTextShadow() {
        if (isAddText) {
            if (rl_txtshadow.getVisibility() == View.VISIBLE) {
                collapse(rl_txtshadow);

            } else {
                expand(rl_txtshadow);
                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txttype);
                collapse(rl_txtcolor);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
            }

        } else {
            eu_consent_Class.ShowErrorToast(PhotoWaterMarkerActivity.this, "Please first add text!");
        }
    }

    /**
     * Same toggle pattern as AddTextShadow, for the font list panel.
     */
    private void AddTextFontStyle() {
        if (isAddText) {
            if (rl_txttype.getVisibility() == View.VISIBLE) {
                collapse(rl_txttype);

            } else {
                expand(rl_txttype);
                collapse(add_text_layout);
                collapse(rltv_bgtype);
                collapse(rl_txtshadow);
                collapse(rl_txtcolor);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
            }

        } else {
            eu_consent_Class.ShowErrorToast(PhotoWaterMarkerActivity.this, "Please first add text!");
        }
    }

    /**
     * Opens the text colour picker once text exists, otherwise shows the error toast.
     */
    private void AddTextColor() {
        if (isAddText) {
            openTextColorLayout();

        } else {
            eu_consent_Class.ShowErrorToast(PhotoWaterMarkerActivity.this, "Please first add text!");
        }
    }


    /**
     * New text (sticker_value 0) starts from an empty field; an edit keeps the text copied from
     * the double-tapped sticker.
     */
    public void AddTextScreen() {
        if (sticker_value == 0) {
            sticker_text = "";
        }
        opendialog();
    }

    /**
     * Sets isAddText before creating the sticker, so the styling panels unlock as soon as the
     * first text is on the canvas.
     */
    public void AddTextCustomSticker(String text) {
        sticker_text = text;
        isAddText = true;
        AddSticker(sticker_text, PhotoWaterMarkerActivity.this);

    }

    /**
     * Same as AddTextCustomSticker, but rewrites textStickerEdit instead of creating a sticker.
     */
    public void UpdateTextCustomSticker(String text) {
        sticker_text = text;
        isAddText = true;
        UpdateTextSticker(sticker_text, PhotoWaterMarkerActivity.this);

    }

    /**
     * Text entry dialog used for both adding and editing; the done button picks the action from
     * sticker_value.
     */
    public void opendialog() {

        final Dialog dialog = new Dialog(PhotoWaterMarkerActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.add_txt);

        TextView txttitle = (TextView) dialog.findViewById(R.id.dialogtitletxt);
        final EditText Addtext = (EditText) dialog.findViewById(R.id.Addtext);
        // Empty for new text; the double-tapped sticker's text when editing.
        Addtext.setText(sticker_text);

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closebtn);
        ImageView doneBtn = (ImageView) dialog.findViewById(R.id.donebtn);
        Typeface myfont = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);

        txttitle.setTypeface(myfont);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input takes neither branch: an error toast appears, the dialog still
                // closes and the stickers stay unchanged.
                if (sticker_value == 0 && Addtext.getText().length() != 0) {
                    String text = Addtext.getText().toString();
                    AddTextCustomSticker(text);

                } else if (sticker_value == 1 && Addtext.getText().length() != 0) {
                    String text = Addtext.getText().toString();
                    UpdateTextCustomSticker(text);

                } else {
                    eu_consent_Class.ShowErrorToast(PhotoWaterMarkerActivity.this, "Please first add text!");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates a white, centred text sticker on the transparent backing drawable, resizes it to its
     * text and places it at sticker_posx/sticker_posy. It becomes txtSticker_sticker, so later
     * font, shadow and colour changes land on it.
     */
    public static void AddSticker(String text, Context cntx) {
        txtSticker_sticker = new TextSticker(cntx);
        txtSticker_sticker.setDrawable(ContextCompat.getDrawable(cntx, R.drawable.sticker_transparent_background));
        txtSticker_sticker.setText(text);
        txtSticker_sticker.setTextColor(Color.WHITE);
        txtSticker_sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        txtSticker_sticker.resizeText();
//if want to add TextSticker on bottom left or custom points
//pass sticker_posx and sticker_posy on stickerView.addSticker function
        stickerView.addSticker(txtSticker_sticker,sticker_posx,sticker_posy);

    }

    private void StaticData() {

        bmp_selectedPhoto = BitmapFactory.decodeResource(getResources(),
                R.drawable.sticker_transparent_background);

        sticker_list_bday = new Bitmap[18];

        for (int i = 0; i < sticker_list_bday.length; i++) {
            try {
                sticker_list_bday[i] = getBitmapFromAssets("copyright_stamp/stamp_" + (i + 1) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stickerBirthdayListAdapter = new StickerBirthdayListAdapter(this, sticker_list_bday);
        rv_stickerbday_list.setAdapter(stickerBirthdayListAdapter);
        rv_stickerbday_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_stickerbday_list, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                BitmapDrawable bmpdrw = new BitmapDrawable(getResources(), sticker_list_bday[position]);
                stickerView.addSticker(new DrawableSticker(bmpdrw), sticker_posx, sticker_posy);
                Log.e("clicked bday :", "clicked bday");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Opens, decodes and closes one asset. A missing asset throws IOException, which both callers
     * catch; data BitmapFactory cannot decode comes back as null.
     */
    public Bitmap getBitmapFromAssets(String fileName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked: whenever AppHelper.phototocreatenew is non-null on request
        // 100 it is added as a new image sticker.
        if ((requestCode == 100) && (AppHelper.phototocreatenew != null)) {

            BitmapDrawable bmpdrw1 = new BitmapDrawable(getResources(), AppHelper.phototocreatenew);
            stickerView.addSticker(new DrawableSticker(bmpdrw1), sticker_posx, sticker_posy);

        }
    }

    /**
     * Creates the hidden crop and camera folders under external storage if absent; the result of
     * mkdirs is not checked.
     */
    private void MakeDirectory() {
        destination_crop = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Crop Folder");
        if (!destination_crop.exists()) {
            destination_crop.mkdirs();
        }
        destination_camera = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Camera Folder");
        if (!destination_camera.exists()) {
            destination_camera.mkdirs();
        }
    }

    public void openTextColorLayout() {
        colorpickerpicktxtcolo();
    }

    /**
     * Lists the font asset folder and prefixes each name with font/ to get a path
     * Typeface.createFromAsset accepts. Tapping a font builds a new Typeface from that path and
     * applies it to txtSticker_sticker when one exists.
     */
    public void openTextStyleLayout() {

        stringarray_fontlist = new String[30];
        AssetManager assetmanager = getAssets();
        try {
            stringarray_fontlist = assetmanager
                    .list("font");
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
                Typeface fonttype = Typeface.createFromAsset(getAssets(), stringarray_typeface[position]);
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTypeface(fonttype);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    /**
     * All four listeners call setTextShadowLayer with the full set of stored values, so moving one
     * control keeps the other settings. No shadow is applied until some control moves, and none
     * while no text sticker exists.
     */
    public void openTextShadowLayout() {

        seekbar_txtshadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_shadow_radius_progress = seekbar_txtshadow_radius.getProgress();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_txtshadow_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_shadow_x_progress = seekbar_txtshadow_x.getProgress();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_txtshadow_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_shadow_y_progress = seekbar_txtshadow_y.getProgress();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorSeekbar_txtshadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int progressColor) {
                text_shadow_color = colorSeekbar_txtshadow.getColor();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }
        });
    }

    /**
     * One slider does two jobs. With an image sticker selected (sticker_type 0) it multiplies the
     * drawable by the chosen colour and puts a DrawableSticker built on that drawable in place of
     * the current sticker; otherwise it sets the text colour of txtSticker_sticker, which may not
     * be the sticker currently selected.
     */
    public void setstickerfillter() {

        colorSeekbar_FillterColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int progressColor) {
                if (stickerView.getCurrentSticker() != null && sticker_type == 0) {
                    Drawable draw = stickerView.getCurrentSticker().getDrawable();
                    // MULTIPLY scales each channel by the chosen colour: white areas take on that
                    // colour, black stays black, and fully transparent pixels stay transparent.
                    draw.setColorFilter(new PorterDuffColorFilter(progressColor, PorterDuff.Mode.MULTIPLY));
                    stickerView.replace(new DrawableSticker(draw));

                } else {
                    if (txtSticker_sticker != null) {
                        txtSticker_sticker.setTextColor(progressColor);
                        stickerView.invalidate();
                    }

                }

            }
        });


    }

    /**
     * Measures the view at its parent's exact width with unbounded height to find its natural
     * height, then grows it from 1 pixel over 500 ms. For a 200-pixel panel the height is 50 a
     * quarter of the way in and 100 halfway; the last frame switches to WRAP_CONTENT so later
     * content changes still resize it. The parent must already have a width.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(final float interpolatedTime, final Transformation t) {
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
        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its last measured height toward zero over 500 ms and marks it GONE on
     * the final frame. The layout height is left at the last shrunk value, so a collapsed panel
     * must be reopened with expand, which sets the height again. A view never measured starts at 0
     * and simply ends GONE.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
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

    /**
     * Only the ok button applies a colour; the wheel's live selections are ignored. The solid
     * colour replaces the photo drawable that onCreate set as iv_frame's background.
     */
    private void colorpickerpick() {
        ColorPickerDialogBuilder
                .with(this)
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

    /**
     * Same picker as colorpickerpick, but ok recolours txtSticker_sticker and redraws the sticker
     * view, skipping both when no text sticker exists.
     */
    private void colorpickerpicktxtcolo() {
        ColorPickerDialogBuilder
                .with(this)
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

    AlertDialog alertDialog;

    /**
     * On yes, TedPermission checks storage read and write. Only after a grant are the stickers
     * locked, mainrel drawn into a bitmap and SaveTask started; a refusal does nothing and leaves
     * the editor as it was.
     */
    public void dialogopen() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image?");
        builder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TedPermission.with(PhotoWaterMarkerActivity.this)
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .setPermissionListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {

                                        // call the function which want to implement on permission Accepted

                                        stickerView.setLocked(true);
                                        // The snapshot is drawn on the main thread before the task
                                        // starts, so the background step only deals with a
                                        // finished bitmap.
                                        drawing = onsave(mainrel);

                                        saveTask = new SaveTask();
                                        saveTask.execute();
                                    }

                                    @Override
                                    public void onPermissionDenied(List<String> deniedPermissions) {

                                    }
                                }).check();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();

    }

    SaveTask saveTask;

    /**
     * Shows a blocking progress dialog, hands the snapshot to AppHelper.fillterimg for the filter
     * screen, then reports success and moves on. No file is written here; filenm is only composed.
     */
    public class SaveTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PhotoWaterMarkerActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... paramas) {

            // The name is the current epoch time in milliseconds plus a .jpeg suffix.
            filenm = String.valueOf(Calendar.getInstance().getTimeInMillis());
            filenm = filenm + ".jpeg";
            AppHelper.fillterimg = drawing;

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            MDToast.makeText(PhotoWaterMarkerActivity.this, "Your image successfully set!", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            // ImageFilterScreen finishes this activity; pDialog is dismissed right after, on the
            // same thread.
            ImageFilterScreen();
            pDialog.dismiss();
        }
    }

    /**
     * Renders the view and its children into a new ARGB_8888 bitmap of the view's current size,
     * four bytes per pixel: a 1080x540 container takes 1080 * 540 * 4 = 2,332,800 bytes. A view
     * with zero width or height makes createBitmap throw.
     */
    private Bitmap onsave(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    ProgressDialog pDialog;

    /**
     * Offers three exits, each of which finishes this screen: image restarts this editor, video
     * opens VideoListActivity, home just closes.
     */
    public void addtophoto() {

        final Dialog dialog = new Dialog(PhotoWaterMarkerActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.addphto_or_video);

        TextView txttitle = (TextView) dialog.findViewById(R.id.dialogtitletxt);
        TextView imagebtn = (TextView) dialog.findViewById(R.id.imagebtn);
        TextView videobtn = (TextView) dialog.findViewById(R.id.videobtn);
        TextView Homebtn = (TextView) dialog.findViewById(R.id.Homebtn);
        Typeface myfont = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path); //getting the application font
        txttitle.setTypeface(myfont);
        imagebtn.setTypeface(myfont);
        videobtn.setTypeface(myfont);
        Homebtn.setTypeface(myfont);

        imagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoWaterMarkerActivity.this, PhotoWaterMarkerActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        videobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PhotoWaterMarkerActivity.this, VideoListActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        Homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The pad draws black with stroke width between 1.5 and 6.0. Done turns the drawing into an
     * image sticker at the usual position, clear wipes the pad, and the colour button opens
     * signaturecolorpicker, which recolours this pad.
     */
    public void AddSignaturedialog() {

        final Dialog dialog = new Dialog(PhotoWaterMarkerActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.addsignature);

        TextView txttitle = (TextView) dialog.findViewById(R.id.dialogtitletxt);
        ink = (InkView) dialog.findViewById(R.id.ink);

        ink.setColor(getResources().getColor(android.R.color.black));
        ink.setMinStrokeWidth(1.5f);
        ink.setMaxStrokeWidth(6.0f);

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closebtn);
        ImageView doneBtn = (ImageView) dialog.findViewById(R.id.donebtn);
        LinearLayout clearbtn = (LinearLayout) dialog.findViewById(R.id.clearbtn);
        LinearLayout colorbtn = (LinearLayout) dialog.findViewById(R.id.colorbtn);
        Typeface myfont = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        txttitle.setTypeface(myfont);

        clearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ink.clear();
            }
        });
        colorbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signaturecolorpicker();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = ink.getBitmap();
                BitmapDrawable bmpdrw = new BitmapDrawable(getResources(), bitmap);
                stickerView.addSticker(new DrawableSticker(bmpdrw), sticker_posx, sticker_posy);

                dialog.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Offers seven java.text.DateFormat renderings of the current moment in the default locale:
     * short, medium, long and full dates, then date with time in three styles. The edit field
     * starts with the short date; tapping a row moves the check mark there and copies its text
     * into the field, which the user may still edit.
     */
    public void AddDate() {
        final Dialog dView = new Dialog(PhotoWaterMarkerActivity.this, R.style.TransparentBackground);
        dView.setContentView(R.layout.add_date_and_time);
        TextView txttitle = (TextView) dView.findViewById(R.id.dialogtitletxt);
        final EditText Displaytxt = (EditText) dView.findViewById(R.id.Displaytxt);

        ImageView closeBtn = (ImageView) dView.findViewById(R.id.closebtn);
        ImageView doneBtn = (ImageView) dView.findViewById(R.id.donebtn);

        RelativeLayout fom1 = (RelativeLayout) dView.findViewById(R.id.fom1);
        RelativeLayout fom2 = (RelativeLayout) dView.findViewById(R.id.fom2);
        RelativeLayout fom3 = (RelativeLayout) dView.findViewById(R.id.fom3);
        RelativeLayout fom4 = (RelativeLayout) dView.findViewById(R.id.fom4);
        RelativeLayout fom5 = (RelativeLayout) dView.findViewById(R.id.fom5);
        RelativeLayout fom6 = (RelativeLayout) dView.findViewById(R.id.fom6);
        RelativeLayout fom7 = (RelativeLayout) dView.findViewById(R.id.fom7);

        final TextView datefor1 = (TextView) dView.findViewById(R.id.datefor1);
        final TextView datefor2 = (TextView) dView.findViewById(R.id.datefor2);
        final TextView datefor3 = (TextView) dView.findViewById(R.id.datefor3);
        final TextView datefor4 = (TextView) dView.findViewById(R.id.datefor4);
        final TextView datefor5 = (TextView) dView.findViewById(R.id.datefor5);
        final TextView datefor6 = (TextView) dView.findViewById(R.id.datefor6);
        final TextView datefor7 = (TextView) dView.findViewById(R.id.datefor7);

        d1 = (ImageView) dView.findViewById(R.id.d1);
        d2 = (ImageView) dView.findViewById(R.id.d2);
        d3 = (ImageView) dView.findViewById(R.id.d3);
        d4 = (ImageView) dView.findViewById(R.id.d4);
        d5 = (ImageView) dView.findViewById(R.id.d5);
        d6 = (ImageView) dView.findViewById(R.id.d6);
        d7 = (ImageView) dView.findViewById(R.id.d7);

        Date date = new Date();
        datefor1.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(date));
        Displaytxt.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(date));
        datefor2.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
        datefor3.setText(DateFormat.getDateInstance(DateFormat.LONG).format(date));
        datefor4.setText(DateFormat.getDateInstance(DateFormat.FULL).format(date));
        datefor5.setText(DateFormat.getDateTimeInstance().format(date));
        datefor6.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));
        datefor7.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(date));

        Typeface myfont = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        txttitle.setTypeface(myfont);

        fom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncheckboxfun();
                d1.setImageResource(R.drawable.check);
                Displaytxt.setText(datefor1.getText().toString());
            }
        });

        fom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncheckboxfun();
                d2.setImageResource(R.drawable.check);
                Displaytxt.setText(datefor2.getText().toString());
            }
        });

        fom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncheckboxfun();
                d3.setImageResource(R.drawable.check);
                Displaytxt.setText(datefor3.getText().toString());
            }
        });

        fom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncheckboxfun();
                d4.setImageResource(R.drawable.check);
                Displaytxt.setText(datefor4.getText().toString());
            }
        });

        fom5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncheckboxfun();
                d5.setImageResource(R.drawable.check);
                Displaytxt.setText(datefor5.getText().toString());
            }
        });

        fom6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncheckboxfun();
                d6.setImageResource(R.drawable.check);
                Displaytxt.setText(datefor6.getText().toString());
            }
        });

        fom7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncheckboxfun();
                d7.setImageResource(R.drawable.check);
                Displaytxt.setText(datefor7.getText().toString());
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dView.dismiss();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With text present, the sticker is added or, after a double-tap edit, rewritten;
                // the main text panel is then toggled, closed if open and opened if closed, so the
                // new text can be styled.
                if (sticker_value == 0 && Displaytxt.getText().length() != 0) {
                    String text = Displaytxt.getText().toString();
                    AddTextCustomSticker(text);
                    if (add_text_layout.getVisibility() == View.VISIBLE) {
                        collapse(add_text_layout);

                    } else {
                        expand(add_text_layout);
                    }

                } else if (sticker_value == 1 && Displaytxt.getText().length() != 0) {
                    String text = Displaytxt.getText().toString();
                    UpdateTextCustomSticker(text);
                    if (add_text_layout.getVisibility() == View.VISIBLE) {
                        collapse(add_text_layout);

                    } else {
                        expand(add_text_layout);
                    }
                } else {
                    eu_consent_Class.ShowErrorToast(PhotoWaterMarkerActivity.this, "Please first add text!");
                }
                dView.dismiss();
            }
        });
        dView.show();
    }

    /**
     * Clears all seven check marks so that exactly one row shows checked after each tap.
     */
    public void uncheckboxfun() {
        d1.setImageResource(R.drawable.checkboxempty);
        d2.setImageResource(R.drawable.checkboxempty);
        d3.setImageResource(R.drawable.checkboxempty);
        d4.setImageResource(R.drawable.checkboxempty);
        d5.setImageResource(R.drawable.checkboxempty);
        d6.setImageResource(R.drawable.checkboxempty);
        d7.setImageResource(R.drawable.checkboxempty);
    }

    /**
     * The wheel opens at white whatever the pad's current colour; ok sets the pen colour for
     * strokes drawn afterwards.
     */
    private void signaturecolorpicker() {
        ColorPickerDialogBuilder
                .with(this)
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
                        ink.setColor(selectedColor);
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

    /**
     * Resets the five toggle buttons (text, filter, stickers, frame and logos) to plain
     * background, icon and label colour; the date and signature buttons are left alone.
     */
    public void setbtnbgcolor() {
        btn_text.setBackgroundResource(R.drawable.videogrid);
        btn_filter.setBackgroundResource(R.drawable.videogrid);
        btn_stickers.setBackgroundResource(R.drawable.videogrid);
        btn_frame.setBackgroundResource(R.drawable.videogrid);
        btn_mywatermark.setBackgroundResource(R.drawable.videogrid);

        textimg.setImageResource(R.drawable.ic_text);
        stickericon.setImageResource(R.drawable.ic_sticker);
        frameicon.setImageResource(R.drawable.ic_tiles);
        filltericon.setImageResource(R.drawable.ic_filter);
        myworkicon.setImageResource(R.drawable.my_mark);

        addtexttxt.setTextColor(getResources().getColor(R.color.textcolor2));
        stickertxt.setTextColor(getResources().getColor(R.color.textcolor2));
        frametxt.setTextColor(getResources().getColor(R.color.textcolor2));
        filtertxt.setTextColor(getResources().getColor(R.color.textcolor2));
        mycreation.setTextColor(getResources().getColor(R.color.textcolor2));
    }

    // Crops the fully transparent borders off the bitmap.
    static Bitmap trim(Bitmap bmp) {
        // Makes four scans for non-zero pixels, each bounded by earlier results: leftmost column,
        // top row from that column on, rightmost column, bottom row. Only pixels whose int value
        // is exactly 0 count as empty. For a 10x10 bitmap whose only non-zero pixels sit at (3,4)
        // and (6,7), the scans give smallX 3, smallY 4, largeX 7, largeY 8, so a 4x4 crop starting
        // at (3,4). An all-zero bitmap keeps the defaults and comes back at full size.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = 0;
        int largeX = imgWidth;
        int smallY = 0;
        int largeY = imgHeight;

        // All pixels are copied once into a row-major array, so pixel (x, y) sits at x + y *
        // width.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        exitloop:
        for (int i = 0; i < bmp.getWidth(); i++) {
            for (int j = 0; j < bmp.getHeight(); j++) {
                if (pixels[i + j * bmp.getWidth()] != 0)
                {
                    smallX = i;
                    break exitloop;
                }
            }
        }

        exitloop:
        for (int j = 0; j < bmp.getHeight(); j++)
            for (int i = smallX; i < bmp.getWidth(); i++) {
                if (pixels[i + j * bmp.getWidth()] != 0)
                {
                    smallY = j;
                    break exitloop;
                }

            }
        exitloop:
        for (int i = bmp.getWidth() - 1; i >= smallX; i--) {
            for (int j = bmp.getHeight() - 1; j >= smallY; j--) {
                if (pixels[i + j * bmp.getWidth()] != 0)
                {
                    largeX = i + 1;
                    break exitloop;
                }

            }
        }

        exitloop:
        for (int j = bmp.getHeight() - 1; j >= smallY; j--) {
            for (int i = bmp.getWidth() - 1; i >= smallX; i--) {
                if (pixels[i + j * bmp.getWidth()] != 0)
                {
                    largeY = j + 1;
                    break exitloop;
                }
            }
        }

        // largeX and largeY are exclusive bounds, one past the last kept column and row, so their
        // differences are the crop width and height.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX, largeY - smallY);
    }

    @Override
    public void onResume() {
        // Stores this instance in the static activity field and runs the ad check; any exception,
        // including one from super.onResume, is caught and dropped.
        try {
            super.onResume();
            activity = PhotoWaterMarkerActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // ads are always treated as removed
        if (1 == 0) {
            // Inside this branch: offline hides the ad slot; EEA users with consent recorded and
            // every non-EEA user go on to AdsProcess; EEA users without recorded consent go to the
            // consent helper.
            if (eu_consent_Class.isOnline(PhotoWaterMarkerActivity.this)) {
                if (((boolean) FastSave.getInstance().getBoolean("EEA_USER", false))) {
                    if (((boolean) FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))) {
                        AdsProcess();
                    } else {
                        eu_consent_Class.DoConsentProcess(PhotoWaterMarkerActivity.this,activity);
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

    /**
     * Loads a banner only when GOOGLE_PLAY_STORE_USERS_ONLY is set; otherwise hides the ad
     * container.
     */
    private void AdsProcess() {
        if(((boolean) FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false))){
            LoadAd();
        }else{
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * With SHOW_NON_PERSONALIZE_ADS set, the request carries the AdMob extra npa=1, asking for
     * non-personalised ads; otherwise it is a plain request. The banner is built in code at
     * adaptive size and added to ad_layout; any failure is printed and swallowed.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if((boolean) FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            final AdView banner_adView = new AdView(this);
            banner_adView.setAdSize(getAdSize());
            banner_adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            banner_adView.loadAd(banner_adRequest);

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.addView(banner_adView);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner: 1080 pixels at
     * density 3.0 give 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    /**
     * Opens the filter screen and finishes this one, so the editor is gone from the back stack
     * when the user goes back from the filter screen.
     */
    private void ImageFilterScreen(){
        Intent intent=new Intent(PhotoWaterMarkerActivity.this,ImageFilterActivity.class);
        startActivity(intent);
        finish();
    }
}
