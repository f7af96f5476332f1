/*
 * Declares the settings and state that the shown code reaches through the service registered under
 * WeatherSettingsManager's class name. MainActivity takes it from ServiceLocator and casts it to
 * this interface. The calls fall into groups: ad levels and interstitial pacing, map and display
 * state, the chosen city and day, the day's slot hours and season, and the servers a refresh uses.
 * ForecastRefreshTest shows that a refresh fills the season, slot hours, ad levels and
 * interstitial pacing through these setters, while screens mostly read.
 */
package com.apps.weather2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.apps.views.DisplayMode;
import com.google.android.gms.ads.AdRequest;
import com.mobilesoft.MainActivity;
import com.mobilesoft.MapMode;

import java.util.ArrayList;

/**
 * The app's settings and shared state, as the parsers, the weather manager and the screens use
 * them. WeatherSettingsManager implements it.
 */
public interface AppSettings {

    boolean isShowMap();

    boolean isShowTides();

    /**
     * One level per AdProvider; after the default test feed they read 0, 1 and 2 in declaration
     * order.
     */
    int getAdLevel(AdProvider provider);

    void setAdLevel(AdProvider provider, int value);

    void setMapAction(String mapAction);

    void setFacebookInterstitialEnabled(boolean facebookInterstitialEnabled);

    /**
     * Read one letter at a time by CategoryIcons.getProvider, so a letter that starts no
     * AdProvider name yields null there. For "FAAF", index 1 gives ADMOB.
     */
    String getInterstitialPriority();

    void setInterstitialPriority(String interstitialPriority);

    void setFirstAdTrigger(int firstAdTrigger);

    void setNextAdTrigger(int nextAdTrigger);

    void setMaxInterstitials(int maxInterstitials);

    String getUserId();

    void saveUserId(String userId, Context context);

    void setBannerEnabled(boolean bannerEnabled);

    void setInterstitialEnabled(boolean interstitialEnabled);

    String getReportText();

    void setReportText(String reportText);

    void setWeatherAlert(int weatherAlert);

    boolean isAnimatedIcons();

    MainActivity getActivity();

    /**
     * MainActivity calls this first after fetching the settings, before any server or display-mode
     * call.
     */
    void attachActivity(MainActivity activity);

    String getPickedCityName();

    boolean isCityPicked();

    void setCityPicked(boolean cityPicked);

    City2 getDataSource();

    DisplayMode getDisplayMode();

    AdConfig getAdConfig();

    void setAdConfig(AdConfig adConfig);

    void setShowMap(boolean showMap);

    void setShowTides(boolean showTides);

    void setPageSize(int pageSize);

    int getPageSize();

    void setAdUnitId(String adUnitId);

    boolean isSplashShown();

    void setSplashShown(boolean splashShown);

    /**
     * MainActivity passes back the current getDisplayMode value after a successful refresh, so
     * this is reached even when the mode does not change.
     */
    void setDisplayMode(DisplayMode displayMode);

    void setCurrentDay(Day day);

    void setMode(MapMode mode);

    MapMode getMode();

    Day getCurrentDay();

    void addObserver(DataObserver observer);

    String getStatusText();

    boolean isReady();

    void setSelectedIndex(int selectedIndex);

    int getSelectedIndex();

    void setLastRefresh(long lastRefresh);

    void setFavorisCityName(String favorisCityName);

    String getFavorisCityName();

    boolean isFavorisDisplay();

    void setShareEnabled(boolean shareEnabled);

    boolean isPremium();

    DayPart getDayPeriod(Day day);

    void setDayPeriod(Day day, DayPart dayPart);

    boolean isOnline();

    TemperatureUnit getTemperatureUnit();

    WindUnit getWindUnit();

    View getDayLayout(Day day);

    void setAdEnabled(boolean adEnabled);

    void setRefreshDelay(long refreshDelay);

    int getDayCode(Day day);

    boolean isLoading();

    void setLoading(boolean loading);

    void searchCity(String cityName);

    void setItems(ArrayList<CityInfo> items);

    ArrayList<CityInfo> getItems();

    void setCityName(String cityName);

    String getCityName();

    void setSelectedDay(Day day);

    Day getSelectedDay();

    void setLocalNews(int localNews);

    void setWorldNews(int worldNews);

    void setWeatherTextDisplay(boolean weatherTextDisplay);

    void setTechnicalMapDisplay(boolean technicalMapDisplay);

    /**
     * The default test feed sets morning, noon and evening to 6, 12 and 18, matching the feed's hr
     * slots.
     */
    int getMorningHour();

    void setMorningHour(int morningHour);

    int getNoonHour();

    void setNoonHour(int noonHour);

    int getEveningHour();

    void setEveningHour(int eveningHour);

    void setNightHour(int nightHour);

    Season getSeason();

    void setSeason(Season season);

    boolean isArticleAdsEnabled();

    void setArticleAdsEnabled(boolean articleAdsEnabled);

    /**
     * Must be ISO text such as yyyy-MM-dd, because CategoryIcons.getDayCategory parses it with
     * LocalDate.parse, which throws on any other form.
     */
    String getCurrentDate();

    void setLastDate(String lastData);

    int getHour();

    void setHour(int hour);

    String getFallbackServer(Context context);

    /**
     * MainActivity feeds this result straight into setMainServer in onCreate;
     * ForecastRefreshTest's saveServers changes which main and fallback servers a refresh tries.
     */
    String getMainServer(Context context);

    void setMainServer(String mainServer);

    String computeCode(String date);

    void setGraphsDisplay(boolean graphsDisplay);

    void setRegionalNews(int regionalNews);

    void setRefreshing(boolean refreshing);

    int handleSelection(SelectionEvent action, Intent pendingIntent, Activity activity);

    int countSelection(SelectionEvent action);

    boolean isDataLoaded();

    void setDataLoaded(boolean dataLoaded);

    boolean isPersonalizedAds();

    AdRequest getAdRequest();
}
