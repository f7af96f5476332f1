package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob listener (the ad service is not rebuilt): a() is told when an ad has
 * loaded, b() when an interstitial has closed.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void b() {
    }
}
