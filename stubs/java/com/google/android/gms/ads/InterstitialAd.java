/*
 * AdMob's InterstitialAd requires an ad unit id before loadAd, loads over the network and may
 * fail, and its show opens a full-screen ad, calling onAdClosed only when the user dismisses it.
 * Here the id is ignored, a load always succeeds and calls onAdLoaded from inside loadAd, and show
 * calls onAdClosed before it returns. A show with nothing loaded does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial (the ad service is not rebuilt): a load succeeds at once with
 * a blank ad, which is loaded from then until it is shown, and a show ends at once, telling the
 * listener that the ad has closed. Nothing is fetched.
 */
public class InterstitialAd {

    private AdListener listener;

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. */
    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
