/*
 * Order matters: WeatherUtils.getCondition maps code n to index n minus one.
 */
package com.apps.weather2;

/**
 * Weather conditions; the feed's cd codes 1 to 5 name them in this order.
 */
public enum WeatherCondition {
    SUNNY, PARTLY_CLOUDY, CLOUDY, RAIN, STORM
}
