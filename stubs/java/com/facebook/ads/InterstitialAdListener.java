/*
 * All six callbacks are declared here directly, whereas Audience Network's interface inherits the
 * first four from its AdListener.
 */
package com.facebook.ads;

/**
 * Stand-in for the Audience Network interstitial listener (the ad service is not rebuilt): the
 * stand-ins call only onAdLoaded.
 */
public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
