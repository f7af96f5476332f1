/*
 * Read and set through AppSettings getDisplayMode and setDisplayMode.
 */
package com.apps.views;

/**
 * What the day maps show.
 */
public enum DisplayMode {
    WEATHER_CONDITION, TIDE, EPHEMERIS, WIND, POP, HUMIDITY
}
