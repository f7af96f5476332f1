/*
 * Holds one city search result with a name, a nearby place and a postal code, each set separately;
 * AppSettings.setItems takes a list of these.
 */
package com.apps.weather2;

/**
 * A city found by the city search.
 */
public class CityInfo {

    private String name;

    private String nearby;

    private String postalCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
