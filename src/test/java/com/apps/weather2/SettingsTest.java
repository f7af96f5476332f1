/*
 * Checks that WeatherSettingsManager reads units and city names from the default SharedPreferences
 * when MainActivity starts, and that later preference writes reach its observers. A WeatherManager
 * is already among the observers after launch, and the list is read by reflection. A test observer
 * then proves that a change is delivered on the main thread.
 */
package com.apps.weather2;

import static com.mobilesoft.AppRunner.await;
import static com.mobilesoft.AppRunner.field;
import static com.mobilesoft.AppRunner.launch;
import static com.mobilesoft.AppRunner.savePreference;
import static com.mobilesoft.AppRunner.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.apps.weather.WeatherManager;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void attachReadsTheSavedSettingsAndChangesReachTheObservers() throws Exception {
        // These are saved before launch, so they are the values read when the activity attaches.
        savePreference("temperature", "f");
        savePreference("wind", "mph");
        savePreference("brazildisplayedfavoriscity", "Recife");
        launch();
        WeatherSettingsManager settings = settings();
        assertEquals(TemperatureUnit.F, settings.getTemperatureUnit());
        assertEquals(WindUnit.MPH, settings.getWindUnit());
        assertEquals("Recife", settings.getFavorisCityName());
        assertTrue(((Collection<?>) field(settings, "observers")).stream().anyMatch(o -> o instanceof WeatherManager));
        // A one-element array lets the lambda record a value, since a captured local must be
        // effectively final.
        final String[] seen = new String[1];
        settings.addObserver(() -> {
            // Calls from any other thread are ignored, so if the change were not delivered on the
            // main looper, seen would stay null and the await would time out after 30 seconds.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                seen[0] = settings.getCityName();
            }
        });

        savePreference("brazilcityname", "Salvador");
        await(() -> "Salvador".equals(seen[0]));

        assertEquals("Salvador", settings.getCityName());
    }

    @Test
    public void unitsFollowTheirSettings() throws Exception {
        launch();
        WeatherSettingsManager settings = settings();
        // With nothing saved, the units default to C and KMPH.
        assertEquals(TemperatureUnit.C, settings.getTemperatureUnit());
        assertEquals(WindUnit.KMPH, settings.getWindUnit());

        savePreference("temperature", "f");
        savePreference("wind", "mph");
        // The units are read back with no looper run in between, so a change must already show on
        // the next getter call.
        assertEquals(TemperatureUnit.F, settings.getTemperatureUnit());
        assertEquals(WindUnit.MPH, settings.getWindUnit());

        savePreference("temperature", "c");
        savePreference("wind", "kmph");
        assertEquals(TemperatureUnit.C, settings.getTemperatureUnit());
        assertEquals(WindUnit.KMPH, settings.getWindUnit());
    }
}
