// Stand-in for the Google Mobile Ads SDK (not served by any registry here): ad event callbacks, all no-ops.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
