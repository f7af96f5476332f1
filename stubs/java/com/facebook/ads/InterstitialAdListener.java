package com.facebook.ads;

/**
 * Stand-in for the Audience Network interstitial listener (the ad service is not rebuilt): a(Ad) is
 * told when an ad has loaded; the stand-ins call no other member.
 */
public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
