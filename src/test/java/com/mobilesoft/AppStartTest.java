/*
 * After launch, checks that MoonData is registered in ServiceLocator, that the settings hold the
 * launched activity itself, and that the CityRegistry the settings read already holds Brasilia
 * once the first refresh has ended.
 */
package com.mobilesoft;

import static com.mobilesoft.AppRunner.city;
import static com.mobilesoft.AppRunner.launch;
import static com.mobilesoft.AppRunner.settings;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.apps.util.ServiceLocator;
import com.apps.weather2.MoonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRegistersTheServicesAndAttachesTheActivity() throws Exception {
        MainActivity activity = launch();

        assertNotNull(ServiceLocator.getService(MoonData.class.getName()));
        assertSame(activity, settings().getActivity());
        // the registry the feed filled is the one the settings read
        assertNotNull(city("Brasilia"));
    }
}
