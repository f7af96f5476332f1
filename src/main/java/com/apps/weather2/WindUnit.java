/*
 * Returned by AppSettings.getWindUnit.
 */
package com.apps.weather2;

/**
 * Wind units of the "wind" setting (kmph, mph).
 */
public enum WindUnit {
    KMPH, MPH
}
