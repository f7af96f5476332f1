/*
 * Collects stateless helpers for reading a whole stream as UTF-8 text, picking an ad provider from
 * a priority string, turning a Day into the feed's weekday key, converting Celsius and building
 * image paths. Most image paths come from band, which sorts a value into low, mid or high using
 * two thresholds. Conditions and wind directions use their lowercased enum name instead. Nothing
 * is cached or shared between calls.
 */
package com.apps.util;

import com.apps.weather2.AdProvider;
import com.apps.weather2.AppSettings;
import com.apps.weather2.Day;
import com.apps.weather2.WeatherCondition;
import com.apps.weather2.WindDirection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Locale;

/**
 * Helpers of the feeds and the day maps. The images are paths relative to the day-map page in the
 * assets.
 */
public final class CategoryIcons {

    private CategoryIcons() {
    }

    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are gathered first and decoded once at the end, so a UTF-8 character split across
        // two reads still decodes whole. The stream is left open for the caller.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    /**
     * The provider whose first letter stands at that index of the priority, such as F in "FAAF".
     */
    public static AdProvider getProvider(String priority, int index) {
        // index must lie within priority or charAt throws. The match is case-sensitive, so a
        // letter that starts no AdProvider name, such as 'a', returns null; with shared initials,
        // the first constant in declaration order would win.
        char letter = priority.charAt(index);
        for (AdProvider provider : AdProvider.values()) {
            if (provider.name().charAt(0) == letter) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The day key of the feed for that day: the name of its weekday, counted from the feed's date.
     */
    public static String getDayCategory(Day day, AppSettings settings) {
        // Parses the ISO date and adds the ordinal: DAY_THREE, ordinal 2, on a feed date that is a
        // Monday gives "WEDNESDAY". NONE, ordinal 7, gives the feed date's own weekday.
        return LocalDate.parse(settings.getCurrentDate()).plusDays(day.ordinal()).getDayOfWeek().name();
    }

    public static int toFahrenheit(int celsius) {
        // celsius * 9 is an int and 5f makes the division float: 31 gives 279 / 5 = 55.8, plus 32
        // is 87.8, which rounds to 88.
        return Math.round(celsius * 9 / 5f + 32);
    }

    public static String getTemperatureImage(int celsius) {
        return band("temp", celsius, 15, 25);
    }

    public static String getConditionIcon(WeatherCondition condition, boolean daylight) {
        // RAIN at night gives images/rain_night.png.
        return "images/" + condition.name().toLowerCase(Locale.ROOT) + (daylight ? "_day" : "_night") + ".png";
    }

    public static String getWindImage(int speed) {
        return band("wind", speed, 15, 35);
    }

    public static String getWindDirectionIcon(WindDirection direction) {
        return "images/dir_" + direction.name().toLowerCase(Locale.ROOT) + ".png";
    }

    public static String getPopImage(int pop) {
        return band("pop", pop, 30, 70);
    }

    public static String getPopIcon(int pop) {
        return band("popicon", pop, 30, 70);
    }

    public static String getHumidityIcon(int humidity) {
        return band("humidity", humidity, 40, 70);
    }

    private static String band(String name, int value, int low, int high) {
        // low starts mid and high starts high: with 30 and 70, 29 is low, 30 is mid and 70 is
        // high.
        return "images/" + name + (value < low ? "_low" : value < high ? "_mid" : "_high") + ".png";
    }
}
