/*
 * Maps a city name to its City2. Both methods lock the registry, and adding under an existing name
 * replaces that city. MeteoMaroc registers one instance.
 */
package com.apps.weather2;

import java.util.HashMap;
import java.util.Map;

/**
 * The cities of the feed, by name.
 */
public class CityRegistry {

    private final Map<String, City2> cities = new HashMap<String, City2>();

    public synchronized void addCity(String name, City2 city) {
        cities.put(name, city);
    }

    public synchronized City2 getCity(String name) {
        return cities.get(name);
    }
}
