/*
 * Set and read through AppSettings setMode and getMode.
 */
package com.mobilesoft;

/**
 * Map modes.
 */
public enum MapMode {
    NONE
}
