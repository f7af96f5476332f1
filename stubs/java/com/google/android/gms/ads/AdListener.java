/*
 * Only three of the AdMob listener's empty callbacks are kept; opened, clicked and impression are
 * dropped.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob listener (the ad service is not rebuilt).
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
