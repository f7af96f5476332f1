/*
 * Checks the javascript: URL that MainActivity loads into its day-map WebViews for each display
 * mode and period. script rebuilds the exact expected URL for the santos element, and saoPaulo
 * reads the forecast that place is derived from, with the day category taken from CategoryIcons
 * and the settings. Each setter is followed at once by lastScript with no await, so the tests
 * expect the map to be redrawn within the setter call.
 */
package com.apps.weather2;

import static com.mobilesoft.AppRunner.city;
import static com.mobilesoft.AppRunner.lastScript;
import static com.mobilesoft.AppRunner.launch;
import static com.mobilesoft.AppRunner.savePreference;
import static com.mobilesoft.AppRunner.settings;
import static org.junit.Assert.assertEquals;

import com.apps.util.CategoryIcons;
import com.apps.views.DisplayMode;
import com.mobilesoft.MainActivity;
import com.mobilesoft.braziliaweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The last place of the day map is Santos, which shows the forecast of Sao Paulo with an offset of 3.
 */
@RunWith(RobolectricTestRunner.class)
public class DayMapsTest {

    /**
     * The whole URL is compared, so any change in the spacing or order of the app's string breaks
     * the test: the first child gets the value image, the first child of the second child gets the
     * icon, and the third child gets the bare number.
     */
    private static String script(String valueImage, String icon, int value) {
        return "javascript:(function () {  var parent = document.getElementById('santos'); var child = parent.children[0];"
                + "  child.src ='" + valueImage + "'; parent.children[1].children[0].src= '" + icon
                + "';  parent.children[2].innerHTML = " + value + ";})()";
    }

    private static Forecast saoPaulo(Day day, DayPart part) {
        return city("Sao Paulo").getForecast(CategoryIcons.getDayCategory(day, settings()), part);
    }

    @Test
    public void weatherConditionShowsEachPlaceTemperature() throws Exception {
        MainActivity activity = launch();
        Forecast night = saoPaulo(Day.DAY_ONE, DayPart.NIGHT);
        // Night icons end in _night and noon icons in _day, so a SUNNY condition at night gives
        // images/sunny_night.png.
        String icon = "images/" + night.getCondition().name().toLowerCase() + "_night.png";

        settings().setDisplayMode(DisplayMode.WEATHER_CONDITION);
        // The offset of 3 is applied before the image is picked, so a forecast of 22 shows 25 and
        // the image for 25.
        int value = night.getTemperature() + 3;
        assertEquals(script(CategoryIcons.getTemperatureImage(value), icon, value), lastScript(activity, R.id.webview));

        savePreference("temperature", "f");
        settings().setDisplayMode(DisplayMode.WEATHER_CONDITION);
        // After the unit is switched to f, only the displayed number goes through toFahrenheit;
        // the image is still chosen from the Celsius value.
        assertEquals(script(CategoryIcons.getTemperatureImage(value), icon, CategoryIcons.toFahrenheit(value)),
                lastScript(activity, R.id.webview));
    }

    @Test
    public void eachModeAndPeriodShowsItsValue() throws Exception {
        MainActivity activity = launch();
        Forecast night = saoPaulo(Day.DAY_ONE, DayPart.NIGHT);

        settings().setDisplayMode(DisplayMode.WIND);
        // Wind uses an offset of 6 and a direction icon, so a speed of 10 from SE shows 16 with
        // images/dir_se.png.
        int wind = night.getWindSpeed() + 6;
        assertEquals(script(CategoryIcons.getWindImage(wind),
                "images/dir_" + night.getWindDirection().name().toLowerCase() + ".png", wind),
                lastScript(activity, R.id.webview));

        settings().setDisplayMode(DisplayMode.POP);
        // Probability of precipitation is shown with no offset.
        assertEquals(script(CategoryIcons.getPopImage(night.getPop()), CategoryIcons.getPopIcon(night.getPop()),
                night.getPop()), lastScript(activity, R.id.webview));

        settings().setDisplayMode(DisplayMode.HUMIDITY);
        int temperature = night.getTemperature() + 3;
        // Humidity mode keeps the temperature image, plus 3, but shows the humidity icon and
        // humidity plus 9, so 70 shows 79.
        assertEquals(script(CategoryIcons.getTemperatureImage(temperature),
                CategoryIcons.getHumidityIcon(night.getHumidity()), night.getHumidity() + 9),
                lastScript(activity, R.id.webview));

        settings().setDisplayMode(DisplayMode.WEATHER_CONDITION);
        // A day-two noon period is drawn in the second day map, so this script is read from
        // webview2 and not webview.
        settings().setDayPeriod(Day.DAY_TWO, DayPart.NOON);
        Forecast noon = saoPaulo(Day.DAY_TWO, DayPart.NOON);
        int value = noon.getTemperature() + 3;
        assertEquals(script(CategoryIcons.getTemperatureImage(value),
                "images/" + noon.getCondition().name().toLowerCase() + "_day.png", value),
                lastScript(activity, R.id.webview2));
    }
}
