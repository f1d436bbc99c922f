/*
 * Hosts the crop fragment (RxFragment) and, when a crop finishes, reads the cropped image back
 * from RxFragment.path and routes it by static mode flags that other screens set beforehand. The
 * first matching flag picks the target: a frame background, an AppHelper field, a next screen, or
 * a mix of these. Most branches then reset their flag to 0. The instance is published in a static
 * field so FinalActivity can close this screen, and on resume an ad-consent chain runs that ends
 * in hiding the ad layout.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valdesekamdem.library.mdtoast.MDToast;

public class CropImgActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and not cleared in this class; FinalActivity uses it to finish this
     * screen from outside.
     */
    public static CropImgActivity cropImgActivity;
    /**
     * Refreshed on each onResume and handed to the consent process as the host activity.
     */
    public static Activity activity;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;

    /**
     * Decoded crop result; the same object is handed on to AppHelper fields or a drawable.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);
        cropImgActivity = this;
        TextView title = findViewById(R.id.titletxt_crop);
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppHelper.titlefont_path);
        title.setTypeface(typeface);


        // Only on a fresh start: after recreation the fragment manager restores the existing
        // RxFragment, and adding it again would stack a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, RxFragment.newInstance()).commit();
        }

        FontUtils.setFont(findViewById(R.id.root_layout));

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * The if-chain order is the priority when several flags are set: for example, VALUEEditimg 2
     * together with VALUEEditvideo 1 sends the bitmap to FreeCropActivity as cropimg and leaves
     * VALUEEditvideo at 1.
     */
    public void startResultActivity(Uri uri) {

        // Skips routing if the activity is already closing, so no next screen is started from a
        // finishing activity.
        if (isFinishing()) {
            return;
        }

        // decodeFile returns null when the file is missing or can't be decoded, and that null is
        // then passed to whichever target the flags choose.
        bitmap = BitmapFactory.decodeFile(RxFragment.path);


        // Frame edit: the crop becomes the background of CreateMarkerActivity's static iv_frame
        // directly, and no new screen is started.
        if (CreateMarkerActivity.VALUEEditimg == 1) {
            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
            CreateMarkerActivity.iv_frame.setBackground(d);
            CreateMarkerActivity.VALUEEditimg = 0;
        } else if (CreateMarkerActivity.VALUEEditimg == 2) {
            AppHelper.cropimg = bitmap;
            FreeCropScreen();
            CreateMarkerActivity.VALUEEditimg = 0;
        } else if (HomeActivity.VALUEmain == 1) {
            AppHelper.cropfrophotomarkerbg = bitmap;
            startActivity(new Intent(CropImgActivity.this, SelectMarkerActivity.class));
            HomeActivity.VALUEmain = 0;

        } else if (CreateMarkerActivity.VALUEmain == 1) {
            AppHelper.cropfrophotomarkerbg = bitmap;
            startActivity(new Intent(CropImgActivity.this, PhotoWaterMarkerActivity.class));
            CreateMarkerActivity.VALUEmain = 0;

        } else if (SelectMarkerActivity.selectgal == 1) {
            AppHelper.cropimg = bitmap;

            FreeCropScreen();
            if (SelectMarkerActivity.selectMarkerActivity != null) {
                SelectMarkerActivity.selectMarkerActivity.finish();
            }
        } else if (SelectMarkerActivity.selectgal == 2) {
            AppHelper.cropimg = bitmap;
            FreeCropScreen();
            if (SelectMarkerActivity.selectMarkerActivity != null) {
                SelectMarkerActivity.selectMarkerActivity.finish();
            }

        } else if (VideoEditorActivity.VALUEEditvideo == 1) {
            AppHelper.videoimgsticker = bitmap;
            AppHelper.cropimg = bitmap;
            FreeCropScreen();

        } else {
            MDToast.makeText(this, "Something is Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            CreateMarkerActivity.VALUEEditimg = 0;
            HomeActivity.VALUEmain = 0;
            CreateMarkerActivity.VALUEmain = 0;
            SelectMarkerActivity.selectgal = 0;
            SelectMarkerActivity.selectgal = 0;
            VideoEditorActivity.VALUEEditvideo = 0;
        }
        // Reached on every path, so this screen closes whether or not a next screen was started.
        finish();
    }


    /**
     * The intent carries no data; callers must set AppHelper.cropimg first, since FreeCropActivity
     * gets the image only through shared state.
     */
    private void FreeCropScreen() {
        startActivity(new Intent(CropImgActivity.this, FreeCropActivity.class));
    }


    @Override
    public void onBackPressed() {
        finish();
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
     * Width in dp is pixels divided by density, truncated by the int cast: 1080 px at density 2.75
     * gives 392.7, so 392. That width feeds an anchored adaptive banner for the current
     * orientation.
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
