/*
 * AdMob's AdView throws IllegalStateException when loadAd is called before the size and ad unit id
 * are set, loads over the network, and may call onAdFailedToLoad. Here both setters are ignored,
 * nothing is checked, and loadAd calls onAdLoaded at once, from inside the call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob banner (the ad service is not rebuilt): a blank view whose load succeeds
 * at once and tells its listener; nothing is fetched.
 */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
