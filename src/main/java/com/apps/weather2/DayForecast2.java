/*
 * Holds the values of one slot of a forecast day, filled field by field through its setters and
 * read back through the Forecast interface. Nothing is checked, so unset int fields read 0 and
 * unset references read null until a setter runs.
 */
package com.apps.weather2;

/**
 * One slot (hr 00, 06, 12 or 18) of a forecast day.
 */
public class DayForecast2 implements Forecast {

    private WeatherCondition condition;

    private int temperature;

    private String day;

    /**
     * A value of 62 falls between 40 and 70 in CategoryIcons.getHumidityIcon and gives
     * humidity_mid.
     */
    private int humidity;

    /**
     * With CategoryIcons.getWindImage, 22 is at least 15 and under 35, so it gives wind_mid.
     */
    private int windSpeed;

    /**
     * WeatherUtils can derive this from a compass text or from degrees; it stays null until set.
     */
    private WindDirection windDirection;

    /**
     * A percent probability; getPop returns this same field, so setPrecipitation and getPop are
     * one value under two names.
     */
    private int precipitation;

    private float rainfall;

    private boolean windAlert;

    private boolean floodAlert;

    private DayPart dayPart;

    @Override
    public WeatherCondition getCondition() {
        return condition;
    }

    public void setCondition(WeatherCondition condition) {
        this.condition = condition;
    }

    @Override
    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    @Override
    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public WindDirection getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(WindDirection windDirection) {
        this.windDirection = windDirection;
    }

    @Override
    public int getPop() {
        return precipitation;
    }

    public void setPrecipitation(int precipitation) {
        this.precipitation = precipitation;
    }

    public void setRainfall(float rainfall) {
        this.rainfall = rainfall;
    }

    public void setWindAlert(boolean windAlert) {
        this.windAlert = windAlert;
    }

    public void setFloodAlert(boolean floodAlert) {
        this.floodAlert = floodAlert;
    }

    public void setDayPart(DayPart dayPart) {
        this.dayPart = dayPart;
    }
}
