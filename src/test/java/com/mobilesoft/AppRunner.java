/*
 * Shared helpers for the tests and for StartApp. address starts a single WeatherServer for the JVM
 * and points the JVM's HTTP proxy at it. launch saves the server addresses, builds MainActivity
 * and waits for its first refresh. city and settings fetch services from ServiceLocator, field
 * reads private state by reflection, and await runs the main looper until a condition holds. Tests
 * that call launch without arguments get the server started for them.
 */
package com.mobilesoft;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.apps.articles.RequestManager;
import com.apps.util.ServiceLocator;
import com.apps.weather2.City2;
import com.apps.weather2.CityRegistry;
import com.apps.weather2.WeatherSettingsManager;
import com.mobilesoft.braziliaweather.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

/**
 * Runs the app against the weather server stand-in on this machine: the JVM's HTTP proxy settings
 * point at the stand-in (for api.weather-feed.example), and so do the server preferences.
 */
public final class AppRunner {

    /**
     * One server for the whole JVM, created by the first address call and shared by every test
     * after it; nothing here stops it.
     */
    private static WeatherServer server;

    private AppRunner() {
    }

    /**
     * Synchronized, so that two first calls cannot start two servers. Port 0 lets the system pick
     * a free port, and getPort gives the one chosen. The proxy properties are set only when the
     * server is made, so every HTTP request through Java's networking goes to it. The result is
     * the loopback address, a colon and that port.
     */
    public static synchronized String address() throws IOException {
        if (server == null) {
            server = new WeatherServer(0, WeatherServer.defaultData());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return "127.0.0.1:" + server.getPort();
    }

    /** The cities of the stand-in's data file. */
    public static List<String> cityNames() throws IOException {
        // Lines starting with # and lines without | are skipped, and a name is the text before the
        // first |, so a line starting Recife|... gives Recife. The data is read again on every
        // call.
        List<String> names = new ArrayList<String>();
        for (String line : WeatherServer.defaultData()) {
            if (line.contains("|") && !line.startsWith("#")) {
                names.add(line.substring(0, line.indexOf('|')));
            }
        }
        return names;
    }

    public static City2 city(String name) {
        // The registry is looked up by class name on each call, so it is always the one the
        // running app registered.
        return ((CityRegistry) ServiceLocator.getService(CityRegistry.class.getName())).getCity(name);
    }

    /** A private field, for state that the app keeps and shows no getter for. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static WeatherSettingsManager settings() {
        return (WeatherSettingsManager) ServiceLocator.getService(WeatherSettingsManager.class.getName());
    }

    public static void savePreference(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Integers are stored with putInt, and every other value is cast to String, so a Boolean,
        // for example, throws ClassCastException.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes before it returns, so a later read or a launch sees the value.
        editor.commit();
    }

    /**
     * Launches MainActivity with its servers saved and waits for its first refresh. Each test has an
     * application of its own, so the request queue of an earlier one is stopped and dropped.
     */
    public static MainActivity launch(String mainServer, String fallbackServer) throws ReflectiveOperationException {
        // RequestManager keeps its instance in a static field that outlives each test's
        // application. Its queue is stopped so that its threads no longer deliver into an earlier
        // app, and the field is cleared so that a new queue is built.
        Field requests = RequestManager.class.getDeclaredField("instance");
        requests.setAccessible(true);
        if (requests.get(null) != null) {
            ((RequestQueue) field(requests.get(null), "requestQueue")).stop();
            requests.set(null, null);
        }
        // The servers are saved before the activity is built, so its first refresh already uses
        // them.
        settings().saveServers(RuntimeEnvironment.getApplication(), mainServer, fallbackServer);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Either a javascript: URL in the first day map, meaning the map was drawn, or any toast
        // ends the wait, so a failed first refresh does not time out.
        await(() -> lastScript(activity, R.id.webview).startsWith("javascript:") || ShadowToast.getLatestToast() != null);
        return activity;
    }

    public static MainActivity launch() throws IOException, ReflectiveOperationException {
        return launch(address(), address());
    }

    public static String lastScript(MainActivity activity, int webView) {
        // String.valueOf turns a WebView that has loaded nothing into the text null, so callers
        // can call startsWith on the result.
        return String.valueOf(shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl());
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The wait gives up after 30 seconds. Each round advances the main looper by 20 ms and
        // also sleeps 20 ms of real time, so that background threads can deliver their responses.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
