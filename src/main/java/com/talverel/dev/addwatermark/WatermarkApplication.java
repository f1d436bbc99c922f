package com.talverel.dev.addwatermark;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Named in the manifest. FastSave is read from the first screen on, so it is set up here,
 * before any activity starts.
 */
public class WatermarkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
