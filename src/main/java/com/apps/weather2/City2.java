/*
 * Declares one city's forecast store and current observation, which CityRegistry maps by name.
 * Forecasts are written per day key and read back per key and slot.
 */
package com.apps.weather2;

/**
 * A city: its forecast days, by the feed's day key, and its current observation.
 */
public interface City2 {

    void setName(String name);

    String getName();

    /**
     * day is the key that getDayForecast and getForecast later look up, such as the weekday name
     * built by CategoryIcons.getDayCategory; date is kept beside it.
     */
    void addForecast(String day, String date, DayForecast forecast);

    DayForecast getDayForecast(String day);

    /**
     * The slot of the day stored under that key, or null.
     */
    Forecast getForecast(String category, DayPart dayPart);

    void setCondition(WeatherCondition condition);

    void setTemperature(int temperature);

    void setHumidity(String humidity);

    void setTime(String time);

    void setPrecipitation(int precipitation);

    void setConditionText(String conditionText);

    void setPressure(int pressure);

    void setUvIndex(int uvIndex);

    void setWindSpeed(int windSpeed);

    void setWindDirection(WindDirection windDirection);
}
