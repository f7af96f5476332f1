/*
 * Implemented by DayForecast2 and returned by City2.getForecast; callers read a slot only through
 * these getters.
 */
package com.apps.weather2;

/**
 * The values of one forecast slot that the day maps show.
 */
public interface Forecast {

    int getTemperature();

    WeatherCondition getCondition();

    int getWindSpeed();

    WindDirection getWindDirection();

    /** Probability of precipitation, in percent. */
    int getPop();

    int getHumidity();
}
