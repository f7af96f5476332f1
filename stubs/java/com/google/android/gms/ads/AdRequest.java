package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request (the ad service is not rebuilt): it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
