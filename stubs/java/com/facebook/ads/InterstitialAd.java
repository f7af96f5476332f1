/*
 * Audience Network's interstitial loads over the network and may report onError, and its show
 * opens a full-screen ad and calls onInterstitialDisplayed and onInterstitialDismissed. Here
 * loadAd succeeds at once and calls onAdLoaded from inside the call, and show only clears the
 * loaded flag, even when no ad is loaded, without telling the listener.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network interstitial (the ad service is not rebuilt): a load gives a
 * blank ad at once, which is loaded from then until it is shown, and a show ends at once. Nothing
 * is fetched.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. */
    public void show() {
        loaded = false;
    }
}
