/*
 * Turns the feed's text codes and degree values into the enums and image paths the app uses.
 */
package com.apps.util;

import com.apps.weather2.WeatherCondition;
import com.apps.weather2.WindDirection;

import java.util.Locale;

/**
 * Reads the feed's codes.
 */
public final class WeatherUtils {

    private WeatherUtils() {
    }

    /**
     * The condition of a cd code, "1" to "5".
     */
    public static WeatherCondition getCondition(String code) {
        // "3" gives index 2, CLOUDY; "0" or "6" fall outside the five constants and throw, and
        // non-numeric text throws NumberFormatException.
        return WeatherCondition.values()[Integer.parseInt(code.trim()) - 1];
    }

    /**
     * The direction of a compass text such as "NE".
     */
    public static WindDirection getWindDirection(String text) {
        return WindDirection.valueOf(text.trim().toUpperCase(Locale.ROOT));
    }

    public static WindDirection getWindDirectionFromDegrees(int degrees) {
        WindDirection[] directions = WindDirection.values();
        // floorMod maps negatives into 0 to 359. 135 gives 3, SE; 350 gives 7.78, rounded to 8,
        // and % 8 wraps it to N.
        return directions[Math.round(Math.floorMod(degrees, 360) / 45f) % directions.length];
    }

    /**
     * The image of a temperature text in degrees Celsius, such as "27".
     */
    public static String getTemperatureIcon(String text) {
        return CategoryIcons.getTemperatureImage(Integer.parseInt(text.trim()));
    }
}
