/*
 * Holds one forecast day: sunrise and sunset text, four Temperature values and at most one
 * DayForecast2 per DayPart. addHour replaces any slot already stored for that part. getHour is
 * package-private, is what CityImpl.getForecast calls, and returns null for a part never added.
 * Both methods lock the instance, so slots can be added while another thread reads.
 */
package com.apps.weather2;

import java.util.EnumMap;
import java.util.Map;

/**
 * One forecast day of a city: sun times, the four temperatures of the day and its four slots.
 */
public class DayForecast {

    private String sunrise;

    private String sunset;

    private Temperature temperature1;

    private Temperature temperature2;

    private Temperature temperature3;

    private Temperature temperature4;

    /**
     * EnumMap keeps parts in DayPart order and throws on a null key.
     */
    private final Map<DayPart, DayForecast2> hours = new EnumMap<DayPart, DayForecast2>(DayPart.class);

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTemperature1(Temperature temperature) {
        this.temperature1 = temperature;
    }

    public void setTemperature2(Temperature temperature) {
        this.temperature2 = temperature;
    }

    public void setTemperature3(Temperature temperature) {
        this.temperature3 = temperature;
    }

    public void setTemperature4(Temperature temperature) {
        this.temperature4 = temperature;
    }

    public synchronized void addHour(DayPart dayPart, DayForecast2 forecast) {
        hours.put(dayPart, forecast);
    }

    synchronized DayForecast2 getHour(DayPart dayPart) {
        return hours.get(dayPart);
    }
}
