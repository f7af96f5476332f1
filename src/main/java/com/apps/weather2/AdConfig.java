/*
 * Stored and read through AppSettings; getAdUnitId returns null while the field is unset.
 */
package com.apps.weather2;

/**
 * The ad configuration: the AdMob unit id to use instead of the default one.
 */
public class AdConfig {

    private String adUnitId;

    public String getAdUnitId() {
        return adUnitId;
    }
}
