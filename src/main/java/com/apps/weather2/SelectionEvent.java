/*
 * Passed to AppSettings handleSelection and countSelection to name the action.
 */
package com.apps.weather2;

/**
 * User actions that count towards an interstitial.
 */
public enum SelectionEvent {
    ALERT_MENU_SELECTION, ARTCILE_SELECTION, MAP_MODE_SELECTION, MAP_SLIDING, MENU_SELECTION, PERIOD_SELECTION
}
