/*
 * EnumMap keys in DayForecast follow this order, so NIGHT sorts last.
 */
package com.apps.weather2;

/**
 * The four slots of a forecast day: hr 06, 12, 18 and 00 of the feed.
 */
public enum DayPart {
    MORNING, NOON, EVENING, NIGHT
}
