/*
 * Plays one saved video whose path arrives in the "videourl" extra, and offers share, delete or a
 * move to the saved-work screen. The prepared listener sizes the seek bar in milliseconds, the
 * play button toggles playback and starts a 500 ms polling Runnable on the shared Handler, and
 * that Runnable, the seek bar drag and the completion listener keep the bar and the elapsed label
 * in step with the player. Leaving by back, delete or the folder button finishes the screens
 * tracked in static activity fields. onResume runs the consent and ad steps, which either hide the
 * ad area or load a banner and an interstitial.
 */
package com.talverel.dev.addwatermark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.dev.addwatermark.Adapter.VideoGridAdapter;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

@SuppressLint({"NewApi"})
public class VideoViewActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    // Set in onResume and cleared in onDestroy; it is also handed to the consent process as the
    // activity to work on.
    public static Activity activity = null;
    // Set in onCreate; FinishAllActivities finishes the screen it points to, and onDestroy clears
    // it only while it still points here.
    public static Activity video_view_activity = null;

    AdRequest interstitial_adRequest;
    AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    ImageView btnPlayVideo;
    // Length of the video in milliseconds, known only after onPrepared; it is also the seek bar's
    // maximum, so bar progress is a position in milliseconds.
    int duration;
    FrameLayout flVideoView;
    Handler handler;
    LinearLayout img_delete;
    LinearLayout img_folder;
    LinearLayout img_home;
    LinearLayout img_share;
    boolean isFromMain;
    // True after the play button started playback; PlayClickListener flips it, and completion or
    // the stopped branch of SeekRunnable set it back to false.
    boolean isPlay;
    String outputformat;
    RelativeLayout rel_ad_layout;
    Runnable seekrunnable;
    SeekBar seekVideo;
    String videoPath;
    TextView tvEndVideo;
    TextView tvStartVideo;
    TextView tvVideoName;
    VideoView videoview;

    public VideoViewActivity() {
        // The Handler is made on the thread that builds the activity, the main thread, so the
        // posted seek runnable may touch the views.
        this.handler = new Handler();
        this.isFromMain = false;
        this.isPlay = false;
        this.videoPath = "";
        this.seekrunnable = new SeekRunnable();
    }

    // Keeps the seek bar and elapsed time in step with playback.
    class SeekRunnable implements Runnable {
        /**
         * Each run reschedules itself 500 ms later while the video plays, so the bar moves in
         * half-second steps, and otherwise ends the loop.
         */
        public void run() {
            if (VideoViewActivity.this.videoview.isPlaying()) {
                int currentPos = VideoViewActivity.this.videoview.getCurrentPosition();
                VideoViewActivity.this.seekVideo.setProgress(currentPos);
                try {
                    VideoViewActivity.this.tvStartVideo.setText(VideoViewActivity.formatTimeUnit(currentPos));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                // Only an exact match with the reported duration ends the loop here: the bar and
                // the label go back to zero and no next poll is posted.
                if (currentPos == VideoViewActivity.this.duration) {
                    VideoViewActivity.this.seekVideo.setProgress(0);
                    VideoViewActivity.this.tvStartVideo.setText("00:00");
                    VideoViewActivity.this.handler.removeCallbacks(VideoViewActivity.this.seekrunnable);
                    return;
                }
                VideoViewActivity.this.handler.postDelayed(VideoViewActivity.this.seekrunnable, 500);
                return;
            }
            // Once playback has stopped without a pause tap (the user left the app, say), the bar
            // and the elapsed label show where the player stands, the button and isPlay go back
            // to paused, and polling ends, so the next play tap starts from there.
            int stopPos = VideoViewActivity.this.videoview.getCurrentPosition();
            VideoViewActivity.this.seekVideo.setProgress(stopPos);
            try {
                VideoViewActivity.this.tvStartVideo.setText(VideoViewActivity.formatTimeUnit(stopPos));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            VideoViewActivity.this.btnPlayVideo.setBackgroundResource(R.drawable.play);
            VideoViewActivity.this.isPlay = false;
            VideoViewActivity.this.handler.removeCallbacks(VideoViewActivity.this.seekrunnable);
        }
    }

    class DeleteClickListener implements View.OnClickListener {
        public void onClick(View v) {
            VideoViewActivity.this.delete();
        }
    }

    class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
            VideoViewActivity.this.share();
        }
    }

    class FolderClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Cleared before leaving for the saved-work screen.
            eu_consent_Helper.is_come_from_start = false;
            VideoViewActivity.this.MyWorkScreen();
        }
    }

    class HomeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            VideoViewActivity.this.onBackPressed();
        }
    }

    class InterstitialAdListener extends AdListener {
        public void onAdFailedToLoad(int i) {
        }

        public void onAdLoaded() {
        }

        /**
         * The interstitial is only shown on the way out, so closing it finishes the exit through
         * BackScreen.
         */
        public void onAdClosed() {
            super.onAdClosed();
            VideoViewActivity.this.BackScreen();
        }
    }

    class VideoErrorListener implements MediaPlayer.OnErrorListener {
        /**
         * Returning true marks the error as handled, so the player does not go on to call the
         * completion listener and VideoView shows no default error dialog.
         */
        public boolean onError(MediaPlayer mp, int what, int extra) {
            eu_consent_Class.ShowErrorToast(VideoViewActivity.this, "Can't play video!");
            return true;
        }
    }

    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        public void onPrepared(MediaPlayer mp) {
            // Puts the player 100 ms in before any play tap, as onCreate also does.
            VideoViewActivity.this.videoview.seekTo(100);
            VideoViewActivity.this.duration = VideoViewActivity.this.videoview.getDuration();
            // Bar units become milliseconds: a 95000 ms clip gives a bar of 0 to 95000 and an end
            // label of 01:35.
            VideoViewActivity.this.seekVideo.setMax(VideoViewActivity.this.duration);
            VideoViewActivity.this.tvStartVideo.setText("00:00");
            try {
                VideoViewActivity.this.tvEndVideo.setText(VideoViewActivity.formatTimeUnit(VideoViewActivity.this.duration));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            VideoViewActivity.this.btnPlayVideo.setBackgroundResource(R.drawable.play);
            // Rewinding the player and the bar together means the next play tap, which seeks to
            // the bar's progress, starts from the beginning.
            VideoViewActivity.this.videoview.seekTo(0);
            VideoViewActivity.this.seekVideo.setProgress(0);
            VideoViewActivity.this.tvStartVideo.setText("00:00");
            VideoViewActivity.this.handler.removeCallbacks(VideoViewActivity.this.seekrunnable);
            VideoViewActivity.this.isPlay = false;
        }
    }

    class PlayClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (VideoViewActivity.this.isPlay) {
                VideoViewActivity.this.videoview.pause();
                VideoViewActivity.this.handler.removeCallbacks(VideoViewActivity.this.seekrunnable);
                VideoViewActivity.this.btnPlayVideo.setBackgroundResource(R.drawable.play);
            } else {
                // Playback resumes from the bar's position, so a drag made while paused or the
                // reset after completion decides where it starts.
                VideoViewActivity.this.videoview.seekTo(VideoViewActivity.this.seekVideo.getProgress());
                VideoViewActivity.this.videoview.start();
                // The first poll comes 500 ms after start; pausing removes any poll still pending.
                VideoViewActivity.this.handler.postDelayed(VideoViewActivity.this.seekrunnable, 500);
                VideoViewActivity.this.videoview.setVisibility(View.VISIBLE);
                VideoViewActivity.this.btnPlayVideo.setBackgroundResource(R.drawable.pause);
            }
            // Flipped after either branch, so isPlay describes the state just set.
            VideoViewActivity.this.isPlay = !VideoViewActivity.this.isPlay;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view);
        video_view_activity = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        TextView title= findViewById(R.id.titletxt);
        title.setTypeface(Typeface.createFromAsset(getAssets(), AppHelper.titletxtx));
        this.img_share = (LinearLayout) findViewById(R.id.img_share);
        this.img_folder = (LinearLayout) findViewById(R.id.img_folder);
        this.img_home = (LinearLayout) findViewById(R.id.img_home);
        this.img_delete = (LinearLayout) findViewById(R.id.img_delete);
        // When unabledelete is 1 the delete button replaces the folder button; any other value
        // shows the folder button instead.
        if (VideoGridAdapter.unabledelete == 1) {
            this.img_delete.setVisibility(View.VISIBLE);
            this.img_folder.setVisibility(View.GONE);
        } else {
            this.img_folder.setVisibility(View.VISIBLE);
            this.img_delete.setVisibility(View.GONE);
        }
        this.img_delete.setOnClickListener(new DeleteClickListener());
        this.img_share.setOnClickListener(new ShareClickListener());
        this.img_folder.setOnClickListener(new FolderClickListener());
        this.img_home.setOnClickListener(new HomeClickListener());
        Intent intent = getIntent();
        this.videoPath = intent.getStringExtra("videourl");
        // Without a path none of the player views are looked up and videoview stays null; share,
        // delete and BackScreen check videoview for null before using it.
        if (this.videoPath != null) {
            this.isFromMain = intent.getBooleanExtra("isfrommain", false);

            this.videoview = (VideoView) findViewById(R.id.vvScreen);
            this.seekVideo = (SeekBar) findViewById(R.id.sbVideo);
            this.seekVideo.setOnSeekBarChangeListener(this);
            this.tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
            this.tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
            // Text after the last dot, so "clip.mp4" gives "mp4"; with no dot lastIndexOf is -1
            // and the whole path is kept.
            this.outputformat = this.videoPath.substring(this.videoPath.lastIndexOf(".") + 1);
            File videofile = new File(this.videoPath);
            this.videoview.setVideoPath(this.videoPath);
            this.videoview.seekTo(100);
            // Asks the media scanner to index the file, so it appears in MediaStore and in gallery
            // apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videofile)));
            this.videoview.setOnErrorListener(new VideoErrorListener());
            this.videoview.setOnPreparedListener(new VideoPreparedListener());
            this.videoview.setOnCompletionListener(new VideoCompletionListener());
            this.btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);
            this.flVideoView = (FrameLayout) findViewById(R.id.flVideoView);
            this.tvVideoName = (TextView) findViewById(R.id.tvVideoName);
            File temFile = new File(this.videoPath);
            if (temFile.exists()) {
                // Shows the part of the file name before the first underscore: "Beach_12.mp4"
                // shows "Beach", while a name with no underscore is shown whole, extension
                // included.
                this.tvVideoName.setText(temFile.getName().split("_", 2)[0]);
            }

            this.btnPlayVideo.setOnClickListener(new PlayClickListener());
        }
    }

    private void deleteDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to delete this Video?");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes deletes the file and its MediaStore row, leaves delete mode and opens the
                // saved-work screen with AppHelper.tab set to 1.
                VideoViewActivity.this.deleteVideoFile(VideoViewActivity.this.videoPath);
                VideoGridAdapter.unabledelete = 0;
                AppHelper.tab = 1;
                VideoViewActivity.this.MyWorkScreen();
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }

    // The MediaStore row is matched by its stored file path and removed only if the file was
    // deleted. Only then is the success toast shown.
    public void deleteVideoFile(String filePath) {
        File fdelete = new File(filePath);
        if (fdelete.exists() && fdelete.delete()) {
            Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().delete(videosUri, "_data =?", new String[]{filePath});
            eu_consent_Class.ShowSuccessToast(this,"Video deleted successfully!");
        } else {
            eu_consent_Class.ShowErrorToast(this, "Video could not be deleted!");
        }
    }

    public static String formatTimeUnit(long millis) throws ParseException {
        // Whole minutes, then the seconds left over: 125000 ms gives "02:05", and minutes are not
        // folded into hours, so 3725000 ms gives "62:05"; leftover milliseconds are dropped.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // The seek happens only when the finger lifts, not on every progress change; since the bar is
    // in milliseconds, its progress goes straight to seekTo and to the label.
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        this.videoview.seekTo(progress);
        try {
            this.tvStartVideo.setText(formatTimeUnit(progress));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    private void share() {
        // Pausing and stopping the polling first keeps the bar where it was while the chooser is
        // open.
        if (this.videoview != null && this.videoview.isPlaying()) {
            this.videoview.pause();
            this.handler.removeCallbacks(this.seekrunnable);
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
        sharingIntent.setType("video/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.videoPath)));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "video");
        startActivity(Intent.createChooser(sharingIntent, "Where to Share?"));
    }

    private void delete() {
        if (this.videoview != null) {
            // Pauses first, so the video does not keep playing behind the confirmation dialog.
            this.videoview.pause();
        }
        deleteDialog();
    }

    private void MyWorkScreen() {
        // The tracked screens, this one included through video_view_activity and any earlier
        // saved-work screen, are finished before a new MyWorkActivity starts, so none of them is
        // left beneath it.
        FinishAllActivities();
        Intent intent = new Intent(this, MyWorkActivity.class);
        startActivity(intent);
        finish();
    }

    private void FinishAllActivities() {
        // Each static reference is null-checked, and finish is called on whatever screen it still
        // points to.
        if (HomeActivity.home_activity != null) {
            HomeActivity.home_activity.finish();
        }
        if (CropImgActivity.cropImgActivity != null) {
            CropImgActivity.cropImgActivity.finish();
        }
        if (CreateMarkerActivity.createMarkerActivity != null) {
            CreateMarkerActivity.createMarkerActivity.finish();
        }
        if (FreeCropActivity.activity_free_crop != null) {
            FreeCropActivity.activity_free_crop.finish();
        }
        if (ImageFilterActivity.image_filter_activity != null) {
            ImageFilterActivity.image_filter_activity.finish();
        }
        if (MyWorkActivity.my_work_activity != null) {
            MyWorkActivity.my_work_activity.finish();
        }
        if (PhotoWaterMarkerActivity.photo_water_marker_activity != null) {
            PhotoWaterMarkerActivity.photo_water_marker_activity.finish();
        }
        if (SelectMarkerActivity.selectMarkerActivity != null) {
            SelectMarkerActivity.selectMarkerActivity.finish();
        }
        if (VideoListActivity.videolistactivity != null) {
            VideoListActivity.videolistactivity.finish();
        }
        if (VideoEditorActivity.video_editor_activity != null) {
            VideoEditorActivity.video_editor_activity.finish();
        }
        if (video_view_activity != null) {
            video_view_activity.finish();
        }
        if (FinalActivity.final_activity != null) {
            FinalActivity.final_activity.finish();
        }
    }

    public void onResume() {
        try {
            super.onResume();
            // Recorded before the ad steps, because the consent process below receives it.
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
            // Exceptions from super.onResume or the ad steps are caught here, so they do not end
            // the screen.
            e.toString();
        }
 }

    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is not kept in the static fields.
        if (video_view_activity == this) {
            video_view_activity = null;
        }
        if (activity == this) {
            activity = null;
        }
    }

    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)|| (0==0)) {
            HideViews();
        } else if (eu_consent_Class.isOnline(this)) {
            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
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
    }

    private void AdsProcess() {
        // Ads load only when this stored flag is true; otherwise the ad area is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        this.rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        // GONE removes the area from the layout, so it takes no space.
        this.rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // npa=1 asks AdMob for non-personalized ads; the extras are attached to both requests
            // only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {

                this.banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                this.interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            } else {
                this.banner_adRequest = new AdRequest.Builder().build();
                this.interstitial_adRequest = new AdRequest.Builder().build();
            }
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(this.banner_adRequest);
            this.rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // The banner view is built in code and added to the ad_layout container.
            this.rel_ad_layout.addView(adView);
            this.admob_interstitial = new InterstitialAd(this);
            this.admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            this.admob_interstitial.loadAd(this.interstitial_adRequest);
            // The listener is attached after loadAd; only onAdClosed acts, sending the user on
            // through BackScreen.
            this.admob_interstitial.setAdListener(new InterstitialAdListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Banner width in dp is the screen width in pixels over the density: 1080 px at density
        // 3.0 gives 360.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) outMetrics.widthPixels) / outMetrics.density));
    }

    public void onBackPressed() {
        // super.onBackPressed runs first and finishes this screen; the branches below then choose
        // between the interstitial and BackScreen, with delete mode going straight to BackScreen.
        super.onBackPressed();
        if (VideoGridAdapter.unabledelete == 1) {
            BackScreen();
        } else if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) && (0!=0)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // With no interstitial, or none loaded yet, the exit goes on at once; a shown ad defers
        // BackScreen to onAdClosed.
        if (this.admob_interstitial != null) {
            if (this.admob_interstitial.isLoaded()) {
                this.admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        if (this.videoview != null) {
            this.videoview.pause();
        }
        if (VideoListActivity.videolistactivity != null) {
            VideoListActivity.videolistactivity.finish();
        }
        // Resetting delete mode means the next video screen shows the folder button unless a
        // caller sets it to 1 again.
        VideoGridAdapter.unabledelete = 0;
        FinishAllActivities();
    }
}
