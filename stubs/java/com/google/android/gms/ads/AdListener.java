// Stand-in for Google Mobile Ads' AdListener: the callbacks of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
