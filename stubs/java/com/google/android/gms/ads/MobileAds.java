// Stand-in for Google Mobile Ads' MobileAds: no ad network is reached here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * applicationId is ignored here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
