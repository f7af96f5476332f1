/*
 * Calls WeatherManager.refreshCityWeather against the local WeatherServer and checks the result on
 * the City2 objects held by the shared CityRegistry. Each test waits for a toast while the main
 * looper runs, because the toast is what marks the end of a refresh, whether it succeeded or
 * failed. A known city must have every observation field set, while an unknown one must leave the
 * time field of every city null.
 */
package com.apps.weather;

import static com.mobilesoft.AppRunner.await;
import static com.mobilesoft.AppRunner.city;
import static com.mobilesoft.AppRunner.cityNames;
import static com.mobilesoft.AppRunner.field;
import static com.mobilesoft.AppRunner.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apps.weather2.City2;
import com.apps.weather2.WeatherCondition;
import com.apps.weather2.WindDirection;
import com.mobilesoft.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ObservationTest {

    @Test
    public void cityObservationIsWrittenOnTheCity() throws Exception {
        MainActivity activity = launch();

        new WeatherManager(activity).refreshCityWeather("Rio de Janeiro");
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Mise \u00e0 jour effectu\u00e9e avec succ\u00e9s ", ShadowToast.getTextOfLatestToast());
        // The expected values below are those of the data the server was started with in
        // AppRunner.address.
        City2 rio = city("Rio de Janeiro");
        assertEquals(WeatherCondition.SUNNY, field(rio, "condition"));
        assertEquals(31, field(rio, "temperature"));
        assertEquals("Humidit\ufffd :74%", field(rio, "humidity"));
        // Only the shape is checked, two digits, a colon and two digits: 14:05 matches, 9:05 does
        // not.
        assertTrue(((String) field(rio, "time")).matches("\\d\\d:\\d\\d"));
        assertEquals(15, field(rio, "precipitation"));
        assertEquals("Ensoleill\u00e9", field(rio, "conditionText"));
        assertEquals(1012, field(rio, "pressure"));
        assertEquals(11, field(rio, "uvIndex"));
        assertEquals(16, field(rio, "windSpeed"));
        assertEquals(WindDirection.SE, field(rio, "windDirection"));
    }

    @Test
    public void unknownCityShowsTheErrorAndChangesNoCity() throws Exception {
        MainActivity activity = launch();

        new WeatherManager(activity).refreshCityWeather("Atlantis");
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("erreur lors le mise \u00e0 jour  ", ShadowToast.getTextOfLatestToast());
        // cityNames lists every city in the server's data, so a null time on each shows that no
        // city was written, not only that Atlantis was missing.
        for (String name : cityNames()) {
            assertNull(field(city(name), "time"));
        }
    }
}
