/*
 * Unlike Audience Network's banner, this one ignores the placement id and size, fetches nothing,
 * never calls onError, and calls onAdLoaded at once from inside loadAd instead of after a network
 * load.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network banner (the ad service is not rebuilt): a blank view whose
 * load succeeds at once and tells its listener; nothing is fetched.
 */
public class AdView extends View implements Ad {

    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }
}
