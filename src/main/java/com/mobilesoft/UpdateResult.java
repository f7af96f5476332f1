/*
 * Returned by WeatherManager.refresh; MainActivity treats every value but SUCCESS alike.
 */
package com.mobilesoft;

/**
 * The outcome of a forecast refresh.
 */
public enum UpdateResult {
    SUCCESS, FAILED, FAILED_DATA_NOT_UP_TO_DATE, FAILED_API_VERSION_OLD
}
