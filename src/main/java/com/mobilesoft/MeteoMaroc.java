/*
 * Sets the static application context before registering services, so that RequestManager can
 * build its queue later. It then registers the registry, moon data and settings under their class
 * names for ServiceLocator lookups.
 */
package com.mobilesoft;

import android.app.Application;
import android.content.Context;

import com.apps.util.ServiceLocator;
import com.apps.weather2.CityRegistry;
import com.apps.weather2.MoonData;
import com.apps.weather2.WeatherSettingsManager;

/**
 * The application: keeps its context and registers the services. The settings service reads the
 * city registry when it is made, so the registry comes first.
 */
public class MeteoMaroc extends Application {

    /**
     * Static so code without a Context, such as RequestManager, can reach it; null until onCreate
     * runs.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any RequestManager.getInstance call, whose queue is built from this
        // context.
        appContext = getApplicationContext();
        ServiceLocator.registerService(CityRegistry.class.getName(), new CityRegistry());
        ServiceLocator.registerService(MoonData.class.getName(), new MoonData());
        ServiceLocator.registerService(WeatherSettingsManager.class.getName(), new WeatherSettingsManager());
    }
}
