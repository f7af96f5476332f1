/*
 * Pairs the feed's text for one temperature with its image path; both are fixed at construction.
 */
package com.apps.weather2;

/**
 * A temperature of a forecast day as the feed writes it, with its image.
 */
public class Temperature {

    private final String text;

    private final String icon;

    public Temperature(String text, String icon) {
        this.text = text;
        this.icon = icon;
    }
}
