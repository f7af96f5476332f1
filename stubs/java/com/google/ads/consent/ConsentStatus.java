/*
 * The consent SDK's NON_PERSONALIZED value does not exist here, only UNKNOWN and PERSONALIZED.
 */
package com.google.ads.consent;

/**
 * Stand-in for the consent status of the ad consent service (not rebuilt).
 */
public enum ConsentStatus {
    UNKNOWN,
    PERSONALIZED
}
