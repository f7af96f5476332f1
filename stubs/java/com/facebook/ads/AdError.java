package com.facebook.ads;

/**
 * Stand-in for an Audience Network error (the ad service is not rebuilt); the stand-ins never fail.
 */
public class AdError {
}
