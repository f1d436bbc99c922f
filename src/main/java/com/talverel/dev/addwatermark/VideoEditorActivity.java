/*
 * Lets the user place overlays on a video and saves the result as a new MP4 file. The video plays
 * in a VideoView under a StickerView that holds every overlay: image stamps, saved logos, typed
 * text, formatted dates, drawn signatures and an optional frame image. Slide-in panels below the
 * video are opened and closed with the expand and collapse animations. Saving draws the
 * StickerView into a bitmap and scales it, and the frame, to the video's pixel size. It then runs
 * an FFmpeg command while output lines update progress, and on success opens VideoViewActivity
 * with the new file. Much state is static, including the StickerView and the tracked text sticker,
 * so setview must assign the views before any sticker is added.
 */
package com.talverel.dev.addwatermark;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.talverel.dev.addwatermark.util.BitmapUtil;
import com.talverel.dev.addwatermark.util.FFmpegCmdUtil;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.simplify.ink.InkView;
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
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

/**
 * Implements View.OnClickListener so that the toolbar buttons and panel controls registered in
 * clickListerevents all route to one onClick method, which switches on the view id.
 */
public class VideoEditorActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TEMP_IMAGE_FILE_NAME = "temp_image.jpg";

    /**
     * Static flags, each set to 1 just before CropImgActivity or CreateMarkerActivity is launched.
     * Nothing in this class sets them back.
     */
    public static int VALUEEditvideo;
    public static int createvideo;
    /**
     * Folders that MakeDirectory creates under the external storage root. They are static, so
     * other code in the same process can read them.
     */
    public static File destination_camera;
    public static File destination_crop;
    RelativeLayout dialog_clear_main_layout;
    LinearLayout btn_DateTime, btn_signature, btn_filter;
    ImageView iv_frame, iv_play;
    LinearLayout btn_img, btn_stickers, btn_text, btn_frame, btn_my_stickers;
    /**
     * The slide-in panels and the close buttons inside them. Panels change their height through
     * expand and collapse, so their layout heights change at run time.
     */
    RelativeLayout rltv_stickerlist_bday, rl_add_text, rltv_txttype_close,
                rltv_txtshadow, rltv_txtshadow_close,
                rltv_sticker_bday_close, rltv_framelist_close,rltv_mysticker_create,
                rl_FillterColor, rl_text_shadow,rl_txtshadow, rl_txttype,
                add_text_layout, rl_text_color, rl_text_font, rltv_mysticker_text,
                rltv_framelist_text, rltv_FillterColor_close,rl_text_close;
    RecyclerView rv_stickerbday_list;
    public static Activity video_editor_activity;
    /**
     * 1 when the sticker last added, clicked, touched down or dragged is a TextSticker, 0
     * otherwise. setstickerfillter reads it to choose between tinting a drawable and recoloring
     * text.
     */
    public int sticker_type;
    /**
     * Set to true only by the Done button of the text dialog, and nothing here sets it back to
     * false. Because it is static, it stays set for later instances in the same process. While it
     * is false, the color, font and shadow controls show an error toast instead of opening.
     */
    public static boolean isAddText;
    StickerBirthdayListAdapter stickerBirthdayListAdapter;
    Bitmap[] sticker_list_bday;

    RecyclerView rv_font_list,rv_mysticker_list, rv_sticker_list, rv_framelist_list;
    /**
     * Request type passed to ExecuteFFMPEGTask for the save command.
     */
    int ADD_FRAME_VIDEO = 2;
    File temp_file;
    /**
     * The last percentage computed by durationToprogtess. It is returned again when an FFmpeg line
     * carries no time field.
     */
    int last = 0;
    /**
     * The text the text dialog opens with: empty for a new sticker, or the double-tapped sticker's
     * text in edit mode.
     */
    public static String sticker_text;
    /**
     * Mode for the text and date dialogs: 0 adds a new text sticker, 1 rewrites textStickerEdit in
     * place.
     */
    public static int sticker_value;



    /**
     * Each MediaPlayer probe fills these from the video's own pixel size. setFrame and SaveVideo
     * probe just before scaling an overlay to them.
     */
    int video_width, video_height;
    VideoView videoView;
    /**
     * Absolute path of the next free StickerVideo*.mp4, chosen by showProgressDialog and checked
     * for existence by VideoViewScreen.
     */
    public static String video_output;
    Display display;
    /**
     * Path of the video being edited, copied from AppHelper.videopath in setview.
     */
    public static String video_input;
    /**
     * Static so that the static AddSticker and UpdateTextSticker can reach it. Its drawing becomes
     * the sticker overlay when saving.
     */
    static StickerView stickerView;
    /**
     * The text sticker that was last double-tapped. UpdateTextSticker rewrites its text.
     */
    static TextSticker textStickerEdit;

    AlertDialog alertDialog;
    SeekBar seekbar_txtshadow_radius, seekbar_txtshadow_x, seekbar_txtshadow_y;

    RelativeLayout main_app_layout, main_layout;
    Dialog localDialog;
    public static int width;
    public static Bitmap bmp_selectedPhoto;
    /**
     * Overlays scaled to the video's pixel size. setFrame fills bitmapBorder and SaveVideo fills
     * bitmapSticker.
     */
    public static Bitmap bitmapBorder, bitmapSticker;
    public static InkView ink;
    ProgressBar round_progress;
    ImageView d1, d2, d3, d4, d5, d6, d7;
    TextView txt_no_data;
    ColorSeekBar colorSeekbar_FillterColor;
    public static Activity activity;
    String[] stringarray_fontlist;
    String[] stringarray_typeface;
    Bitmap[] frame_list;
    FontAdapter fontAdapter;
    FrameListAdapter frameListAdapter;
    MyStickerListAdapter mystickerListAdapter ;
    ArrayList<String> mysticker_list = new ArrayList<>();
    /**
     * Current shadow settings. Each shadow control reapplies all four values together, so moving
     * one control keeps the other three; until moved they are radius 6 and offsets 5 and 4.
     */
    int text_shadow_radius_progress = 6;
    int text_shadow_x_progress = 5;
    int text_shadow_y_progress = 4;
    int text_shadow_color = R.color.colorPrimary;
    ColorSeekBar colorSeekbar_txtshadow;
    /**
     * Passed as the two placement arguments of every addSticker call in this class, so every new
     * sticker starts at the same place.
     */
    public static int sticker_posx = 8;
    public static int sticker_posy = 2;
    /**
     * Save progress as a percentage plus a head start of 15 points, capped at 100. See
     * updateInMili.
     */
    private double percen;
    /**
     * Set to 1 once a save starts, so that onResume no longer seeks and restarts playback.
     */
    int save_video = 0;
    FFtask ffmpeg_task;
    /**
     * Playback position in milliseconds. It is stored on pause and used to resume from the same
     * spot.
     */
    int stop_position;
    /**
     * Video duration in whole seconds, read again for each progress line.
     */
    private float toatalSecond;
    /**
     * Matches ffmpeg's "time=HH:MM:SS.xx" field. Each part needs exactly two digits, so a
     * three-digit hour does not match; of a longer fraction only the first two digits are read.
     */
    String time_format = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Path handed to VideoViewActivity: the new file when it exists, otherwise the input video.
     */
    String video_send_string = "";




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        // The shadow starts in colorPrimary's colour, not in its resource id.
        text_shadow_color = getResources().getColor(R.color.colorPrimary);
        // The FFmpeg check only logs its result. The editor opens whether or not the device is
        // supported.
        loadFFMpegBinary();
       // Must run before the code below: it assigns the static stickerView that the selected
       // marker is added to.
       setview();
      //===================================set title font ============================
      TextView titletxt;
      titletxt= (TextView) findViewById(R.id.titletxt);
      final Typeface type13=Typeface.createFromAsset(getAssets(), AppHelper.titletxtx);
      titletxt.setTypeface(type13);
      //~~~~~~~~~~ save button click listener~~~~~~~~~~~
      Saveimg=(ImageView)findViewById(R.id.Saveimg) ;
        // Collapses all seven panels before the save question, so no panel is open while saving.
        Saveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(add_text_layout);
                collapse(rl_txttype);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
                dialogopen();

            }
        });
        //~~~~~~~~~~~~SHOW SELECTED MARKER ON TOP OF THE VIDEO~~~~~~~~~~~~
      if( AppHelper.Selectedmarker!=null)
      {
          // trim cuts away the fully transparent border of the marker, so the sticker's box and
          // handles fit the visible image instead of the whole canvas.
          Bitmap bm = trim(AppHelper.Selectedmarker);
          BitmapDrawable bmd = new BitmapDrawable(getResources(), bm);
          stickerView.addSticker(new DrawableSticker(bmd), sticker_posx, sticker_posy);
      }

    }

        //~~~~~~~~~~ Dialogue Open on Save button Click ~~~~~~~~~~~~~~
        public void dialogopen() {
            // Yes asks for storage read and write permission through TedPermission, and SaveVideo
            // runs only when permission is granted. A denial does nothing, and No only closes the
            // dialog.
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Do you want to save this Video?");
            alert.setPositiveButton("yes", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                    TedPermission.with(VideoEditorActivity.this)
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    SaveVideo();                                }

                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {
                                }

                            }).check();



                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // Kept in a field as well as shown, so the dialog instance stays reachable from the
            // activity.
            alertDialog = alert.create();
            alertDialog.show();
    }

    private void setview() {
        // Static references to this activity, so that other screens can reach it while it is
        // alive.
        video_editor_activity = this;
        video_input = AppHelper.videopath;


        main_app_layout = (RelativeLayout) findViewById(R.id.main_app_layout);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        videoView = (VideoView) findViewById(R.id.videoView);
        stickerView = (StickerView) findViewById(R.id.stickerView);
        // Needs stickerView, which the line above assigns, because it installs the handle icons on
        // it.
        StickerButton();

        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        iv_play = (ImageView) findViewById(R.id.iv_play);

        btn_img = (LinearLayout) findViewById(R.id.btn_img);
        btn_stickers = (LinearLayout) findViewById(R.id.btn_stickers);
        btn_text = (LinearLayout) findViewById(R.id.btn_text);
        btn_frame = (LinearLayout) findViewById(R.id.btn_frame);
        btn_my_stickers = (LinearLayout) findViewById(R.id.btn_my_stickers);
        btn_DateTime = (LinearLayout) findViewById(R.id.btn_DateTime);
        btn_signature = (LinearLayout) findViewById(R.id.btn_signature);
        btn_filter = (LinearLayout) findViewById(R.id.btn_filter);

        rv_sticker_list = (RecyclerView) findViewById(R.id.rv_sticker_list);
        rv_font_list = (RecyclerView) findViewById(R.id.rv_font_list);
        rv_stickerbday_list = (RecyclerView) findViewById(R.id.rv_stickerbday_list);
        rltv_stickerlist_bday = (RelativeLayout) findViewById(R.id.rltv_stickerlist_bday);
        add_text_layout = (RelativeLayout) findViewById(R.id.add_text_layout);
        rl_add_text = (RelativeLayout) findViewById(R.id.rl_add_text);
        rl_txttype = (RelativeLayout) findViewById(R.id.rl_txttype);
        rl_txtshadow = (RelativeLayout) findViewById(R.id.rl_txtshadow);
        rl_text_color = (RelativeLayout) findViewById(R.id.rl_text_color);
        rl_text_font = (RelativeLayout) findViewById(R.id.rl_text_font);
        rl_text_shadow = (RelativeLayout) findViewById(R.id.rl_text_shadow);
        rltv_framelist_text = (RelativeLayout) findViewById(R.id.rltv_framelist_text);
        rltv_mysticker_text = (RelativeLayout) findViewById(R.id.rltv_mysticker_text);
        rl_FillterColor = (RelativeLayout) findViewById(R.id.rl_FillterColor);
        colorSeekbar_FillterColor = (ColorSeekBar) findViewById(R.id.colorSeekbar_FillterColor);
        rltv_FillterColor_close = (RelativeLayout) findViewById(R.id.rltv_FillterColor_close);

        colorSeekbar_txtshadow = (ColorSeekBar) findViewById(R.id.colorSeekbar_txtshadow);
        seekbar_txtshadow_radius = (SeekBar) findViewById(R.id.seekbar_txtshadow_radius);
        seekbar_txtshadow_x = (SeekBar) findViewById(R.id.seekbar_txtshadow_x);
        seekbar_txtshadow_y = (SeekBar) findViewById(R.id.seekbar_txtshadow_y);

        rl_text_close = (RelativeLayout) findViewById(R.id.rl_text_close);
        rltv_txttype_close = (RelativeLayout) findViewById(R.id.rltv_txttype_close);
        rltv_txtshadow_close = (RelativeLayout) findViewById(R.id.rltv_txtshadow_close);
        rltv_framelist_close = (RelativeLayout) findViewById(R.id.rltv_framelist_close);
        rltv_mysticker_create = (RelativeLayout) findViewById(R.id.rltv_mysticker_create);

        display = getWindowManager().getDefaultDisplay();
        // Screen width in pixels from the default display, stored in a static field.
        width = display.getWidth();

        // Each touch path updates sticker_type so that the filter color bar knows whether the
        // selected sticker is text or an image.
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
            public void onStickerDoubleTapped(@NonNull final Sticker sticker) {

                // Only text stickers react to a double tap. The text dialog then opens in edit
                // mode, prefilled with that sticker's current text.
                if (sticker instanceof TextSticker) {
                    sticker_value = 1;
                    sticker_type = 1;
                    textStickerEdit = (TextSticker) sticker;
                    sticker_text = textStickerEdit.getText();
                    AddTextScreen();
                }
            }
        });
        // MakeDirectory runs before the panels are built. setMystickerlistLayout must run before
        // the listener below, because it is what assigns rv_mysticker_list.
        MakeDirectory();
        clickListerevents();
        setFrameLayout();
        setMystickerlistLayout();
        rv_mysticker_list.addOnItemTouchListener(new RecyclerItemClickListener(VideoEditorActivity.this, rv_mysticker_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mysticker_list as it is at click time, and onResume
                // rebuilds that list. Each path is decoded straight from storage into a new
                // sticker.
                Bitmap bm = BitmapFactory.decodeFile(mysticker_list.get(position));
                    BitmapDrawable bmd = new BitmapDrawable(getResources(), bm);
                    stickerView.addSticker(new DrawableSticker(bmd), sticker_posx, sticker_posy);
                }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        setStickerlayout();
        openTextShadowLayout();
        openTextStyleLayout();
        StaticData();
        setstickerfillter();

        // Playback starts at once, so the play icon is hidden. The completion listener shows it
        // again when the video ends.
        videoView.setVideoPath(video_input);
        videoView.start();
        iv_play.setVisibility(View.GONE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_play.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error to VideoView's own error handling after the
                // resume attempt.
                videoView.resume();
                return false;
            }
        });

        // The temporary image goes to the external storage root when it is mounted, otherwise to
        // the app's private files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            temp_file = new File(Environment.getExternalStorageDirectory(), TEMP_IMAGE_FILE_NAME);
        } else {
            temp_file = new File(this.getFilesDir(), TEMP_IMAGE_FILE_NAME);
        }
        try {
            // Reads the video's pixel size. On IOException the two fields keep their previous
            // values.
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(video_input);
            mp.prepare();
            video_width = mp.getVideoWidth();
            video_height = mp.getVideoHeight();
            mp.release();
        } catch (IOException e) {
            e.printStackTrace();
        }



        // main_layout takes the size held in stickerView's layout params, which may be a fixed
        // pixel size or a constant such as MATCH_PARENT. These values also stay in video_width and
        // video_height until the next probe.
        ViewGroup.LayoutParams params = stickerView.getLayoutParams();
        video_height = params.height;
        video_width = params.width;
        stickerView.setLayoutParams(params);
        params = main_layout.getLayoutParams();
        params.height = video_height;
        params.width = video_width;
        main_layout.setLayoutParams(params);
        final GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new SimpleGesture());

        // The listener consumes every touch on the video, so only the gesture detector sees taps
        // and the VideoView's own touch handling does not run.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });


        // Starts with no frame: the frame view is cleared and bitmapBorder is null.
        setFrame(null);
    }
    /**
     * A confirmed single tap, meaning one not followed by a second tap, toggles playback. Double
     * taps do not pause the video.
     */
    class SimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickVideoPlayPause();
            return true;
        }
    }
    /**
     * Builds a dialog that cannot be cancelled, picks the output file and starts FFmpeg. The
     * dialog's views are found before the task starts, because the task's callbacks show and hide
     * them.
     */
    public void showProgressDialog() {
        localDialog = new Dialog(VideoEditorActivity.this);
        localDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_progress);
        localDialog.setCancelable(false);
        localDialog.setCanceledOnTouchOutside(false);
        dialog_clear_main_layout = (RelativeLayout) localDialog.findViewById(R.id.dialog_clear_main_layout);
        round_progress = (ProgressBar) localDialog.findViewById(R.id.round_progress);
        // mkdir creates only the last folder level, so the command runs only when VideoWaterMarker
        // already exists or its parent WaterMarker does.
        File filePath = new File(Environment.getExternalStoragePublicDirectory("/WaterMarker/VideoWaterMarker").getAbsolutePath());
        if (filePath.exists() || filePath.mkdir()) {
            File outputFile = new File(filePath, "StickerVideo" + ".mp4");

            int i = 0;
            // Pick a file name that does not exist yet: StickerVideo.mp4, then StickerVideo1.mp4, StickerVideo2.mp4, ...
            while (outputFile.exists()) {
                i++;
                outputFile = new File(filePath, "StickerVideo" + i + ".mp4");
            }
            video_output = outputFile.getAbsolutePath();
            // cmdMakeVideo receives only the two paths. The overlays are in the static
            // bitmapSticker and bitmapBorder fields, which are set before this call.
            ExecuteFFMPEGTask(FFmpegCmdUtil.cmdMakeVideo(video_input, video_output), ADD_FRAME_VIDEO);
        }
        // The dialog is shown after the task starts. It is dismissed in the task's onSuccess
        // callback.
        localDialog.show();
    }
    /**
     * Runs an FFmpeg command through the shared FFmpeg instance and keeps the task handle in
     * ffmpeg_task. onStart locks the editor and shows the spinner. onProgress feeds each output
     * line to durationToprogtess, and onSuccess hands off to VideoViewScreen and closes the
     * dialog. onFinish hides the spinner and unlocks the editor, and onFailure only logs.
     */
    private void ExecuteFFMPEGTask(String[] cmd, final int type) {
        ffmpeg_task = FFmpeg.getInstance(VideoEditorActivity.this).execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String s) {
                Log.e("FFMPEG :", s);
            }

            @Override
            public void onSuccess(String s) {
                Log.e("FFMPEG :", s);
                // VideoViewScreen starts the next screen and finishes this activity. The dialog is
                // closed right after, in the same callback.
                VideoViewScreen();
                round_progress.setVisibility(View.GONE);
                dialog_clear_main_layout.setVisibility(View.GONE);
                localDialog.dismiss();
                enableLL(main_app_layout);
            }

            @Override
            public void onProgress(String s) {
                Log.e("FFMPEG :", s);
                durationToprogtess(s);
            }

            @Override
            public void onStart() {
                Log.e("FFMPEG :", "on start");
                disableLL(main_app_layout);
                round_progress.setVisibility(View.VISIBLE);
                dialog_clear_main_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                Log.e("FFMPEG :", "on finish");
                round_progress.setVisibility(View.GONE);
                dialog_clear_main_layout.setVisibility(View.GONE);
                enableLL(main_app_layout);
            }
        });
    }
    /**
     * Picks the video to show next: the saved output if that file exists, otherwise the unedited
     * input. A new file is handed to the media scanner so that galleries can list it.
     * SelectMarkerActivity and VideoListActivity are then finished through their static
     * references, and VideoFinalScreen has already finished this one.
     */
    private void VideoViewScreen() {
        File  check_file=new File(video_output);
        if(check_file.exists()) {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{video_output}, null, null);
            video_send_string=video_output.trim();
            VideoFinalScreen();
        }
        else
        {
            video_send_string=video_input.trim();
            VideoFinalScreen();
        }
        if (SelectMarkerActivity.selectMarkerActivity != null) {
            SelectMarkerActivity.selectMarkerActivity.finish();
        }
        if (VideoListActivity.videolistactivity != null) {
            VideoListActivity.videolistactivity.finish();
        }
    }

    /**
     * The version query runs only when the FFmpeg library reports that the device is supported.
     * Otherwise a line is logged and nothing else happens.
     */
    private void loadFFMpegBinary() {
        if (FFmpeg.getInstance(this).isSupported()) {
            versionFFmpeg();
        } else {
            Log.e("FFMPEG :", "ffmpeg not supported!");
        }
    }
    /**
     * Runs ffmpeg with -version and logs each output line and the final message. Nothing depends
     * on the result.
     */
    private void versionFFmpeg() {
        FFmpeg.getInstance(VideoEditorActivity.this).execute(new String[]{"-version"}, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                Log.d("VideoActivity", message);
            }

            @Override
            public void onProgress(String message) {
                Log.d("VideoActivity", message);
            }

        });
    }
    /**
     * An alert that cannot be cancelled, whose only button finishes the activity.
     */
    private void showUnsupportedExceptionDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not Supported")
                .setMessage("Device Not Supported")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            finish();
                    }
                })
                .create()
                .show();
    }
    /**
     * Walks the view tree depth-first, marking every descendant not clickable and giving it a
     * touch listener that consumes all events, so nothing in the editor reacts while FFmpeg runs.
     * Only children are changed; the layout passed in keeps its own listeners.
     */
    private void disableLL(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setClickable(false);
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            if (child instanceof ViewGroup) {
                disableLL((ViewGroup) child);
            }
        }
    }
    /**
     * Reverses disableLL: each descendant becomes clickable and gets a touch listener that returns
     * false, so events reach the view's normal handling. This replaces whatever touch listener a
     * child had before, the video's gesture listener included if the video is inside the layout.
     */
    private void enableLL(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setClickable(true);
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;                }
            });
            if (child instanceof ViewGroup) {
                enableLL((ViewGroup) child);
            }
        }
    }

    /**
     * Gives every sticker three handles: delete at the top left, scale at the bottom right and
     * horizontal flip at the top right.
     */
    private void StickerButton() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTTOM);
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
     * Builds the horizontal frame picker from asset thumbnails. A click decodes the full frame
     * image from resources and passes it to setFrame.
     */
    private void setFrameLayout() {
        rv_framelist_list = (RecyclerView) findViewById(R.id.rv_framelist_list);
        rv_framelist_list.hasFixedSize();
        rv_framelist_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Eighteen thumbnails, thumb_0 to thumb_17. A thumbnail that fails to load leaves a null
        // slot, and the load goes on with the next one.
        frame_list = new Bitmap[18];
        for (int i = 0; i < frame_list.length; i++) {
            try {
                frame_list[i] = getBitmapFromAssets("thumbframe/thumb_" + (i) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        frameListAdapter = new FrameListAdapter(this, frame_list);
        rv_framelist_list.setAdapter(frameListAdapter);

        rv_framelist_list.addOnItemTouchListener(new RecyclerItemClickListener(VideoEditorActivity.this, rv_framelist_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bitmap bm = null;
                // Position 0 shows the noframe drawable. Any other position indexes
                // AppHelper.frameid directly, so that array must be ordered like the thumbnails,
                // with at least 18 entries.
                if (position == 0) {

                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.noframe);

                    setFrame(bm);
                } else {
                    bm = BitmapFactory.decodeResource(getResources(), AppHelper.frameid[position]);

                    setFrame(bm);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }
    /**
     * Reloads the saved logo paths and shows the horizontal list, or the no-data text when there
     * are none. It runs from setview and again on each onResume, building a new adapter each time,
     * so logos made in CreateMarkerActivity appear on return.
     */
    private void setMystickerlistLayout() {

        rv_mysticker_list = (RecyclerView) findViewById(R.id.rv_mysticker_list);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        rv_mysticker_list.hasFixedSize();
        rv_mysticker_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getLogoList();

        if (mysticker_list.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            rv_mysticker_list.setVisibility(View.VISIBLE);
            mystickerListAdapter = new MyStickerListAdapter(this, mysticker_list);
            rv_mysticker_list.setAdapter(mystickerListAdapter);
        } else {
            rv_mysticker_list.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fills mysticker_list with the absolute path of every entry in WaterMarker/Logo on public
     * external storage. The list is cleared first, so repeated calls do not duplicate entries.
     * Every entry is listed, whatever its type. A missing folder is created and the list stays
     * empty, as it does when the folder can not be listed.
     */
    private boolean getLogoList() {
        if (mysticker_list.size() > 0) {
            mysticker_list.clear();
        }
        String path = Environment.getExternalStoragePublicDirectory("WaterMarker")+ File.separator +"Logo"+ File.separator;
        File f = new File(path);
        if (f.isDirectory()) {
            File[] file = f.listFiles();
            if (file == null) {
                return true;
            }
            for (int i = 0; i < file.length; i++) {
                String x = new File(path + file[i].getName()).getAbsolutePath();

                mysticker_list.add(x);
            }
        } else {
            f.mkdirs();
        }
        return true;
    }
    /**
     * Turns one line of FFmpeg output into a percentage of the video done. Each time= match is
     * converted to seconds and divided by the VideoView duration; the last match in the line
     * decides the result. Lines without time= return the previous value.
     */
    private int durationToprogtess(String progresstime) {
        Pattern p = Pattern.compile(time_format);
        Matcher m = p.matcher(progresstime);
        if (!TextUtils.isEmpty(progresstime) && progresstime.contains("time=")) {
            int percent = 0;
            while (m.find()) {

                String match = m.group();
                String time = match.substring(match.lastIndexOf('=') + 1);
                String parts[] = time.split(":");
                float second = 3600 * Float.valueOf(parts[0]) + 60 * Float.valueOf(parts[1]) + Float.valueOf(parts[2]);
                Log.e("time", "totalSecond:" + second);
                // getDuration is in milliseconds, and the integer division drops the fraction, so
                // 125400 ms becomes 125 seconds.
                toatalSecond = videoView.getDuration() / 1000;
                // Example: time=00:01:30.50 gives 3600*0 + 60*1 + 30.50 = 90.5 seconds; with a
                // 180-second video the percent is (int) 50.27, which is 50.
                percent = (int) (100 * second / toatalSecond);
                updateInMili(second);
            }
            // Stored so that the next line without a time field returns the same value.
            last = percent;
            return percent;
        } else {
            Log.e("time", "not contain time " + progresstime);
        }
        return last;
    }
    /**
     * Posts the calculation to the main thread's looper, where percen is then written. Example: 30
     * of 120 seconds gives 25, plus 15 makes 40. For 90 of 100 seconds, 90 + 15 is over 100, so
     * percen becomes 100.
     */
    private void updateInMili(final float cur) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                percen = (100.0 * cur) / toatalSecond;
                if (percen + 15 > 100) {
                    percen = 100;
                } else {
                    percen = percen + 15;
                }
            }
        });
    }
    /**
     * A null bitmap clears the frame. Otherwise the frame is shown unscaled over the preview, and
     * a copy scaled to the video's pixel size, from a fresh probe, is kept in bitmapBorder.
     */
    private void setFrame(Bitmap bm) {
        if (bm == null) {
            iv_frame.setImageBitmap(null);
            bitmapBorder = null;
        } else {
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(video_input);
                mp.prepare();
                video_width = mp.getVideoWidth();
                video_height = mp.getVideoHeight();
                mp.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            iv_frame.setImageBitmap(bm);
            bitmapBorder = BitmapUtil.scaleBitmap(bm, video_width, video_height);
        }
    }
    /**
     * Prepares the stamp panel's list layout and its close button. StaticData fills this list
     * later, so it must run after this method.
     */
    private void setStickerlayout() {
        rltv_stickerlist_bday= (RelativeLayout) findViewById(R.id.rltv_stickerlist_bday);
        rv_stickerbday_list = (RecyclerView) findViewById(R.id.rv_stickerbday_list);
        rv_stickerbday_list.hasFixedSize();
        rv_stickerbday_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rltv_sticker_bday_close = (RelativeLayout) findViewById(R.id.rl_sticker_bday_close);
        rltv_sticker_bday_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse(rltv_stickerlist_bday);
            }
        });

    }
    /**
     * Sends every toolbar button and panel control to this activity's onClick. The shadow and font
     * seek bars and color bars get their own listeners elsewhere.
     */
    private void clickListerevents() {

        btn_img.setOnClickListener(this);

        btn_stickers.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        btn_frame.setOnClickListener(this);
        btn_my_stickers.setOnClickListener(this);

        rl_add_text.setOnClickListener(this);

        rltv_txtshadow_close.setOnClickListener(this);
        rl_text_color.setOnClickListener(this);
        rl_text_font.setOnClickListener(this);
        rl_text_shadow.setOnClickListener(this);
        rl_text_close.setOnClickListener(this);
        rltv_txttype_close.setOnClickListener(this);

        rltv_framelist_close.setOnClickListener(this);
        rltv_mysticker_create.setOnClickListener(this);

        btn_DateTime.setOnClickListener(this);
        btn_signature.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
        rltv_FillterColor_close.setOnClickListener(this);
    }
    /**
     * Pausing stores the current position; playing seeks back to it first, so playback resumes
     * where it stopped. The play icon shows only while paused.
     */
    private void onClickVideoPlayPause() {
        if (videoView.isPlaying()) {
            iv_play.setVisibility(View.VISIBLE);
            stop_position = videoView.getCurrentPosition();
            videoView.pause();

        } else {
            iv_play.setVisibility(View.GONE);
            videoView.seekTo(stop_position);
            videoView.start();
        }
    }
    /**
     * Panel buttons toggle: a visible panel collapses, otherwise it expands and the other six
     * collapse. Buttons that open a dialog or another screen first collapse all seven.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_DateTime:

                AddDate();

                collapse(add_text_layout);
                collapse(rl_txttype);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
                break;
            case R.id.btn_filter:
                if (rl_FillterColor.getVisibility() == View.VISIBLE) {
                    collapse(rl_FillterColor);
                }else {
                    expand(rl_FillterColor);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                }

                break;
            case R.id.btn_frame:
                if (rltv_framelist_text.getVisibility() == View.VISIBLE) {
                    collapse(rltv_framelist_text);
                } else {
                    expand(rltv_framelist_text);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }
                break;
            case R.id.btn_img:

                collapse(add_text_layout);
                collapse(rl_txttype);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
                openPhotoCrop();
                break;

            case R.id.btn_my_stickers:
                if (rltv_mysticker_text.getVisibility() == View.VISIBLE) {
                    collapse(rltv_mysticker_text);
                } else {
                    expand(rltv_mysticker_text);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_framelist_text);
                    collapse(rl_FillterColor);
                }

                break;
            case R.id.btn_signature:

                collapse(add_text_layout);
                collapse(rl_txttype);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
                AddSignaturedialog();
                break;
            case R.id.btn_stickers:
                if (rltv_stickerlist_bday.getVisibility() == View.VISIBLE) {
                    collapse(rltv_stickerlist_bday);
                } else {
                    expand(rltv_stickerlist_bday);
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }

                break;
            case R.id.btn_text:
                if (add_text_layout.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                } else {
                    expand(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);
                }

                break;

            // Opens the text dialog in add mode. Resetting sticker_value here is what ends edit
            // mode after a double tap.
            case R.id.rl_add_text:
                sticker_value = 0;
                AddTextScreen();

                break;

            // Close buttons act only while their panel is visible, and then collapse all seven
            // panels.
            case R.id.rl_text_close:
                if (add_text_layout.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);

                }
                break;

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
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);

                }
                break;
            case R.id.rltv_framelist_close:
                if (rltv_framelist_text.getVisibility() == View.VISIBLE) {
                    collapse(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);

                }
                break;

            // Sets createvideo before opening CreateMarkerActivity. Its result comes back to
            // onActivityResult as request 103.
            case R.id.rltv_mysticker_create:
                createvideo=1;
                Intent i=new Intent(VideoEditorActivity.this,CreateMarkerActivity.class);
                startActivityForResult(i,103);

            break;
            // The shadow and font close buttons return to the text panel instead of closing
            // everything.
            case R.id.rltv_txtshadow_close:
                if (rl_txtshadow.getVisibility() == View.VISIBLE) {
                    expand(add_text_layout);
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);

                }
                break;

            case R.id.rltv_txttype_close:
                if (rl_txttype.getVisibility() == View.VISIBLE) {
                    collapse(rl_txttype);
                    collapse(rl_txtshadow);
                    expand(add_text_layout);
                    collapse(rltv_framelist_text);
                    collapse(rltv_stickerlist_bday);
                    collapse(rltv_mysticker_text);
                    collapse(rl_FillterColor);

                }
                break;


        }
    }
    /**
     * The shadow panel opens only after text has been added through the text dialog. It toggles
     * like the other panels.
     */
    private void AddTextShadow() {
        if (isAddText) {
            if (rl_txtshadow.getVisibility() == View.VISIBLE) {
                collapse(rl_txtshadow);
            } else {
                expand(rl_txtshadow);
                collapse(add_text_layout);
                collapse(rl_txttype);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
            }
        } else {
            eu_consent_Class.ShowErrorToast(VideoEditorActivity.this, "Please first add text!");
        }
    }
    /**
     * Same gate as the shadow panel: the font list toggles only once isAddText is true, and
     * otherwise an error toast appears.
     */
    private void AddTextFontStyle() {
        if (isAddText) {
            if (rl_txttype.getVisibility() == View.VISIBLE) {
                collapse(rl_txttype);
            } else {
                expand(rl_txttype);
                collapse(add_text_layout);
                collapse(rl_txtshadow);
                collapse(rltv_framelist_text);
                collapse(rltv_stickerlist_bday);
                collapse(rltv_mysticker_text);
                collapse(rl_FillterColor);
            }
        } else {
            eu_consent_Class.ShowErrorToast(VideoEditorActivity.this, "Please first add text!");
        }
    }
    /**
     * Opens a color picker dialog instead of a panel, after collapsing the filter panel.
     */
    private void AddTextColor() {
        if (isAddText) {
            collapse(rl_FillterColor);
            openTextColorLayout();
        } else {
            eu_consent_Class.ShowErrorToast(VideoEditorActivity.this, "Please first add text!");
        }
    }
    /**
     * Stops playback, draws stickerView with all its stickers into a bitmap, scales it to the
     * video's pixel size into bitmapSticker, and starts the FFmpeg save. When stickerView is null,
     * it skips FFmpeg and goes straight to VideoViewScreen.
     */
    private void SaveVideo() {
        save_video = 1;
        if (videoView.isPlaying()) {
            videoView.pause();
            iv_play.setVisibility(View.VISIBLE);
        }
        // Whatever the playback state was, the play icon ends up hidden once saving starts.
        iv_play.setVisibility(View.GONE);
        if (stickerView != null) {

            // The view is locked only while its drawing cache is built and read, and is unlocked
            // right after, so editing still works if the save is cancelled.
            stickerView.setLocked(true);
            stickerView.buildDrawingCache();
            Bitmap top = stickerView.getDrawingCache();
            stickerView.setDrawingCacheEnabled(false);
            stickerView.setLocked(false);
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(video_input);
                mp.prepare();
                video_width = mp.getVideoWidth();
                video_height = mp.getVideoHeight();
                mp.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The capture has the on-screen size of stickerView, and is stretched to the video's
            // own width and height.
            bitmapSticker = BitmapUtil.scaleBitmap(top, video_width, video_height);
            showProgressDialog();
        } else {
            VideoViewScreen();
        }

    }
    /**
     * New text (sticker_value 0) starts from an empty field. Edit mode keeps the text that the
     * double tap stored in sticker_text.
     */
    public void AddTextScreen()
    {
        if (sticker_value == 0)
        {
            sticker_text = "";
        }
        opendialog();
    }
    //===== dailog to take input from user ==========
    public void opendialog()
    {
        // Text entry dialog used both to add and to edit. Done adds or rewrites a sticker
        // depending on sticker_value, an empty field only shows an error toast, and the dialog
        // closes in every case.
        final Dialog dialog = new Dialog(VideoEditorActivity.this,R.style.TransparentBackground);
        dialog.setContentView(R.layout.add_txt);

        TextView txt;
        txt=(TextView)dialog.findViewById(R.id.dialogtitletxt);

        final EditText Addtext;
        Addtext=(EditText)dialog.findViewById(R.id.Addtext);
        // Empty for new text; the double-tapped sticker's text when editing.
        Addtext.setText(sticker_text);

        ImageView closebtn;
        closebtn=(ImageView)dialog.findViewById(R.id.closebtn);

        ImageView donebtn;
        donebtn=(ImageView)dialog.findViewById(R.id.donebtn);

        final Typeface type13=Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        txt.setTypeface(type13);
        //===== close button ============
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        //=========== done button ===========
        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (sticker_value == 0 && Addtext.getText().length() != 0) {
                    isAddText = true;
                    AddSticker(Addtext.getText().toString(), VideoEditorActivity.this);
                }else if (sticker_value == 1 && Addtext.getText().length() != 0 ) {
                    isAddText = true;
                    UpdateTextSticker(Addtext.getText().toString(), VideoEditorActivity.this);
                } else {
                    eu_consent_Class.ShowErrorToast(VideoEditorActivity.this, "Please first add text!");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The text sticker that the font, color and shadow controls act on. It is the latest one added
     * or edited, not necessarily the sticker currently selected.
     */
    static TextSticker txtSticker_sticker;
    /**
     * Makes the edited sticker the tracked one, sets its text and resizes it to fit. replace then
     * hands it back to stickerView as the current sticker.
     */
    public static void UpdateTextSticker(String text, Context context) {
        txtSticker_sticker = textStickerEdit;
        txtSticker_sticker.setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        txtSticker_sticker.setText(text);
        txtSticker_sticker.resizeText();
        stickerView.replace(textStickerEdit);
    }
    /**
     * Creates white, centred text on the transparent background drawable, sizes it to fit its
     * text, and adds it at the shared position. It also becomes the sticker that the style
     * controls act on.
     */
    public static void AddSticker(String text, Context context) {

            txtSticker_sticker = new TextSticker(context);
            txtSticker_sticker.setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
            txtSticker_sticker.setText(text);
            txtSticker_sticker.setTextColor(Color.WHITE);
            txtSticker_sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            txtSticker_sticker.resizeText();
            stickerView.addSticker(txtSticker_sticker, sticker_posx, sticker_posy);
    }
    /**
     * The filter color bar tints the selected image sticker, or recolors text when a text sticker
     * was last touched or none is selected.
     */
    public void setstickerfillter() {

        colorSeekbar_FillterColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                if (stickerView.getCurrentSticker() != null) {
                    if (sticker_type == 0) {
                        Drawable drawable = stickerView.getCurrentSticker().getDrawable();

                        // MULTIPLY multiplies each channel by the chosen color: white pixels take
                        // that color and black pixels stay black, so white artwork shows the tint
                        // most.
                        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                        // The same drawable, now filtered, is wrapped in a new DrawableSticker and
                        // swapped in through replace.
                        stickerView.replace(new DrawableSticker(drawable));
                    }else if (txtSticker_sticker != null) {
                        txtSticker_sticker.setTextColor(color);
                        stickerView.invalidate();
                    }
                } else if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextColor(color);
                    stickerView.invalidate();
                }
            }
        });

    }


    /**
     * Loads the base transparent bitmap and the stamp thumbnails, then fills the stamp list. A
     * click adds the tapped stamp at the shared position.
     */
    private void StaticData() {

        bmp_selectedPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_transparent_background);

        sticker_list_bday = new Bitmap[18];
        for (int i = 0; i < sticker_list_bday.length; i++) {
            try {
                // Stamps are numbered from 1 (stamp_1 to stamp_18), while the frame thumbnails
                // start at 0.
                sticker_list_bday[i] = getBitmapFromAssets("copyright_stamp/stamp_" + (i + 1) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stickerBirthdayListAdapter = new StickerBirthdayListAdapter(this, sticker_list_bday);
        rv_stickerbday_list.setAdapter(stickerBirthdayListAdapter);
        rv_stickerbday_list.addOnItemTouchListener(new RecyclerItemClickListener(VideoEditorActivity.this, rv_stickerbday_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BitmapDrawable bmd = new BitmapDrawable(getResources(), sticker_list_bday[position]);
                stickerView.addSticker(new DrawableSticker(bmd), sticker_posx, sticker_posy);
                Log.e("clicked bday :","clicked bday");
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }
    /**
     * Throws IOException when the asset is missing. BitmapFactory returns null when the data
     * cannot be decoded as an image.
     */
    public Bitmap getBitmapFromAssets(String fileName) throws IOException {
        AssetManager am = getAssets();
        InputStream is = am.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
    }
    /**
     * Creates two folders whose names start with a dot under a folder named after the app on
     * external storage. Existing folders are left as they are.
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
     * Lists the asset folder "font" and prefixes each name with "font/", because the typeface
     * loader needs paths relative to the assets root. Example: "a.ttf" becomes "font/a.ttf".
     */
    public void openTextStyleLayout() {

        stringarray_fontlist = new String[30];

        AssetManager assetManager = getAssets();
        try {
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
        rv_font_list.addOnItemTouchListener(new RecyclerItemClickListener(VideoEditorActivity.this, rv_font_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A new Typeface is loaded from assets on each click. It applies only to the
                // tracked text sticker; without one, the click does nothing.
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
    /**
     * Wires the three shadow seek bars and the shadow color bar. Each listener stores its own
     * value and applies all four to the tracked text sticker, then redraws.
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
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Reads the bar's current color instead of using the callback's color argument.
                text_shadow_color = colorSeekbar_txtshadow.getColor();
                if (txtSticker_sticker != null) {
                    txtSticker_sticker.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color);
                    stickerView.invalidate();
                }
            }
        });
    }

    /**
     * 102 comes from openPhotoCrop (CropImgActivity) and 103 from the create button
     * (CreateMarkerActivity). For 103, a sticker is added whenever AppHelper.videocretenew is
     * non-null; resultCode plays no part in that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102) {
            Bitmap marker = AppHelper.videoimgsticker;


        } else if (requestCode == 103) {
            if (AppHelper.videocretenew != null) {
                BitmapDrawable bmd = new BitmapDrawable(getResources(),AppHelper.videocretenew);
                stickerView.addSticker(new DrawableSticker(bmd), sticker_posx, sticker_posy);



            }
        }
    }
    //============================ expand and collapse of layout ===============
    public static void expand(final View v) {
        // Measures the view at its parent's exact width with no height limit, to learn the height
        // its content needs.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        // Starts at one pixel before becoming visible, so the panel grows from almost nothing
        // instead of appearing at full height.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows in proportion to the animation: with a target of 300 px it is 150
                // at 0.5. At the end it switches to WRAP_CONTENT, so later content changes resize
                // the panel.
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
        // Both animations last 500 ms. Panels changed at the same moment animate together.
        a.setDuration(500);
        v.startAnimation(a);
    }
    public static void collapse(final View v) {
        // Starts from the height of the last measure pass. Example: from 300 px at 0.25 the height
        // is 300 - 75 = 225. At the end the view is hidden and its height is left as is; expand
        // sets it again.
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
     * Sets VALUEEditvideo and opens CropImgActivity. Its result comes back as request 102.
     */
    private void openPhotoCrop() {
        VALUEEditvideo = 1;
        Intent i=new Intent(VideoEditorActivity.this,CropImgActivity.class);
        startActivityForResult(i,102);
    }
    //============date and time ========================
    public void AddDate() {
        // Date dialog: seven preset formats to choose from, an editable field, and Done, which
        // adds or rewrites a text sticker like the text dialog.
        final Dialog dialog = new Dialog(VideoEditorActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.add_date_and_time);

        TextView txt;
        txt = (TextView) dialog.findViewById(R.id.dialogtitletxt);

        final EditText text_date_time;
        text_date_time = (EditText) dialog.findViewById(R.id.Displaytxt);

        ImageView close_btn;
        close_btn = (ImageView) dialog.findViewById(R.id.closebtn);

        ImageView done_btn;
        done_btn = (ImageView) dialog.findViewById(R.id.donebtn);

        RelativeLayout fom1,fom2,fom3,fom4,fom5,fom6,fom7;

        fom1 = (RelativeLayout) dialog.findViewById(R.id.fom1);
        fom2 = (RelativeLayout) dialog.findViewById(R.id.fom2);
        fom3 = (RelativeLayout) dialog.findViewById(R.id.fom3);
        fom4 = (RelativeLayout) dialog.findViewById(R.id.fom4);
        fom5 = (RelativeLayout) dialog.findViewById(R.id.fom5);
        fom6 = (RelativeLayout) dialog.findViewById(R.id.fom6);
        fom7 = (RelativeLayout) dialog.findViewById(R.id.fom7);

        final TextView datefor1,datefor2,datefor3,datefor4,datefor5,datefor6,datefor7;

        datefor1 = (TextView) dialog.findViewById(R.id.datefor1);
        datefor2 = (TextView) dialog.findViewById(R.id.datefor2);
        datefor3 = (TextView) dialog.findViewById(R.id.datefor3);
        datefor4 = (TextView) dialog.findViewById(R.id.datefor4);
        datefor5 = (TextView) dialog.findViewById(R.id.datefor5);
        datefor6 = (TextView) dialog.findViewById(R.id.datefor6);
        datefor7 = (TextView) dialog.findViewById(R.id.datefor7);

        d1 = (ImageView) dialog.findViewById(R.id.d1);
        d2 = (ImageView) dialog.findViewById(R.id.d2);
        d3 = (ImageView) dialog.findViewById(R.id.d3);
        d4 = (ImageView) dialog.findViewById(R.id.d4);
        d5 = (ImageView) dialog.findViewById(R.id.d5);
        d6 = (ImageView) dialog.findViewById(R.id.d6);
        d7 = (ImageView) dialog.findViewById(R.id.d7);

        // All seven choices format the same moment in the default locale: the SHORT, MEDIUM, LONG
        // and FULL date styles, then the default date-time, SHORT date with SHORT time, and SHORT
        // date with MEDIUM time. The field starts with the SHORT date.
        Date d = new Date();

        DateFormat dateFormat;
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        datefor1.setText(dateFormat.format(d));
        text_date_time.setText(dateFormat.format(d));
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        datefor2.setText(dateFormat.format(d));
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        datefor3.setText(dateFormat.format(d));
        dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        datefor4.setText(dateFormat.format(d));

        datefor5.setText(DateFormat.getDateTimeInstance().format(d));
        datefor6.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(d));
        datefor7.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(d));




        final Typeface type13 = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        txt.setTypeface(type13);


        fom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row clears all seven check marks, checks its own, and copies its text into
                // the field, where the user can still edit it.
                uncheckboxfun();
                d1.setImageResource(R.drawable.check);

                text_date_time.setText(datefor1.getText().toString());

            }
        });
        fom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uncheckboxfun();
                d2.setImageResource(R.drawable.check);

                text_date_time.setText(datefor2.getText().toString());
            }
        });
        fom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                uncheckboxfun();
                d3.setImageResource(R.drawable.check);


                text_date_time.setText(datefor3.getText().toString());
            }
        });
        fom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uncheckboxfun();
                d4.setImageResource(R.drawable.check);

                text_date_time.setText(datefor4.getText().toString());
            }
        });
        fom5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uncheckboxfun();
                d5.setImageResource(R.drawable.check);

                text_date_time.setText(datefor5.getText().toString());
            }
        });


        fom6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uncheckboxfun();
                d6.setImageResource(R.drawable.check);

                text_date_time.setText(datefor6.getText().toString());
            }
        });
        fom7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uncheckboxfun();
                d7.setImageResource(R.drawable.check);

                text_date_time.setText(datefor7.getText().toString());
            }
        });

        //===== close button ============
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //=========== done button ===========
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Follows sticker_value like the text dialog, so if a text sticker was
                // double-tapped and rl_add_text has not been pressed since, Done rewrites that
                // sticker instead of adding a new one.
                if (sticker_value == 0 && text_date_time.getText().length() != 0) {

                    AddSticker(text_date_time.getText().toString(), VideoEditorActivity.this);
                    // After a sticker is added or rewritten, the text panel toggles: it closes if
                    // open and opens if closed.
                    if (add_text_layout.getVisibility() == View.VISIBLE) {
                        collapse(add_text_layout);
                    } else {
                        expand(add_text_layout);
                    }
                } else if (sticker_value == 1 && text_date_time.getText().length() != 0  ) {

                    UpdateTextSticker(text_date_time.getText().toString(), VideoEditorActivity.this);
                    if (add_text_layout.getVisibility() == View.VISIBLE) {
                        collapse(add_text_layout);
                    } else {
                        expand(add_text_layout);
                    }
                } else {
                    eu_consent_Class.ShowErrorToast(VideoEditorActivity.this, "Please first add text!");
                }

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    //=============================For signature======================
    public void AddSignaturedialog() {
        // Signature dialog: the user draws on an InkView, and Done adds the drawing as an image
        // sticker.
        final Dialog dialog = new Dialog(VideoEditorActivity.this,R.style.TransparentBackground);
        dialog.setContentView(R.layout.addsignature);

        TextView txt;
        txt=(TextView)dialog.findViewById(R.id.dialogtitletxt);

        // Stored in a static field so that signaturecolorpicker can change the pen color of the
        // open dialog. The pen starts black, with strokes between 1.5 and 6.
        ink=(InkView)dialog.findViewById(R.id.ink);
        ink.setColor(getResources().getColor(android.R.color.black));
        ink.setMinStrokeWidth(1.5f);
        ink.setMaxStrokeWidth(6f);
        ImageView closebtn;
        closebtn=(ImageView)dialog.findViewById(R.id.closebtn);


        ImageView donebtn;
        donebtn=(ImageView)dialog.findViewById(R.id.donebtn);

        LinearLayout clearbtn;
        clearbtn=(LinearLayout)dialog.findViewById(R.id.clearbtn);

        LinearLayout colorbtn;
        colorbtn=(LinearLayout)dialog.findViewById(R.id.colorbtn);

        final Typeface type13=Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        txt.setTypeface(type13);




        //======= clearbtn ============
        clearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ink.clear();
            }
        });

        //====== color btn ===========
        colorbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturecolorpicker();
            }
        });


        //=========== done button ===========
        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // The drawing becomes a bitmap sticker at the shared position. Clear empties the
                // canvas before that.
                Bitmap bitmap = ink.getBitmap();
                BitmapDrawable bmd = new BitmapDrawable(getResources(), bitmap);
                stickerView.addSticker(new DrawableSticker(bmd), sticker_posx, sticker_posy);
                dialog.dismiss();
            }
        });


        //===== close button ============
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sets the signature pen color only when OK is pressed. Picking a color without OK, or
     * pressing cancel, leaves it unchanged.
     */
    private void signaturecolorpicker()
    {
        ColorPickerDialogBuilder
                .with(VideoEditorActivity.this)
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
    // ========= uncheck checkbox==========
    public void uncheckboxfun()
    {

        // Resets all seven date check marks to empty before one row checks its own.
        d1.setImageResource(R.drawable.checkboxempty);
        d2.setImageResource(R.drawable.checkboxempty);
        d3.setImageResource(R.drawable.checkboxempty);
        d4.setImageResource(R.drawable.checkboxempty);
        d5.setImageResource(R.drawable.checkboxempty);
        d6.setImageResource(R.drawable.checkboxempty);
        d7.setImageResource(R.drawable.checkboxempty);
    }
    //=========  color picker= pick color of text=========
    private void colorpickerpicktxtcolo()
    {
        // Recolors the tracked text sticker with the color confirmed by OK. Without a tracked text
        // sticker, OK does nothing.
        ColorPickerDialogBuilder
                .with(VideoEditorActivity.this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener()
                {
                    @Override
                    public void onColorSelected(int selectedColor)
                    {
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
    //======== crop away the fully transparent border of a bitmap ==============
    static Bitmap trim(Bitmap bmp) {
        // Reads all pixels into one row-major array, so the pixel at (x, y) is at index imgWidth *
        // y + x. The four scans then find the outermost non-empty column and row on each side.
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();
        int[] pixels = new int[imgWidth * imgHeight];
        bmp.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        //TRIM WIDTH - LEFT
        int startWidth = 0;
        leftScan:
        for (int x = 0; x < imgWidth; x++) {
            for (int y = 0; y < imgHeight; y++) {
                // A pixel counts as content when its ARGB value is not 0. Color.TRANSPARENT is 0,
                // so a pixel with zero alpha but non-zero color bits still counts.
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    startWidth = x;
                    break leftScan;
                }
            }
        }

        //TRIM HEIGHT - TOP
        int startHeight = 0;
        topScan:
        for (int y = 0; y < imgHeight; y++) {
            // Columns left of startWidth are known to be empty, so the top scan starts at
            // startWidth.
            for (int x = startWidth; x < imgWidth; x++) {
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    startHeight = y;
                    break topScan;
                }
            }
        }

        //TRIM WIDTH - RIGHT
        int endWidth = imgWidth;
        rightScan:
        for (int x = imgWidth - 1; x >= startWidth; x--) {
            for (int y = imgHeight - 1; y >= startHeight; y--) {
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    endWidth = x + 1;
                    break rightScan;
                }
            }
        }

        //TRIM HEIGHT - BOTTOM
        int endHeight = imgHeight;
        bottomScan:
        for (int y = imgHeight - 1; y >= startHeight; y--) {
            for (int x = imgWidth - 1; x >= startWidth; x--) {
                if (pixels[imgWidth * y + x] != Color.TRANSPARENT) {
                    endHeight = y + 1;
                    break bottomScan;
                }
            }
        }
        // Example: a 10x8 bitmap whose content lies only in columns 2..6 and rows 1..5 gives
        // startWidth 2, startHeight 1, endWidth 7 and endHeight 6. The result then starts at (2,
        // 1) and is 5x5. An all-empty bitmap keeps the starting bounds 0, 0, imgWidth and
        // imgHeight, so it comes back at full size.
        return Bitmap.createBitmap(
                bmp,
                startWidth,
                startHeight,
                endWidth - startWidth,
                endHeight - startHeight
        );
    }

    /**
     * Stores the position and pauses, so onResume can continue from the same spot. The play icon
     * is shown even if the video was already stopped.
     */
    @Override
    public void onPause() {
            stop_position = videoView.getCurrentPosition();
            if(videoView.isPlaying())
            {
                videoView.pause();
            }

            iv_play.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // The default back handling finishes this activity; BackScreen then also finishes the
        // marker and video list screens.
        super.onBackPressed();
        BackScreen();
    }
    /**
     * Finishes the marker and video list activities, when their static references are set, before
     * finishing this one.
     */
    private void BackScreen() {
        if (SelectMarkerActivity.selectMarkerActivity != null) {
            SelectMarkerActivity.selectMarkerActivity.finish();
        }
        if (VideoListActivity.videolistactivity != null) {
            VideoListActivity.videolistactivity.finish();
        }
        finish();
    }

    /**
     * Opens VideoViewActivity with the chosen path and the isfrommain flag, then finishes this
     * editor so that back does not return to it.
     */
    private void VideoFinalScreen() {
        Intent i = new Intent(this, VideoViewActivity.class);
        i.putExtra("videourl", video_send_string);
        i.putExtra("isfrommain", true);
        startActivity(i);

        finish();
    }



    /**
     * Unless a save is running, resumes playback from the stored position. It also reloads the
     * logo list, stores this activity in the static field and runs the ad check.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            if (save_video != 1) {
                if (videoView != null ) {
                    videoView.seekTo(stop_position);
                    iv_play.setVisibility(View.INVISIBLE);
                    videoView.start();
                }
            }
            setMystickerlistLayout();
            activity = this;
            AdMobConsent();

        } catch (Exception e) {
            // Any exception from the steps above is swallowed here, so a failed step does not
            // crash the screen.
            e.toString();
        }
    }

    ImageView Saveimg;

    /**
     * Decides whether to load a banner or hide the ad area. The stored REMOVE_ADS flag is read,
     * but the local value below is what the branch tests.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // ads are always treated as removed
        boolean REMOVE_ADS = true;
        if (REMOVE_ADS == false) {
            // Online users outside the EEA go straight to AdsProcess. EEA users do as well once
            // consent is stored, and otherwise the consent flow starts. Offline users get the ad
            // area hidden.
            if (eu_consent_Class.isOnline(this)) {
                boolean IS_EEA_USER = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (IS_EEA_USER) {
                    boolean isConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (isConsentSet) {
                        AdsProcess();
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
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
     * Loads a banner only when GOOGLE_PLAY_STORE_USERS_ONLY is stored as true. Otherwise the ad
     * area is hidden.
     */
    private void AdsProcess() {
        boolean showGoogleAdsinApp = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (showGoogleAdsinApp) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * Hides the ad container. It is looked up each time, since LoadAd may not have run.
     */
    private void HideViews() {

        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    /**
     * Builds a banner in code and adds it to the ad container. The "npa" extra set to "1" asks
     * AdMob for non-personalized ads, and it is attached only when SHOW_NON_PERSONALIZE_ADS is
     * stored as true. Any exception is printed, and the screen goes on without a banner.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            boolean show_non_personalized_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (show_non_personalized_ads) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest
                        .Builder().build();
            }
            AdView adView1 = new AdView(this);
            adView1.setAdSize(getAdSize());
            adView1.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView1.loadAd(banner_adRequest);


            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner.
     * Example: 1080 px at density 2.625 gives 411.4, which the cast truncates to 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
