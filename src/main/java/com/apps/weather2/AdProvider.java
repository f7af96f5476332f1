/*
 * Declaration order matters, since getProvider returns the first constant whose initial matches.
 */
package com.apps.weather2;

/**
 * The ad networks, named in the feed by their first letter.
 */
public enum AdProvider {
    ADMOB, FACEBOOK, MOPUB
}
