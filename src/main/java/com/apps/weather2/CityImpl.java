/*
 * Holds one city's forecast days and current observation. addForecast stores the day and its date
 * text under the same key in two maps, replacing any earlier entry for that key. getForecast first
 * looks the day up, then asks it for the slot. The map methods lock the instance, so a refresh
 * thread can write while the UI thread reads.
 */
package com.apps.weather2;

import java.util.HashMap;
import java.util.Map;

public class CityImpl implements City2 {

    private String name;

    /**
     * Keyed by the feed's day key, for example "MONDAY" from CategoryIcons.getDayCategory.
     */
    private final Map<String, DayForecast> days = new HashMap<String, DayForecast>();

    /**
     * Uses the same keys as days; written only in addForecast.
     */
    private final Map<String, String> dates = new HashMap<String, String>();

    private WeatherCondition condition;

    private int temperature;

    /**
     * Kept as the feed's text, unlike the int humidity of a slot.
     */
    private String humidity;

    private String time;

    private int precipitation;

    private String conditionText;

    private int pressure;

    private int uvIndex;

    private int windSpeed;

    private WindDirection windDirection;

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized void addForecast(String day, String date, DayForecast forecast) {
        days.put(day, forecast);
        dates.put(day, date);
    }

    @Override
    public synchronized DayForecast getDayForecast(String day) {
        return days.get(day);
    }

    @Override
    public Forecast getForecast(String category, DayPart dayPart) {
        // Takes and releases this object's lock inside getDayForecast before getHour takes the
        // day's own lock, so the two locks are never held together.
        DayForecast day = getDayForecast(category);
        // Null when no day is stored under the key or when the day has no slot for that part.
        return day == null ? null : day.getHour(dayPart);
    }

    @Override
    public void setCondition(WeatherCondition condition) {
        this.condition = condition;
    }

    @Override
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void setPrecipitation(int precipitation) {
        this.precipitation = precipitation;
    }

    @Override
    public void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    @Override
    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    @Override
    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    @Override
    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public void setWindDirection(WindDirection windDirection) {
        this.windDirection = windDirection;
    }
}
