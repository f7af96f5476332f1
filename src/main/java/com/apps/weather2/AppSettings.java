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

    int getAdLevel(AdProvider provider);

    void setAdLevel(AdProvider provider, int value);

    void setDisplayedCity(String displayedCity);

    void setVisible(boolean visible);

    String getTokenCode();

    void setTokenCode(String tokenCode);

    void setRefreshInterval(int refreshInterval);

    void setMaxRetries(int maxRetries);

    void setSlotCount(int slotCount);

    String getUserId();

    void saveUserId(String userId, Context context);

    void setNotificationsOn(boolean notificationsOn);

    void setInterstitialEnabled(boolean interstitialEnabled);

    String getReportText();

    void setReportText(String reportText);

    void setSequence(int sequence);

    boolean isAnimatedIcons();

    MainActivity getActivity();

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

    void setAnimationsEnabled(boolean animationsEnabled);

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

    void setRetryCount(int retryCount);

    void setAnimationDelay(int animationDelay);

    void setPendingRefresh(boolean pendingRefresh);

    void setPendingLoad(boolean pendingLoad);

    int getAlertLimit();

    void setAlertLimit(int alertLimit);

    int getWarningLimit();

    void setWarningLimit(int warningLimit);

    int getDangerLimit();

    void setDangerLimit(int dangerLimit);

    void setExtraLimit(int extraLimit);

    Season getSeason();

    void setSeason(Season season);

    boolean isCacheEnabled();

    void setCacheEnabled(boolean cacheEnabled);

    String getCurrentDate();

    void setLastDate(String lastData);

    int getSessionCount();

    void setSessionCount(int sessionCount);

    String getFallbackServer(Context context);

    String getMainServer(Context context);

    void setMainServer(String mainServer);

    String computeCode(String date);

    void setServerFallback(boolean serverFallback);

    void setErrorCount(int errorCount);

    void setRefreshing(boolean refreshing);

    int handleSelection(SelectionEvent action, Intent pendingIntent, Activity activity);

    int countSelection(SelectionEvent action);

    boolean isDataLoaded();

    void setDataLoaded(boolean dataLoaded);

    boolean isPersonalizedAds();

    AdRequest getAdRequest();
}
