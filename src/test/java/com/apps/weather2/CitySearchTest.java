/*
 * Calls searchCity on the shared WeatherSettingsManager and counts the items it lists once a toast
 * appears. A partial name matches every city whose name holds it, and a name with no match gives
 * an empty list.
 */
package com.apps.weather2;

import static com.mobilesoft.AppRunner.await;
import static com.mobilesoft.AppRunner.launch;
import static com.mobilesoft.AppRunner.settings;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {

    @Test
    public void searchListsTheCitiesThatHoldTheText() throws Exception {
        launch();

        settings().searchCity("Rio");
        await(() -> ShadowToast.getLatestToast() != null);

        // Rio de Janeiro and Rio Branco
        assertEquals(2, settings().getItems().size());
        assertEquals("Mise \u00e0 jour effectu\u00e9e avec succ\u00e9s ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithoutMatchGivesAnEmptyList() throws Exception {
        launch();

        settings().searchCity("Atlantis");
        // Any toast ends the wait and its text is not checked here, so an error toast also leads
        // to the empty-list check.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(0, settings().getItems().size());
    }
}
