/*
 * Audience Network's AbstractAdListener also has empty click and impression callbacks; only these
 * two are kept here.
 */
package com.facebook.ads;

/**
 * Stand-in for the Audience Network banner listener (the ad service is not rebuilt).
 */
public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError error) {
    }

    public void onAdLoaded(Ad ad) {
    }
}
