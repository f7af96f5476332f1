/*
 * The default test feed gives SUMMER.
 */
package com.apps.weather2;

/**
 * The season the feed gives.
 */
public enum Season {
    WINTER, SUMMER
}
