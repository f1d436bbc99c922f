/*
 * Home screen with three tiles that lead to marker creation, image cropping and the video list.
 * The create and video tiles record their target in OnNextClick and then call BackScreen, which
 * dispatches on that value. The photo tile opens the crop screen directly, after setting the
 * static VALUEmain. Each onResume runs the ad consent check. Under the current conditions that
 * check hides the ad container, so the interstitial and native ad paths that follow are not
 * reached.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class HomeActivity extends AppCompatActivity {


    /**
     * Loaded once in onCreate and replayed on whichever tile is tapped, so all three tiles share
     * one push animation.
     */
    Animation objAnimation;
    RelativeLayout create, AddToPhoto, AddToVideo;
    /**
     * Target for BackScreen: 0 finishes this screen, 1 opens CreateMarkerActivity and 2 opens
     * VideoListActivity. Any other value does nothing. It must be set before BackScreen runs,
     * including the deferred call from the interstitial's onAdClosed.
     */
    int OnNextClick;
    TextView titletxt1;


    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest, native_ad_request;
    RelativeLayout rel_native_ad;
    UnifiedNativeAd unified_native_ad;

    /**
     * Static, so it outlives this instance and other classes can read it by name. It is set to 1
     * just before the crop screen opens.
     */
    public static int VALUEmain = 0;
    /**
     * Reassigned in both onCreate and onResume so it always refers to the latest instance.
     * AdMobConsent passes it to the consent process.
     */
    public static Activity home_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        home_activity = this;

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);


        titletxt1 = (TextView) findViewById(R.id.titletxt1);

        create = (RelativeLayout) findViewById(R.id.create);
        AddToPhoto = (RelativeLayout) findViewById(R.id.AddToPhoto);
        AddToVideo = (RelativeLayout) findViewById(R.id.AddToVideo);


        // The font path comes from AppHelper.titletxtx and is reloaded from assets every time the
        // activity is created.
        Typeface typeface = Typeface.createFromAsset(HomeActivity.this.getAssets(), AppHelper.titletxtx);
        titletxt1.setTypeface(typeface);


        // Sets OnNextClick to 1, and the else branch runs BackScreen at once. The net result is
        // that CreateMarkerActivity opens.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                OnNextClick = 1;
                FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                // Interstitial ads are disabled: always go straight to the next screen.
                if (1 == 0) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }
            }
        });

        // Skips the OnNextClick and BackScreen route entirely. It marks VALUEmain as 1 and opens
        // CropImgActivity.
        AddToPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                VALUEmain = 1;
                CropScreen();
            }
        });


        // Same route as the create tile, but with OnNextClick 2, so BackScreen opens
        // VideoListActivity.
        AddToVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                OnNextClick = 2;
                FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                if (1 == 0) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }

            }
        });

    }

    private void CreateMarkerScreen() {
        Intent intent = new Intent(HomeActivity.this, CreateMarkerActivity.class);
        startActivity(intent);
    }

    private void CropScreen() {
        Intent intent = new Intent(HomeActivity.this, CropImgActivity.class);
        startActivity(intent);
    }


    private void VideoListScreen() {
        Intent intent = new Intent(HomeActivity.this, VideoListActivity.class);
        startActivity(intent);
    }


    /**
     * Re-runs the consent and ad check on every return to this screen. Any exception is caught and
     * discarded, so a failure there never crashes the activity.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            home_activity = this;

            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are disabled: the ad views are always hidden.
        if (1 == 0) {

            // If this branch were reached, the decision tree works like this. Offline hides the
            // ads. An EEA user without a stored consent flag goes to the consent process. Every
            // other case goes on to AdsProcess.
            if (eu_consent_Class.isOnline(HomeActivity.this) == true) {
                boolean isEEAUsers = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (isEEAUsers == true) {

                    boolean isEEAUserSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (isEEAUserSet == true) {
                        AdsProcess();
                    } else {
                        eu_consent_Class.DoConsentProcess(HomeActivity.this, home_activity);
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
     * Ads load only when the stored flag GOOGLE_PLAY_STORE_USERS_ONLY is true. If the flag is
     * missing, it defaults to false, which hides the ad container.
     */
    private void AdsProcess() {

        boolean isPlayStoreUsers = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (isPlayStoreUsers == true) {
            LoadAd();
        } else {
            HideViews();
        }

    }


    /**
     * Looks up the container on each call. GONE rather than INVISIBLE, so the layout reclaims its
     * space.
     */
    private void HideViews() {
        rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadAd() {

        try {

            Bundle extras = new Bundle();
            // The "npa"="1" network extra asks AdMob for non-personalized ads. It is attached only
            // when SHOW_NON_PERSONALIZE_ADS is stored true.
            extras.putString("npa", "1");
            // Creating  adRequest
            boolean isNonPersonalized = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (isNonPersonalized == true) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }


            // The container is made visible before the native ad arrives. It stays visible and
            // empty if that load fails.
            rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();

            // Initializing the AdMob Interstitial Ad
            admob_interstitial = new InterstitialAd(HomeActivity.this);

            // Setting the ad unit id
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);

            // Loading the adRequest
            admob_interstitial.loadAd(interstitial_adRequest);

            // The listener is attached after loadAd is called. Only onAdClosed acts: it resumes
            // navigation through BackScreen, using the OnNextClick value set before the ad was
            // shown.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });

        } catch (Exception e) {
            // Errors are only printed. Whatever succeeded before the exception, such as a visible
            // container, stays as it was.
            e.printStackTrace();
        }

    }

    /**
     * Builds an AdLoader whose callback inflates native_ad_unified, fills it and places it in
     * native_ad_layout. Video ads start muted. A failed load is only logged, so the empty
     * container remains.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(HomeActivity.this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing first means a later load replaces the previous ad view instead of
                // stacking a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        com.google.android.gms.ads.formats.NativeAdOptions adOptions =
                new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The same non-personalized choice as the interstitial request, read again from FastSave
        // here.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        boolean isNonPersonalized = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (isNonPersonalized == true) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder()
                    .build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Keeps the ad in unified_native_ad so onPause and onDestroy can release it. It then registers
     * each asset view with adView, so the SDK knows which views belong to which asset.
     */
    private void PopulateUnifiedNativeAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd,
                                             com.google.android.gms.ads.formats.UnifiedNativeAdView adView) {
        this.unified_native_ad = nativeAd;

        VideoController vc = this.unified_native_ad.getVideoController();

        // The callback only delegates to the default onVideoEnd, so video completion triggers
        // nothing here.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View ratingBar = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advView = adView.findViewById(R.id.ad_advertiser);
        View cta = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(ratingBar);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advView);
        adView.setCallToActionView(cta);
        // The media view is registered but not filled here. The SDK renders the main image or
        // video into it once setNativeAd is called.
        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) cta).setText(nativeAd.getCallToAction());
        // A missing icon uses GONE so the layout closes the gap. The other optional assets below
        // use INVISIBLE, which keeps their space.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            ratingBar.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) ratingBar)
                    .setRating(nativeAd.getStarRating().floatValue());
            ratingBar.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advView).setText(nativeAd.getAdvertiser());
            advView.setVisibility(View.VISIBLE);
        }

        // These final settings override the null checks above. For example, an ad with a price
        // still ends with the price view GONE. The rating bar and advertiser view end up visible
        // even when their asset was null.
        bodyView.setVisibility(View.VISIBLE);
        ratingBar.setVisibility(View.VISIBLE);
        advView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * The default back handling finishes the activity. Setting OnNextClick to 0 then makes
     * BackScreen take the finish branch, which also removes the exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OnNextClick = 0;
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (1 == 0) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }


    /**
     * Shows the interstitial only if it was created and has finished loading. In that case
     * navigation waits for onAdClosed. Otherwise BackScreen runs immediately, so the user is never
     * stuck waiting for an ad.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();

            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }


    private void BackScreen() {
        switch (OnNextClick) {
            case 0:
                finish();
                // Passing 0 for both animations right after finish makes the screen close without
                // an exit transition.
                overridePendingTransition(0, 0);
                break;
            case 1:
                CreateMarkerScreen();
                break;
            case 2:
                VideoListScreen();
                break;
            // Any other value leaves the user on this screen.
            default:
                break;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The native ad is only set once an ad has been populated, so the null check covers
        // sessions where no ad loaded.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases the native ad each time the screen leaves the foreground. The field keeps its
        // reference afterwards.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }

    }


}
