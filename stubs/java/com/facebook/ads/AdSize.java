/*
 * Holds no width or height, unlike Audience Network's AdSize, which carries its banner dimensions.
 */
package com.facebook.ads;

/**
 * Stand-in for the Audience Network banner size (the ad service is not rebuilt).
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
