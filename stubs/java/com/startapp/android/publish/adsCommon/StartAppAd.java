// Stand-in for the StartApp SDK's StartAppAd: no ad network is reached, so showing an ad only logs.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public enum AdMode { AUTOMATIC }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    /**
     * Shows no exit ad here, unlike the SDK.
     */
    public static void onBackPressed(Context context) {
    }

    public void onBackPressed() {
    }

    public void loadAd() {
    }

    public void loadAd(AdMode mode) {
    }

    public boolean showAd() {
        Log.i("StartAppAd", "no ad to show");
        return false;
    }
}
