/*
 * DAY_ONE has ordinal 0; CategoryIcons.getDayCategory adds the ordinal in days.
 */
package com.apps.weather2;

/**
 * The seven days of the forecast, and none.
 */
public enum Day {
    DAY_ONE, DAY_TWO, DAY_THREE, DAY_FOUR, DAY_FIVE, DAY_SIX, DAY_SEVEN, NONE
}
