/*
 * AdMob's AdRequest can be read back with getNetworkExtrasBundle, and its builder also takes
 * keywords, test devices and content URLs. This stub has no getter, so the extras are reachable
 * only through the private networkExtras field. Its builder offers only addNetworkExtrasBundle,
 * which replaces any bundle given earlier for the same adapter class.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdMob ad request (the ad service is not rebuilt): it carries the extras bundles
 * given to its builder, each under its adapter class.
 */
public final class AdRequest {

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static final class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest(new HashMap<Class<?>, Bundle>(networkExtras));
        }
    }
}
