/*
 * Keeps per-day illumination, phase, coefs and fishing values, each in its own EnumMap keyed by
 * Day. Each setter locks the instance and replaces any value already stored for that day; NONE is
 * accepted as a key. MeteoMaroc registers one instance.
 */
package com.apps.weather2;

import java.util.EnumMap;
import java.util.Map;

/**
 * Moon and tide values of the seven forecast days.
 */
public class MoonData {

    private final Map<Day, Integer> illumination = new EnumMap<Day, Integer>(Day.class);

    private final Map<Day, MoonPhase> phases = new EnumMap<Day, MoonPhase>(Day.class);

    private final Map<Day, Integer> coefs = new EnumMap<Day, Integer>(Day.class);

    private final Map<Day, Integer> fishing = new EnumMap<Day, Integer>(Day.class);

    public synchronized void setIllumination(Day day, int value) {
        illumination.put(day, value);
    }

    public synchronized void setMoonPhase(Day day, MoonPhase phase) {
        phases.put(day, phase);
    }

    public synchronized void setCoef(Day day, int value) {
        coefs.put(day, value);
    }

    public synchronized void setFishing(Day day, int value) {
        fishing.put(day, value);
    }
}
