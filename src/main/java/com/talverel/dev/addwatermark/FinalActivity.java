package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;

public class FinalActivity extends Activity {
    ImageView imageView;
    /**
     * Rebuilt from AppHelper.imgpath on each share, so it follows the current saved path.
     */
    public File imgFile;
    LinearLayout img_home, img_share, img_folder;

    /**
     * Set in onCreate; FinishAllActivities finishes it along with the other flow screens.
     */
    public static Activity final_activity;
    /**
     * Refreshed on each onResume and handed to the consent process as the host activity.
     */
    public static Activity activity;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All setup runs inside one try, so if a step throws, the later steps such as the button
        // listener are skipped.
        try {
            super.onCreate(savedInstanceState);
            // Must come before setContentView; requesting a window feature after content is set
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_final);
            final_activity = this;
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            imageView = findViewById(R.id.squreImageView);
            // If the file can't be decoded, decodeFile returns null and the view shows no image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(AppHelper.imgpath));

            img_home = findViewById(R.id.img_home);
            img_share = findViewById(R.id.img_share);
            img_folder = findViewById(R.id.img_folder);

            // One listener serves all three buttons; presses animate over 50 ms and releases over
            // 125 ms.
            PushDownAnim.setPushDownAnimTo(img_home, img_share, img_folder)
                    .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                    .setDurationPush(50).setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The view id tells which of the three buttons was tapped.
                            if (view.getId() == R.id.img_home) {
                                onBackPressed();
                            } else if (view.getId() == R.id.img_share) {
                                onShare();
                            } else if (view.getId() == R.id.img_folder) {
                                MyWorkScreen();
                            }
                        }
                    });
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * Shares by file URI rather than a content URI; subject and text are empty strings, so only
     * the image stream carries content.
     */
    public void onShare() {
        imgFile = new File(AppHelper.imgpath);
        Uri photoURI = Uri.fromFile(imgFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);

        try {
            // The chooser asks the user each time; if nothing can handle the intent,
            // ActivityNotFoundException is caught and an error toast is shown.
            startActivity(Intent.createChooser(intent, "Share Image"));

        } catch (ActivityNotFoundException e) {
            eu_consent_Class.ShowErrorToast(this, "No App Available!");
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FinishAllActivities();
    }

    /**
     * Closes all flow screens, including any open MyWorkActivity, before starting a new one;
     * startActivity still works after finish is requested because finishing takes effect later.
     */
    private void MyWorkScreen() {
        FinishAllActivities();
        startActivity(new Intent(FinalActivity.this, MyWorkActivity.class));
        finish();
    }

    /**
     * Each static reference is null-checked because a screen that was never opened leaves its
     * reference unset.
     */
    private void FinishAllActivities() {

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
        if (VideoViewActivity.video_view_activity != null) {
            VideoViewActivity.video_view_activity.finish();
        }
        // Points at this screen when it is the most recently created FinalActivity.
        if (final_activity != null) {
            final_activity.finish();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Stored before AdMobConsent because the consent process receives it.
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decision order: no-ads set hides the layout; offline hides it; an EEA user without stored
     * consent goes to the consent process; otherwise AdsProcess decides.
     */
    private void AdMobConsent() {
        boolean bValueNoads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off regardless of the stored setting
        bValueNoads = true;
        if (bValueNoads == false) {
            if (eu_consent_Class.isOnline(this)) {
                boolean bValueEEARegion = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (bValueEEARegion == true) {

                    boolean bValueConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (bValueConsentSet) {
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
     * The banner loads only when GOOGLE_PLAY_STORE_USERS_ONLY is stored true; the default false
     * hides the layout.
     */
    private void AdsProcess() {
        boolean bValuePlayStoreUsersOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (bValuePlayStoreUsersOnly) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * Looks the layout up on every call because rel_ad_layout may not have been assigned yet.
     */
    private void HideViews() {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);

    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // npa=1 is the AdMob extra for non-personalized ads; it is attached only when
            // SHOW_NON_PERSONALIZE_ADS is stored true.
            extras.putString("npa", "1");


            boolean bValueShowNonPersonalized = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (bValueShowNonPersonalized) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            // The view is built in code and appended to the layout only after loadAd is called; an
            // exception anywhere here is printed and leaves the layout without a banner.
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

    /**
     * Width in dp is pixels divided by density, truncated by the int cast: 720 px at density 2.0
     * gives 360. That width feeds an anchored adaptive banner for the current orientation.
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

}
