/*
 * Checks WeatherManager.refresh end to end against local test servers. The first test refreshes
 * with the default feed and checks the settings it fills. It then checks that every city has all
 * four slots for each of the seven days, checks one city's values and checks that the user id is
 * kept. The second rewrites two feed values to see their effect on the refresh delay and banner.
 * The third points the settings at servers that are down, outdated, missing or unreachable and
 * checks each result, including the fallback.
 */
package com.apps.weather;

import static com.mobilesoft.AppRunner.address;
import static com.mobilesoft.AppRunner.city;
import static com.mobilesoft.AppRunner.cityNames;
import static com.mobilesoft.AppRunner.field;
import static com.mobilesoft.AppRunner.launch;
import static com.mobilesoft.AppRunner.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.apps.util.CategoryIcons;
import com.apps.weather2.AdProvider;
import com.apps.weather2.Day;
import com.apps.weather2.DayPart;
import com.apps.weather2.Forecast;
import com.apps.weather2.Season;
import com.apps.weather2.WeatherCondition;
import com.apps.weather2.WeatherSettingsManager;
import com.apps.weather2.WindDirection;
import com.mobilesoft.MainActivity;
import com.mobilesoft.UpdateResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ForecastRefreshTest {

    @Test
    public void refreshFillsTheSettingsAndEveryCity() throws Exception {
        MainActivity activity = launch();
        WeatherSettingsManager settings = settings();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Read after launch's own refresh has stored an id; the default argument would only come
        // back if none had been stored, which the startsWith check below rules out.
        String userId = preferences.getString("brazilusrid", "brazilusrid");

        // A second, direct refresh on the test thread, so the assertions below see its finished
        // result.
        assertEquals(UpdateResult.SUCCESS, new WeatherManager(activity).refresh());

        assertTrue(settings.isSplashShown());
        // shareEnabled has no getter in AppSettings, so the field is read through AppRunner.field.
        assertEquals(true, field(settings, "shareEnabled"));
        assertEquals(Season.SUMMER, settings.getSeason());
        assertEquals(6, settings.getMorningHour());
        assertEquals(12, settings.getNoonHour());
        assertEquals(18, settings.getEveningHour());
        assertEquals(0, settings.getAdLevel(AdProvider.ADMOB));
        assertEquals(1, settings.getAdLevel(AdProvider.FACEBOOK));
        assertEquals(2, settings.getAdLevel(AdProvider.MOPUB));
        // getProvider reads this by index: index 0 is 'F' and index 1 is 'A', which gives ADMOB.
        assertEquals("FAAF", settings.getInterstitialPriority());
        assertEquals(3, settings.getFirstAdTrigger());
        assertEquals(5, settings.getNextAdTrigger());
        assertEquals(4, settings.getMaxInterstitials());
        assertTrue(settings.isInterstitialEnabled());
        // Seven days times four parts for every city; the key is built with the same
        // getDayCategory the app uses, so both sides always agree on it.
        for (String name : cityNames()) {
            for (int day = 0; day < 7; day++) {
                for (DayPart part : DayPart.values()) {
                    assertNotNull(name + " " + day + " " + part,
                            city(name).getForecast(CategoryIcons.getDayCategory(Day.values()[day], settings), part));
                }
            }
        }
        // Rio de Janeiro: 31 C, humidity 74, wind 16 from 135 degrees, rain 15 %, sunny; noon is warmer
        String today = CategoryIcons.getDayCategory(Day.DAY_ONE, settings);
        Forecast noon = city("Rio de Janeiro").getForecast(today, DayPart.NOON);
        assertEquals(32, noon.getTemperature());
        assertEquals(62, noon.getHumidity());
        assertEquals(22, noon.getWindSpeed());
        // 135 degrees through getWindDirectionFromDegrees is 135 / 45 = 3, the fourth constant,
        // SE.
        assertEquals(WindDirection.SE, noon.getWindDirection());
        // getPop returns the precipitation field, so 15 is the feed's rain percentage.
        assertEquals(15, noon.getPop());
        assertEquals(WeatherCondition.SUNNY, noon.getCondition());
        assertEquals(24, city("Rio de Janeiro").getForecast(today, DayPart.NIGHT).getTemperature());
        // the first refresh got a user id for the default one; the next refresh sent it back
        assertTrue(userId.startsWith("usr"));
        // The stored id must equal the one read before the direct refresh, so a refresh must keep
        // an id it already has.
        assertEquals(userId, preferences.getString("brazilusrid", null));
    }

    @Test
    public void adAndAdsmallSetTheRefreshDelayAndBanner() throws Exception {
        MainActivity activity = launch();
        List<String> data = new ArrayList<String>();
        for (String line : WeatherServer.defaultData()) {
            // Every line of the default feed gets ad=90 in place of ad=no and adsmall=0 in place
            // of adsmall=1.
            data.add(line.replace("ad=no", "ad=90").replace("adsmall=1", "adsmall=0"));
        }
        WeatherServer server = new WeatherServer(0, data);
        // The modified server becomes the main server, and the shared server at address() stays
        // the fallback.
        settings().saveServers(activity, "127.0.0.1:" + server.getPort(), address());

        assertEquals(UpdateResult.SUCCESS, new WeatherManager(activity).refresh());

        // The feed's 90 is expected as 90000, a factor of 1000.
        assertEquals(90000L, field(settings(), "refreshDelay"));
        // adsmall=0 is expected to turn the banner off.
        assertEquals(false, field(settings(), "bannerEnabled"));
        server.stop();
    }

    @Test
    public void refreshFallsBackAndTellsEachFailure() throws Exception {
        MainActivity activity = launch();
        WeatherSettingsManager settings = settings();
        List<String> oldVersion = new ArrayList<String>();
        for (String line : WeatherServer.defaultData()) {
            oldVersion.add(line.replace("version=2.0", "version=1.9"));
        }
        WeatherServer oldServer = new WeatherServer(0, oldVersion);
        String old = "127.0.0.1:" + oldServer.getPort();
        // Port 1 on localhost is expected to refuse the connection, so the main server fails.
        String down = "127.0.0.1:1";
        String missing = address() + "/missing";

        settings.saveServers(activity, down, address());
        WeatherManager fallback = new WeatherManager(activity);
        assertEquals(UpdateResult.SUCCESS, fallback.refresh());
        // The refresh still succeeds through the fallback, while getFailed reports that the main
        // server failed.
        assertTrue(fallback.getFailed());

        settings.saveServers(activity, old, old);
        // Both servers give version=1.9, so neither has a usable feed and the result is
        // FAILED_API_VERSION_OLD.
        assertEquals(UpdateResult.FAILED_API_VERSION_OLD, new WeatherManager(activity).refresh());

        settings.saveServers(activity, missing, missing);
        // A path neither server serves ends in plain FAILED.
        assertEquals(UpdateResult.FAILED, new WeatherManager(activity).refresh());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        settings.saveServers(activity, address(), address());
        // With no active network, the result is FAILED_DATA_NOT_UP_TO_DATE even though both
        // servers are good.
        assertEquals(UpdateResult.FAILED_DATA_NOT_UP_TO_DATE, new WeatherManager(activity).refresh());
        oldServer.stop();
    }
}
