package com.facebook.ads;

/**
 * Stand-in for the Audience Network interstitial listener (the ad service is not rebuilt): a(Ad) is
 * told when an ad has loaded, b(Ad) when it is shown, c(Ad) when it is closed; d and e are never
 * called.
 */
public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
