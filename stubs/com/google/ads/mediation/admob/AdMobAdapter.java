// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only names the AdMob network for request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
