/*
 * Shows the bitmap handed over in AppHelper.fillterimg and fills a horizontal strip with an
 * "Original" entry plus one 120-pixel preview per GPUImage filter. Tapping an entry applies that
 * filter to the full-size image. Previews are rendered by the addThumbToHs background task, which
 * passes filter_List to GPUImage and gets one bitmap per filter through reponse_listener. The
 * shared counter thumbIndex pairs each preview with thumbName, and ivFilterEffect records the
 * strip entries so a tap can be mapped back to a filter. The done button asks for confirmation and
 * starts SaveTask, which writes finalPhoto as a JPEG and opens FinalActivity; onResume runs the ad
 * check, which with the flag set in the code hides the ad area.
 */
package com.talverel.dev.addwatermark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talverel.dev.addwatermark.effects.IF1977Filter;
import com.talverel.dev.addwatermark.effects.IFAmaroFilter;
import com.talverel.dev.addwatermark.effects.IFBrannanFilter;
import com.talverel.dev.addwatermark.effects.IFEarlybirdFilter;
import com.talverel.dev.addwatermark.effects.IFHefeFilter;
import com.talverel.dev.addwatermark.effects.IFHudsonFilter;
import com.talverel.dev.addwatermark.effects.IFLomoFilter;
import com.talverel.dev.addwatermark.effects.IFLordKelvinFilter;
import com.talverel.dev.addwatermark.effects.IFNashvilleFilter;
import com.talverel.dev.addwatermark.effects.IFRiseFilter;
import com.talverel.dev.addwatermark.effects.IFSierraFilter;
import com.talverel.dev.addwatermark.effects.IFSutroFilter;
import com.talverel.dev.addwatermark.effects.IFToasterFilter;
import com.talverel.dev.addwatermark.effects.IFValenciaFilter;
import com.talverel.dev.addwatermark.effects.IFWaldenFilter;
import com.talverel.dev.addwatermark.effects.IFXprollFilter;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ImageFilterActivity extends AppCompatActivity {
    /**
     * Static handles to the current instance: image_filter_activity is set in onCreate and
     * activity in onResume. onDestroy clears each one only if it still points at this instance.
     */
    public static Activity image_filter_activity;
    public static Activity activity;
    RelativeLayout rel_ad_layout;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest,interstitial_adRequest;

    LinearLayout filterlist_lay;
    HorizontalScrollView filterlist_view;
    RelativeLayout filter_layout;
    ImageView bt_done,image;
    GPUImage mGpuImage;
    /**
     * The unfiltered source image; every filter tap renders from this bitmap, never from a
     * previous result.
     */
    Bitmap selectedphoto;
    /**
     * The bitmap SaveTask writes. It starts as selectedphoto and is replaced by each filter tap or
     * by a tap on the "Original" image.
     */
    Bitmap finalPhoto;

    AlertDialog alertDialog;
    boolean isPresent;
    /**
     * Folder for saved images, chosen in onCreate: a folder on external storage when it is
     * mounted, otherwise an app-private directory.
     */
    File destination;
    SaveTask saveTask;
    ProgressDialog pDialog;

    int displayWidth, displayHeight;

    /**
     * The frame around each preview image, appended in the same order as the strip.
     */
    ArrayList<FrameLayout> viewsFilterList = new ArrayList<>();
     /**
      * Clickable strip entries: index 0 is "Original" and index i is the preview for
      * filter_List.get(i - 1). The list is created fresh in addThumbToHs.onPreExecute.
      */
     ArrayList<LinearLayout> ivFilterEffect;


    /**
     * Set to true here and not changed in the code shown; it is checked both before posting a
     * preview to the UI thread and again inside the posted runnable.
     */
    boolean addEffectThumbsAsync = true;
    boolean IsBack =false;
    /**
     * The 16 filters in strip order; each position must match the label at the same index in
     * thumbName.
     */
    List<GPUImageFilter >filter_List = new ArrayList<>();
    /**
     * Counts the previews received so far; its value is read for the label, then incremented and
     * used as the entry's tag.
     */
    int thumbIndex;

    /**
     * Labels for the previews, index for index with filter_List as filled by addFilters.
     */
    String[] thumbName = {
            "1977",
            "Amaro",
            "Brannan",
            "Earlybird",
            "Hefe",
            "Hudson",
            "Lomo",
            "Lord Kelvin",
            "Nashville",
            "Rise",
            "Sierra",
            "Sutro",
            "Toaster",
            "Valencia",
            "Walden",
            "Xp roll"
    };

    /**
     * GPUImage.getBitmapForMultipleFilters calls this once per filter on the addThumbToHs
     * background thread, so all view work is posted to the UI thread, where views may be changed.
     */
    GPUImage.ResponseListener<Bitmap> reponse_listener = new GPUImage.ResponseListener<Bitmap>() {
        @Override
        public void response(final Bitmap item) {
            // Thumbnails come back one per filter; the shared counter thumbIndex ties each response
            // to its name and filter, so responses must arrive in the same order as filter_List.
            if (addEffectThumbsAsync) {
                ImageFilterActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayout ll = new LinearLayout(getApplicationContext());
                        View  view = getLayoutInflater().inflate(R.layout.lay_filter, null);

                        LinearLayout ivFilterItemParent = view.findViewById(R.id.llThumb);
                        ImageView iv = view.findViewById(R.id.ivThumb);
                        iv.setImageBitmap(item);

                        TextView tvEffectName =view.findViewById(R.id.tvEffectName);

                        tvEffectName.setTextColor(getResources().getColor(R.color.white));
                        // thumbName is read before thumbIndex is incremented: the first response
                        // gets name 0 ("1977") and then tag 1.
                        tvEffectName.setText(thumbName[thumbIndex]);

                        thumbIndex++;
                        // After the increment the tags run from 1 to 16, equal to each entry's
                        // index in ivFilterEffect, where "Original" already sits at 0.
                        // onclickFilterApply matches by view identity and does not read the tag.
                        ivFilterItemParent.setTag(thumbIndex);
                        ivFilterItemParent.setOnClickListener(onclickFilterApply);

                        if (addEffectThumbsAsync) {
                            // Appending here keeps ivFilterEffect and the strip in the same order,
                            // which onclickFilterApply relies on to find the filter.
                            ivFilterEffect.add(ivFilterItemParent);
                            ll.addView(view);
                            viewsFilterList.add((FrameLayout) iv.getParent());
                            filterlist_lay.addView(ll);



                        }
                    }
                });
            }
        }
    };

    /**
     * Finds the tapped entry in ivFilterEffect and renders the matching filter over the full-size
     * image synchronously on the UI thread. It then shows the result and records it as finalPhoto
     * and in AppHelper.
     */
    View.OnClickListener onclickFilterApply = new View.OnClickListener() {
        public void onClick(View v) {
            // Starting at 1 skips the "Original" entry, which restores through its own image
            // listener. For index i the filter is filter_List.get(i - 1), so the third entry (i =
            // 2) picks filter 1, Amaro.
            for (int i = 1; i < ivFilterEffect.size(); i++) {
                if (v == ivFilterEffect.get(i)) {
                    AppHelper.filterIndex = i-1;
                    // Starting from selectedphoto each time means a new filter replaces the
                    // previous one instead of stacking on it.
                    AppHelper.tempbitmap = selectedphoto;
                    mGpuImage.setFilter(filter_List.get(AppHelper.filterIndex));
                    mGpuImage.setImage(AppHelper.tempbitmap);
                    AppHelper.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
                    image.setImageBitmap(AppHelper.tempbitmap);
                    // finalPhoto is what SaveTask writes to disk, so the last tapped filter
                    // is what gets saved.
                    finalPhoto = AppHelper.tempbitmap;
                }}}

    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        image_filter_activity = this;

        bt_done = (ImageView) findViewById(R.id.bt_done);
        // The push-down animation shrinks the button by 10 dp while pressed; a click opens the
        // save confirmation.
        PushDownAnim.setPushDownAnimTo(bt_done).setScale(PushDownAnim.MODE_STATIC_DP, 10).setDurationPush(50).setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if (v.getId() == R.id.bt_done)
                            {
                                saveDialog();
                            }
                        }catch (Exception e){e.toString();}

                    }
                });

        // Picks the save folder once. saveImg calls mkdirs again in case the folder was removed in
        // the meantime.
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isPresent) {
            destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WaterMarker/PhotoWaterMarker");
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            destination = this.getDir(getString(R.string.app_name), MODE_PRIVATE);
        }

        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();

        image = findViewById(R.id.apply_effect_image);
        filter_layout = (RelativeLayout) findViewById(R.id.filter_relative_lay);

        // finalPhoto starts as the unfiltered image, so saving without tapping any filter writes
        // the original.
        selectedphoto = AppHelper.fillterimg;
        finalPhoto = selectedphoto;
        image.setImageBitmap(selectedphoto);

        // filter_List must be filled before the thumbnail task starts, because its background step
        // renders every entry.
        addFilters();

        mGpuImage = new GPUImage(this);

        // The strip container is looked up before execute because onPreExecute runs synchronously
        // inside execute and adds the "Original" entry to it.
        filterlist_lay = findViewById(R.id.filterlist);
        filterlist_view = findViewById(R.id.hsFilterList);
        filterlist_view.bringToFront();
        new addThumbToHs().execute();



    }

    /**
     * Asks for confirmation before saving. Each "yes" creates a new SaveTask, since an AsyncTask
     * instance can only be executed once.
     */
    private void saveDialog()
    {
        AlertDialog.Builder alert_bldr = new AlertDialog.Builder(this);
        alert_bldr.setMessage("Do yoy want to save this image?");
        alert_bldr.setPositiveButton("yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                try
                {
                    saveTask = new SaveTask();
                        saveTask.execute();
                }catch (Exception e){e.toString();}

            }
        });

        alert_bldr.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();

            }
        });

        alertDialog = alert_bldr.create();
        alertDialog.show();
    }
    /**
     * Writes finalBitmap as a JPEG at quality 100 to destination under image_name and returns
     * true. On error it logs the message and returns false.
     */
    public boolean saveImg(Bitmap finalBitmap, String image_name) {

        if (!destination.exists()) {
            destination.mkdirs();
        }
        try {
            // The path is recorded before writing; false tells the caller that the write failed,
            // and the next screen, which reads the path, is not opened.
            AppHelper.imgpath = destination.toString() + "/" + image_name;
            String filePath = destination.toString() + "/" + image_name;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            // Closing the buffered stream at the end of this try also closes fileOutputStream. An
            // IOException from flush or close goes to the IOException catch below.
            try (BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream)) {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
            return true;

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        }
        return false;
    }
    /**
     * The order here fixes both the strip order and the filter chosen on each tap, and it must
     * stay in step with thumbName. Resetting thumbIndex makes the first preview take the first
     * name.
     */
    public void addFilters() {
        filter_List.add(new IF1977Filter(this.getApplicationContext()));
        filter_List.add(new IFAmaroFilter(this.getApplicationContext()));
        filter_List.add(new IFBrannanFilter(this.getApplicationContext()));
        filter_List.add(new IFEarlybirdFilter(this.getApplicationContext()));
        filter_List.add(new IFHefeFilter(this.getApplicationContext()));
        filter_List.add(new IFHudsonFilter(this.getApplicationContext()));
        filter_List.add(new IFLomoFilter(this.getApplicationContext()));
        filter_List.add(new IFLordKelvinFilter(this.getApplicationContext()));
        filter_List.add(new IFNashvilleFilter(this.getApplicationContext()));
        filter_List.add(new IFRiseFilter(this.getApplicationContext()));
        filter_List.add(new IFSierraFilter(this.getApplicationContext()));
        filter_List.add(new IFSutroFilter(this.getApplicationContext()));
        filter_List.add(new IFToasterFilter(this.getApplicationContext()));
        filter_List.add(new IFValenciaFilter(this.getApplicationContext()));
        filter_List.add(new IFWaldenFilter(this.getApplicationContext()));
        filter_List.add(new IFXprollFilter(this.getApplicationContext()));
        thumbIndex = 0;
    }

    /**
     * Builds the first strip entry from a 120x120 center crop of selectedphoto, labelled
     * "Original". It lands at index 0 of ivFilterEffect before any filter preview arrives.
     */
    public void addDefaultThumb() {
        LinearLayout ll = new LinearLayout(getApplicationContext());
        View  view =getLayoutInflater().inflate(R.layout.lay_filter, null);
        LinearLayout ivFilterItemParent = (LinearLayout) view.findViewById(R.id.llThumb);
        ImageView iv = (ImageView)view.findViewById(R.id.ivThumb);
        iv.setImageBitmap(ThumbnailUtils.extractThumbnail(selectedphoto, 120, 120));

        TextView tvEffectName =(TextView)view.findViewById(R.id.tvEffectName);
        tvEffectName.setText("Original");

        // Clicks on the preview image land here and restore the unfiltered photo. The parent's
        // onclickFilterApply skips index 0, so it does nothing for this entry.
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finalPhoto = selectedphoto;
                image.setImageBitmap(selectedphoto);
            }
        });
        ivFilterItemParent.setTag(0);
        ivFilterItemParent.setOnClickListener(onclickFilterApply);
        ivFilterEffect.add(ivFilterItemParent);
        ll.addView(view);
        viewsFilterList.add((FrameLayout) iv.getParent());
        filterlist_lay.addView(ll);

    }

    /**
     * Renders all filter previews off the UI thread. The previews reach the strip through
     * reponse_listener, not through the task result, which is always null.
     */
    private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so ivFilterEffect exists
            // and already holds "Original" before any preview response adds to it.
            ivFilterEffect = new ArrayList<>();
            addDefaultThumb();
        }

        /**
         * Sets the counter back to 0 once the task completes.
         */
        protected void onPostExecute(Bitmap bitmap) {
            thumbIndex = 0;
        }

        protected Bitmap doInBackground(Void... params) {
            try {
                // Filters run on a 120x120 crop rather than the full photo, which keeps each of
                // the 16 renders small. Any exception is caught and printed.
                Bitmap thumbImage = ThumbnailUtils.extractThumbnail(selectedphoto, 120, 120);
                GPUImage.getBitmapForMultipleFilters(thumbImage,filter_List,reponse_listener );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Does not call super, so the back key never closes the screen directly; only "yes" in
     * BackSaveDialog finishes it.
     */
    @Override
    public void onBackPressed()
    {
        IsBack=true;
        BackSaveDialog();
    }
    /**
     * "yes" finishes the screen without saving, and "No" only closes the dialog.
     */
    private void BackSaveDialog()
    {
        AlertDialog.Builder alert_bldr = new AlertDialog.Builder(this);
        alert_bldr.setMessage("Do yoy want to leave without save?");
        alert_bldr.setPositiveButton("yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });

        alert_bldr.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();

            }
        });

        alertDialog = alert_bldr.create();
        alertDialog.show();
    }

    /**
     * Saves finalPhoto in the background behind a progress dialog that cannot be cancelled, then
     * moves on to FinalActivity if the write worked.
     */
    public class SaveTask extends AsyncTask<String, Void, String
            > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ImageFilterActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The current time in milliseconds gives each save a new file name of the form
            // "<millis>.jpg".
            String filename = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
            // Runs off the UI thread; the progress dialog is not cancelable, so the user waits
            // until the write ends.
            // null when the image could not be written.
            return saveImg(finalPhoto, filename) ? filename : null;

        }

        @Override
        protected void onPostExecute(String result)
        {
            // On failure the screen stays open, so the user can tap done and try again.
            if (result == null) {
                eu_consent_Class.ShowErrorToast(ImageFilterActivity.this, "Image could not be saved!");
                pDialog.dismiss();
                return;
            }
            FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            // Ads are treated as removed regardless of the stored value
            final boolean this_app_install = true;
            // With this_app_install true, the else branch runs and FinalActivity opens without an
            // interstitial.
            if (this_app_install == false)
            {
                ShowInterstitialAd();
            }
            else
            {
                NextScreen();
            }

            pDialog.dismiss();
        }

    }
    @Override
    public void onResume()
    {
        try
        {
            super.onResume();
            activity = this;
            AdMobConsent();

        }catch (Exception e){e.toString();}

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A destroyed screen is not kept in the static fields.
        if (image_filter_activity == this) {
            image_filter_activity = null;
        }
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * The checks run in this order. If the device is online, EEA users need stored consent before
     * ads load, while other users load ads directly. If it is offline, the ad area is hidden. With
     * this_app_install true, only the final HideViews runs.
     */
    private void AdMobConsent()
    {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are treated as removed regardless of the stored value
        final boolean this_app_install = true;
        if (this_app_install == false)
        {
            if (eu_consent_Class.isOnline(this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER", false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                    {
                        AdsProcess();
                    }
                    else
                    {
                        eu_consent_Class.DoConsentProcess(this,activity);
                    }
                }
                else
                {
                    AdsProcess();
                }
            }
            else
            {
                HideViews();
            }
        }
        else
        {
            HideViews();
        }
    }

    /**
     * Ads load only when the stored GOOGLE_PLAY_STORE_USERS_ONLY flag is true; otherwise the ad
     * area is hidden.
     */
    private void AdsProcess()
    {
        boolean admob_play_store = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (admob_play_store == true)
        {
            LoadAd();
        }
        else
        {
            HideViews();
        }
    }

    private void HideViews()
    {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    /**
     * Builds the banner and interstitial requests, adds the banner to the ad area and starts
     * loading the interstitial. Any exception is printed.
     */
    private void LoadAd()
    {
        try
        {
            //banner ad
            Bundle extras = new Bundle();
            // "npa" = "1" is the AdMob extra for non-personalized ads. It is attached to both
            // requests only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (show_non_personalize_ads == true)
            {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            AdView admob_banner = new AdView(this);
            admob_banner.setAdSize(getAdSize());
            admob_banner.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            admob_banner.loadAd(banner_adRequest);
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admob_banner);

            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            admob_interstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {

                }
                @Override
                public void onAdFailedToLoad(int errorCode) { }
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    NextScreen();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The adaptive banner width is in dp: pixel width divided by density, truncated. For example,
     * 1080 px at density 2.75 gives 392.7, so 392.
     */
    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Every path ends in FinalActivity. It opens at once if the interstitial is missing or not
     * loaded yet, otherwise after the ad closes through onAdClosed.
     */
    private void ShowInterstitialAd()
    {
        if(admob_interstitial!=null)
        {
            if (admob_interstitial.isLoaded())
            {
                admob_interstitial.show();
            }
            else
            {
                NextScreen();
            }
        }
        else
        {
            NextScreen();
        }
    }
    /**
     * finish() removes this screen, so pressing back in FinalActivity does not return here.
     */
    private void NextScreen()
    {
        Intent intent = new Intent(ImageFilterActivity.this, FinalActivity.class);
        startActivity(intent);
        finish();
    }


}
