/*
 * Only SMART_BANNER exists here, with no dimensions, whereas AdMob's AdSize has many sized
 * constants.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob banner size (the ad service is not rebuilt): only the size the app names.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
