/*
 * For F, CategoryIcons.toFahrenheit converts a Celsius value.
 */
package com.apps.weather2;

/**
 * Temperature units of the "temperature" setting (c, f).
 */
public enum TemperatureUnit {
    C, F
}
