package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob adapter (the ad service is not rebuilt): the key under which an ad request
 * carries AdMob's own extras.
 */
public class AdMobAdapter {
}
