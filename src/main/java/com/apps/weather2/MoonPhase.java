/*
 * The eight phases are declared in cycle order, new moon first.
 */
package com.apps.weather2;

/**
 * Moon phases, as the feed's moonphase attributes name them.
 */
public enum MoonPhase {
    NEW_MOON, WAXING_CRESCENT, FIRST_QUARTER, WAXING_GIBBOUS, FULL_MOON, WANING_GIBBOUS, LAST_QUARTER,
    WANING_CRESCENT
}
