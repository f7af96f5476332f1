package com.facebook.ads;

/**
 * Stand-in for the Audience Network banner listener (the ad service is not rebuilt): a(Ad) is told
 * when an ad has loaded.
 */
public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError error) {
    }

    public void a(Ad ad) {
    }
}
