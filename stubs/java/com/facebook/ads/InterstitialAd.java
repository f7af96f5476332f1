package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network interstitial (the ad service is not rebuilt): a() loads a blank
 * ad at once, c() is true from then until d() shows it, and a show ends at once. Nothing is fetched.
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
    public void a() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean c() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. */
    public void d() {
        loaded = false;
    }
}
