/*
 * A Robolectric test used as a runnable program. It prints the server address, how the first
 * refresh ended, and the toast of a refresh of the saved city. It then prints the last script of
 * each day map and, once they are filled, the texts of the four graph titles.
 */
package com.mobilesoft;

import android.widget.TextView;

import com.apps.weather.WeatherManager;
import com.mobilesoft.braziliaweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's launcher, not part of the test run: starts the weather server stand-in,
 * launches MainActivity against it, waits for the first refresh, asks for the current weather of
 * the saved city, and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The four title views that are printed, in order.
     */
    private static final int[] TITLES = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};

    @Test
    public void run() throws Exception {
        System.out.println("Weather server stand-in on " + AppRunner.address());
        MainActivity activity = AppRunner.launch();
        // Launch ends on either a drawn day map or a toast, so no toast means that the map was
        // drawn and no message was shown.
        System.out.println("\nRefresh: " + (ShadowToast.getLatestToast() == null ? "done" : ShadowToast.getTextOfLatestToast()));
        new WeatherManager(activity).refreshCityWeather(AppRunner.settings().getCityName());
        AppRunner.await(() -> ShadowToast.getLatestToast() != null);
        System.out.println("Message shown: " + ShadowToast.getTextOfLatestToast());
        for (int day = 0; day < MainActivity.DAY_MAPS.length; day++) {
            System.out.println("Day map " + (day + 1) + ": " + AppRunner.lastScript(activity, MainActivity.DAY_MAPS[day]));
        }
        // Only text1 is awaited; the other three titles are read straight after, on the
        // expectation that they are filled by then.
        AppRunner.await(() -> ((TextView) activity.findViewById(R.id.text1)).length() > 0);
        for (int title : TITLES) {
            System.out.println("Graphs: " + ((TextView) activity.findViewById(title)).getText());
        }
    }
}
