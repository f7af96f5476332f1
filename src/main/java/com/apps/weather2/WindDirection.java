/*
 * Order matters: getWindDirectionFromDegrees indexes these by degrees divided by 45.
 */
package com.apps.weather2;

/**
 * Wind directions, clockwise from north in steps of 45 degrees.
 */
public enum WindDirection {
    N, NE, E, SE, S, SW, W, NW
}
