/*
 * Declares the single callback that AppSettings.addObserver registers.
 */
package com.apps.weather2;

/**
 * Told of every change of the settings.
 */
public interface DataObserver {

    void onDataChanged();
}
