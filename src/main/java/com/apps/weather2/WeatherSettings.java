package com.apps.weather2;

/**
 * The settings service under the name WeatherSettingsManager implements; every member is in
 * AppSettings.
 */
public interface WeatherSettings extends AppSettings {
}
