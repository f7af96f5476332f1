/*
 * Fetches the settings from ServiceLocator, attaches itself to them and stores the main server
 * again. It loads the same asset page with JavaScript on into each of the seven WebViews and adds
 * the graphs fragment to its container. A worker thread runs WeatherManager.refresh, and the
 * result is handed back with runOnUiThread, because views and toasts may only be touched on the
 * main thread. The handler shows a toast for any message posted to it.
 */
package com.mobilesoft;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.apps.fragments.TechnicalMapsFragment;
import com.apps.util.ServiceLocator;
import com.apps.weather.WeatherManager;
import com.apps.weather2.AppSettings;
import com.apps.weather2.WeatherSettingsManager;
import com.mobilesoft.braziliaweather.R;

/**
 * The launcher: the seven day maps, with the graphs screen below them. It refreshes the forecast
 * off the main thread when it starts and then redraws the maps.
 */
public class MainActivity extends Activity {

    /**
     * Ids of the seven day-map WebViews; every one gets the same page in onCreate.
     */
    static final int[] DAY_MAPS = {R.id.webview, R.id.webview2, R.id.webview3, R.id.webview4,
        R.id.webview5, R.id.webview6, R.id.webview7};

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends. obj
     * goes through String.valueOf, so a null obj shows as "null".
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Toast.makeText(MainActivity.this, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Unchecked cast: MeteoMaroc must have registered a WeatherSettingsManager already, or
        // settings is null and the next call throws.
        final AppSettings settings = (AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName());
        settings.attachActivity(this);
        settings.setMainServer(settings.getMainServer(this));
        for (int id : DAY_MAPS) {
            WebView dayMap = (WebView) findViewById(id);
            // Enabled before loadUrl so the page's scripts run from the first load.
            dayMap.getSettings().setJavaScriptEnabled(true);
            dayMap.loadUrl("file:///android_asset/daymap.html");
        }
        getFragmentManager().beginTransaction().add(R.id.graphs_container, new TechnicalMapsFragment()).commit();
        // Built on the main thread; only refresh runs on the worker.
        final WeatherManager weatherManager = new WeatherManager(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateResult result = weatherManager.refresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other result, FAILED or one of the FAILED_ values, shows the same
                        // toast.
                        if (result == UpdateResult.SUCCESS) {
                            // Sets the mode to its current value; the call itself, not a change of
                            // mode, is what follows a successful refresh.
                            settings.setDisplayMode(settings.getDisplayMode());
                        } else {
                            Toast.makeText(MainActivity.this, "Mise \u00e0 jour impossible", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    public Handler getHandler() {
        return handler;
    }
}
