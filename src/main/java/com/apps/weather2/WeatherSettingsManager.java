/*
 * Holds the main activity's shared state: preference-backed values such as city names, units and
 * display flags, the server endpoints built from one host, and the counters that decide when an
 * interstitial ad is shown. Setters that change what the screen shows call notifyObservers, which
 * runs onDataChanged on every registered DataObserver on the UI thread, so attachActivity must run
 * before any of those setters. attachActivity also rebuilds both interstitial ads, registers this
 * object as the SharedPreferences listener and copies stored preferences into fields. Later
 * preference edits arrive through onSharedPreferenceChanged. Forecast days are drawn by injecting
 * JavaScript into one WebView per day, using city forecasts from the CityRegistry found in the
 * constructor.
 */
package com.apps.weather2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.apps.parser.CityListParser;
import com.apps.util.AppConfig;
import com.apps.util.CategoryIcons;
import com.apps.util.ServiceLocator;
import com.apps.views.DisplayMode;
import com.mobilesoft.MainActivity;
import com.mobilesoft.MapMode;
import com.mobilesoft.braziliaweather.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Classe qui gere les Settings et partage l'activity principale.
 *
 */
public class WeatherSettingsManager implements SharedPreferences.OnSharedPreferenceChangeListener,AppSettings{
	/**
	 * Read by getCurrentDate; while it is null or empty, that method returns today's date instead.
	 */
	private String lastDate;
	private int hour;
	/**
	 * reloadAds reads the ad unit id from the AdConfig of the instance registered in
	 * ServiceLocator, so this field only matters when that instance is this one.
	 */
	private AdConfig adConfig;
	private boolean splashShown=false;
	/**
	 * Set by attachActivity; notifyObservers, the WebView and layout lookups, searchCity and
	 * reloadAds all dereference it, so they need an attached activity.
	 */
	private MainActivity activity;
	private boolean interstitialEnabled=false;
	private boolean animatedIcons=false;
	private TemperatureUnit temperatureUnit=TemperatureUnit.C;
	private WindUnit windUnit=WindUnit.KMPH;
	private String reportText="";
	private int morningHour=10;
	private int noonHour=15;
	private int eveningHour=20;
	private int nightHour=0;
	private Season season=Season.WINTER;
	private boolean bannerEnabled=false;
	private ConsentStatus consentStatus=ConsentStatus.UNKNOWN;
	private boolean personalizedAds=false;
	private String mapAction="";
	private boolean facebookInterstitialEnabled=true;
	public String registerUrl = "";
	public String indexUrl = "";
	public String articlesUrl = "";
	public String commentsUrl = "";
	public String articleDetailUrl = "";
	public String weatherDetailUrl = "";
	public String alertDetailUrl = "";
	public String addCommentUrl = "";
	public String addLikeUrl = "";
	public String configUrl = "";
	/**
	 * Weighted count of user actions since the last interstitial; handleSelection and
	 * countSelection add to it, and it returns to 0 each time an ad is shown.
	 */
	private int actionCount=0;
	/**
	 * Once true it stays true, switching the action threshold from firstAdTrigger to
	 * nextAdTrigger.
	 */
	private boolean hasShownAd=false;
	/**
	 * Number of interstitials shown by this instance; it caps showing at maxInterstitials and is
	 * the index countSelection passes to CategoryIcons.getProvider.
	 */
	private int adsShown=0;
	private boolean dataLoaded=false;
	/**
	 * The intent that handleSelection starts, either at once or from the AdMob close listener
	 * after the ad is dismissed.
	 */
	private Intent pendingIntent;
	private InterstitialAd interstitialAd;
	private com.facebook.ads.InterstitialAd facebookAd;
	private int facebookLevel=1;
	private int admobLevel=0;
	private int defaultLevel=2;
	private int fallbackIndex=0;
	private int primaryIndex=1;
	private int tertiaryIndex=2;
	/**
	 * Passed with adsShown to CategoryIcons.getProvider so that countSelection can pick which
	 * provider to try first for each successive ad.
	 */
	private String interstitialPriority="AAFA";
	/**
	 * With the defaults, the first ad becomes eligible once actionCount reaches 3, each later one
	 * at 6, and no more than 2 are shown.
	 */
	private int firstAdTrigger=3;
	private int nextAdTrigger=6;
	private int maxInterstitials=2;
	private boolean weatherTextDisplay;
	private boolean technicalMapDisplay;
	public String technicalMapsUrl = "";
	public String graphsUrl = "";
	/**
	 * The constructor always replaces this initial value with a URL built from mainServer.
	 */
	public String nearbyCityUrl = "http://www.weather-host.example/api/brazilweather/lookupfornearbycitymorroco.php?city=";
	public String apiBaseUrl = "http://203.0.113.10/api/";
	private City2 dataSource = null;
	private int worldNews;
	private DisplayMode displayMode=DisplayMode.WEATHER_CONDITION;
	private Day currentDay=Day.DAY_ONE;
	private MapMode mode=MapMode.NONE;
	/**
	 * Iterated on the UI thread by notifyObservers; addObserver does not check for duplicates, so
	 * an observer added twice is called twice per change.
	 */
	private Collection<DataObserver> observers;
	/**
	 * The constructor gives every day from DAY_ONE to DAY_SEVEN an entry, so getDayPeriod returns
	 * null only for a Day outside that range, such as NONE.
	 */
	private HashMap<Day, DayPart> dayPeriods;
	private boolean ready=true;
	private String statusText="";
	private int selectedIndex=-1;
	private boolean alertDisplay=true;
	private long lastRefresh=0;
	private String cityName="Riyad";
	private boolean favorisDisplay=true;
	/**
	 * Looked up once in the constructor; refreshCityWidget calls getCity on it, so it must be
	 * non-null before any day is redrawn.
	 */
	CityRegistry weatherRepository;
	private boolean cityPicked=false;
	private String pickedCityName="";
	private String tempCity="";
	private boolean shareEnabled=false;
	/**
	 * Written by searchCity before its thread starts and read inside that thread, so a second call
	 * before the first thread runs changes what the first request sends.
	 */
	private String searchQuery="92";
	private String favorisCityName="Riyad";
	private boolean autoRefresh=true;
	private boolean premium=false;
	private   boolean online=false;
	private boolean adEnabled=true;
	/**
	 * 30*1000 evaluates to 30000.
	 */
	private long refreshDelay=30*1000;
	private boolean loading=false;
	private int weatherAlert=0;
	private boolean articleAdsEnabled=false;
	private Day selectedDay=Day.NONE;
	
	private String mainServer="203.0.113.10";
	private boolean graphsDisplay=false;
	private int regionalNews=0;
	private boolean refreshing=false;
	

	@Override
	public boolean isShowMap() {
		return showMap;
	}

	@Override
	public boolean isShowTides() {
		return showTides;
	}
	private boolean showMap=true;
	private boolean showTides=true;
	private int pageSize=20;
	private String adUnitId="YOUR_ADMOB_AD_UNIT_ID";

	/**
	 * Builds every endpoint URL from one host and starts all seven days at NIGHT. setMainServer
	 * rebuilds the same set of URLs, so an endpoint added here must also be added there.
	 */
	public WeatherSettingsManager() {
		mainServer="203.0.113.20";
		apiBaseUrl = "http://" + mainServer + "/api/";
		indexUrl = "http://" + mainServer + "/api/brazilweather/index.php";
		registerUrl = "http://" + mainServer + "/api/brazilweather/register.php";
		articlesUrl = "http://" + mainServer + "/api/infos/articleslist.php?p=articles214list";
		commentsUrl = "http://" + mainServer + "/api/comments/commentslist.php?p=comments214list";
		articleDetailUrl = "http://" + mainServer + "/api/infos/articledetails.php?p=articles58descpt";
		weatherDetailUrl = "http://" + mainServer + "/api/infos/weatherdetail.php?p=articles58descpt";
		addCommentUrl = "http://" +mainServer + "/api/comments/addcom.php";
		addLikeUrl = "http://" + mainServer + "/api/likes/add_like.php";
		configUrl = "http://" + mainServer + "/api/configurationdata.php?country=";
		alertDetailUrl = "http://" + mainServer + "/api/infos/alertdetail.php?p=articles58descpt";
		technicalMapsUrl = "http://" + mainServer + "/api/infos/technicalmaps.php?p=articles58descpt";
		graphsUrl = "http://" + mainServer + "/api/brazilweather/graphs/graphs.php?p=articles58descpt";	
		nearbyCityUrl = "http://" + mainServer + "/api/brazilweather/lookupfornearbycity.php?city=";
		// The list must exist before any setter runs, because notifyObservers iterates it.
		observers=new ArrayList<DataObserver>();
		dayPeriods=new HashMap<Day, DayPart>();
		dayPeriods.put(Day.DAY_ONE, DayPart.NIGHT);
		dayPeriods.put(Day.DAY_TWO, DayPart.NIGHT);
		dayPeriods.put(Day.DAY_THREE, DayPart.NIGHT);
		dayPeriods.put(Day.DAY_FOUR, DayPart.NIGHT);
		dayPeriods.put(Day.DAY_FIVE, DayPart.NIGHT);
		dayPeriods.put(Day.DAY_SIX, DayPart.NIGHT);
		dayPeriods.put(Day.DAY_SEVEN, DayPart.NIGHT);
		// The registry must already be registered in ServiceLocator under this name when the
		// constructor runs, because refreshCityWidget uses the result without looking it up again.
		weatherRepository=(CityRegistry)ServiceLocator.getService(CityRegistry.class.getName());
	}
	@Override
	public int getAdLevel(AdProvider provider){
		switch (provider) {
		case  ADMOB:
			return admobLevel;
		case FACEBOOK:
			return facebookLevel;
		default:
			return defaultLevel;
		}
	}
	@Override
	public void setAdLevel(AdProvider provider,int value){
		switch (provider) {
		case  ADMOB:
			admobLevel=value;
		case FACEBOOK:
			facebookLevel=value;
		default:
			break;
		}
		defaultLevel=value;
	}
	public String getMapAction() {
		return mapAction;
	}
	@Override
	public void setMapAction(String mapAction) {
		this.mapAction = mapAction;
	}
	public boolean isFacebookInterstitialEnabled() {
		return facebookInterstitialEnabled;
	}
	@Override
	public void setFacebookInterstitialEnabled(boolean facebookInterstitialEnabled) {
		this.facebookInterstitialEnabled = facebookInterstitialEnabled;
	}
	public InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}
	@Override
	public String getInterstitialPriority() {
		return interstitialPriority;
	}
	@Override
	public void setInterstitialPriority(String interstitialPriority) {
		this.interstitialPriority = interstitialPriority;
	}
	public int getFirstAdTrigger() {
		return firstAdTrigger;
	}
	@Override
	public void setFirstAdTrigger(int firstAdTrigger) {
		this.firstAdTrigger = firstAdTrigger;
	}
	public int getNextAdTrigger() {
		return nextAdTrigger;
	}
	@Override
	public void setNextAdTrigger(int nextAdTrigger) {
		this.nextAdTrigger = nextAdTrigger;
	}
	public int getMaxInterstitials() {
		return maxInterstitials;
	}
	@Override
	public void setMaxInterstitials(int maxInterstitials) {
		this.maxInterstitials = maxInterstitials;
	}
	
	@Override
	public String getUserId() {
		// getActivity must be non-null here, so this works only after attachActivity. When no id
		// has been saved, it returns the key name itself as the default.
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getActivity());
		settings.registerOnSharedPreferenceChangeListener(this);
		return settings.getString("brazilusrid", "brazilusrid");
	}
	
	@Override
	public void saveUserId(String userId,Context context) {
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(context);
		
		// commit writes synchronously, so a later getUserId sees the new id;
		// onSharedPreferenceChanged ignores this key.
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("brazilusrid", userId);
		editor.commit();
		
	
	}
		 
	@Override
	public void setBannerEnabled(boolean bannerEnabled) {
		this.bannerEnabled = bannerEnabled;
	}
	
	
	public boolean isInterstitialEnabled() {
		return interstitialEnabled;
	}
	
	@Override
	public void setInterstitialEnabled(boolean interstitialEnabled) {
		this.interstitialEnabled = interstitialEnabled;
	}
	
	@Override
	public String getReportText() {
		return reportText;
	}
	
	@Override
	public void setReportText(String reportText) {
		this.reportText = reportText;
	}
	
	
	
	
	
	
	@Override
	public void setWeatherAlert(int weatherAlert) {
		this.weatherAlert = weatherAlert;
	}
	
	
	
	@Override
	public boolean isAnimatedIcons() {
		return animatedIcons;
	}
	
	
	
	
	/**
	 * Notifies observers even when the value is unchanged; attachActivity and
	 * onSharedPreferenceChanged compare before calling it.
	 */
	public void setAnimatedIcons(boolean animatedIcons) {
		this.animatedIcons = animatedIcons;
		notifyObservers();
	}
	
	
	@Override
	public MainActivity getActivity() {
		return activity;
	}
	
	@Override
	public void attachActivity(MainActivity activity) {
		// The activity is assigned first because reloadAds builds the ad objects with it and every
		// setter below calls notifyObservers, which runs on it.
		this.activity = activity;
		reloadAds();
		
		// From this point, later edits to these preferences reach onSharedPreferenceChanged and
		// update the fields without another attach.
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getActivity());
		settings.registerOnSharedPreferenceChangeListener(this);
		// Both city names fall back to "Brasilia" when nothing is stored; setCityName notifies
		// observers unconditionally.
		String cityName=settings.getString("brazilcityname", "Brasilia");
		setCityName(cityName);
		
		String selectedCityName=settings.getString("brazildisplayedfavoriscity", "Brasilia");
		setFavorisCityName(selectedCityName);
		boolean animIcons=settings.getBoolean("animatedicons", true);
		// The setter is called only when the stored value differs from the field, which avoids an
		// extra observer notification.
		if(animIcons!=isAnimatedIcons()){
			setAnimatedIcons(animIcons);
		}
		TemperatureUnit tUnit=TemperatureUnit.C;
		// Any stored value other than "f", including a missing one, gives Celsius.
		String tSetting=settings.getString("temperature", "c");
		if(tSetting.equals("f")){
			tUnit=TemperatureUnit.F;
		}
		if(!temperatureUnit.equals(tUnit)){
			setTemperatureUnit(tUnit);
		}
		
		WindUnit wUnit=WindUnit.KMPH;
		// Any stored value other than "mph" gives KMPH.
		String wSetting=settings.getString("wind", "kmph");
		if(wSetting.equals("mph")){
			wUnit=WindUnit.MPH;
		}
		if(!windUnit.equals(tUnit)){
			setWindUnit(wUnit);
		}
	}
	 
	
	 
	
	@Override
	public String getPickedCityName() {
		return pickedCityName;
	}
	 
	
	@Override
	public boolean isCityPicked() {
		return cityPicked;
	}
	
	@Override
	public void setCityPicked(boolean cityPicked) {
		this.cityPicked = cityPicked;
		// Unpicking also clears pickedCityName, so getPickedCityName returns "" whenever
		// isCityPicked is false.
		if(!cityPicked){
			pickedCityName="";
		}
		notifyObservers();
	}
	
	
	@Override
	public City2 getDataSource() {
		return dataSource;
	}
	
	
	@Override
	public DisplayMode getDisplayMode() {
		return displayMode;
	}
	
	@Override
	public AdConfig getAdConfig() {
		return adConfig;
	}
	
	@Override
	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}
	
	@Override
	public void setShowMap(boolean showMap){
		this.showMap=showMap;
	}
	
	@Override
	public void setShowTides(boolean showTides){
		this.showTides=showTides;
	}
	
	@Override
	public void setPageSize(int pageSize){
		this.pageSize=pageSize;
	}
	
	
	@Override
	public int getPageSize(){
		return pageSize;
	}
	
	
	
	
	@Override
	public void setAdUnitId(String adUnitId){
		this.adUnitId=adUnitId;
	}
	
	
	
	@Override
	public boolean isSplashShown() {
		return splashShown;
	}
	
	@Override
	public void setSplashShown(boolean splashShown) {
		this.splashShown = splashShown;
	}
	
	@Override
	public void setDisplayMode(DisplayMode displayMode){
		this.displayMode=displayMode;
		// TIDE and EPHEMERIS force days one to four to MORNING. Days five to seven keep their
		// period, and switching to another mode later does not restore the earlier periods.
		if(displayMode.equals(DisplayMode.TIDE)||displayMode.equals(DisplayMode.EPHEMERIS)){
			dayPeriods.put(Day.DAY_ONE, DayPart.MORNING);
			dayPeriods.put(Day.DAY_TWO, DayPart.MORNING);
			dayPeriods.put(Day.DAY_THREE, DayPart.MORNING);
			dayPeriods.put(Day.DAY_FOUR, DayPart.MORNING);
		}
		// All seven days are redrawn with their current period before observers run, so the
		// WebViews already show the new mode when observers react.
		refreshDayWidgets(Day.DAY_ONE, getDayPeriod(Day.DAY_ONE), CategoryIcons.getDayCategory(Day.DAY_ONE, this));
		refreshDayWidgets(Day.DAY_TWO, getDayPeriod(Day.DAY_TWO), CategoryIcons.getDayCategory(Day.DAY_TWO, this));
		refreshDayWidgets(Day.DAY_THREE, getDayPeriod(Day.DAY_THREE), CategoryIcons.getDayCategory(Day.DAY_THREE, this));
		refreshDayWidgets(Day.DAY_FOUR, getDayPeriod(Day.DAY_FOUR), CategoryIcons.getDayCategory(Day.DAY_FOUR, this));
		refreshDayWidgets(Day.DAY_FIVE, getDayPeriod(Day.DAY_FIVE), CategoryIcons.getDayCategory(Day.DAY_FIVE, this));
		refreshDayWidgets(Day.DAY_SIX, getDayPeriod(Day.DAY_SIX), CategoryIcons.getDayCategory(Day.DAY_SIX, this));
		refreshDayWidgets(Day.DAY_SEVEN, getDayPeriod(Day.DAY_SEVEN), CategoryIcons.getDayCategory(Day.DAY_SEVEN, this));
		notifyObservers();
	}
	
	@Override
	public void setCurrentDay(Day day){
		// Observers are notified only on a real change; setMode below follows the same rule.
		if(!currentDay.equals(day)){
			currentDay=day;
			notifyObservers();
		}
	}
	
	@Override
	public void setMode(MapMode mode) {
		if(!this.mode.equals(mode)){
			this.mode = mode;
			notifyObservers();
		}
	}
	
	@Override
	public MapMode getMode() {
		return mode;
	}
	
	@Override
	public Day getCurrentDay() {
		return currentDay;
	}
	
	@Override
	public void addObserver(DataObserver observer){
		// The new observer is called right away on the caller's thread, unlike notifyObservers,
		// which always goes through runOnUiThread.
		observers.add(observer);
		observer.onDataChanged();
	}
	
	/**
	 * Throws NullPointerException if called before attachActivity, since activity is null until
	 * then.
	 */
	private void notifyObservers(){
		// runOnUiThread runs the block immediately when already on the UI thread and posts it
		// otherwise, so observers always run on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// ArrayList iterators fail fast, so an observer that calls addObserver from
				// onDataChanged makes this loop throw ConcurrentModificationException.
				for (Iterator<DataObserver> iterator = observers.iterator(); iterator.hasNext();) {
					DataObserver dataObserver =  iterator.next();
					dataObserver.onDataChanged();
				}
			}
		});
	}
	
	
	
	
	@Override
	public String getStatusText() {
		return statusText;
	}
	
	
	
	@Override
	public boolean isReady() {
		return ready;
	}
	
	
	@Override
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyObservers();
	}
	
	@Override
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public boolean isAlertDisplay() {
		return alertDisplay;
	}
	
	public void setAlertDisplay(boolean alertDisplay) {
		this.alertDisplay = alertDisplay;
		notifyObservers();
	}
	
	@Override
	public void setLastRefresh(long lastRefresh) {
		this.lastRefresh = lastRefresh;
		notifyObservers();
	}
	
	@Override
	public void setFavorisCityName(String favorisCityName) {
		this.favorisCityName = favorisCityName;
		notifyObservers();
	}
	
	@Override
	public String getFavorisCityName() {
		return favorisCityName;
	}
	
	@Override
	public boolean isFavorisDisplay() {
		return favorisDisplay;
	}
	
	public void setFavorisDisplay(boolean favorisDisplay) {
		this.favorisDisplay = favorisDisplay;
		notifyObservers();
	}
	
	@Override
	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}
	
	@Override
	public boolean isPremium() {
		return premium;
	}
	
	
	@Override
	public DayPart getDayPeriod(Day day){
		return dayPeriods.get(day);
	}
	
	@Override
	public void setDayPeriod(Day day,DayPart dayPart){
		if(dayPart==DayPart.EVENING){
			
		}
		else if( dayPart==DayPart.NIGHT){
			
		}
		else{
			
		}
		// Only the changed day is redrawn, using the category that CategoryIcons computes for that
		// day, and then observers are notified.
		dayPeriods.put(day, dayPart);
		refreshDayWidgets(day, dayPart, CategoryIcons.getDayCategory(day, this));
		notifyObservers();
	}
	
	/**
	 * Sends one script to the day's WebView for each entry in AppConfig.cities; each entry
	 * supplies its own element id, registry key and value offset.
	 */
	private void refreshDayWidgets(Day day,DayPart dayPart,String dayCategory){
		for(int k=0;k<AppConfig.cities.length;k++){
			refreshCityWidget(getDayWebView(day), AppConfig.cities[k].getElementId(), AppConfig.cities[k].getKey(), day, AppConfig.cities[k].getOffset(),dayPart,dayCategory);
		}
	}
	
	/**
	 * Met a jour l'element de la ville dans la WebView du jour selon le mode d'affichage.
	 */
	private void refreshCityWidget(WebView webView,String elementId,String cityKey,Day day,int offset,DayPart dayPart,String dayCategory){
		// A city missing from the registry, or with no forecast for this category and day part, is
		// skipped and leaves its element unchanged.
		City2 city=weatherRepository.getCity(cityKey);
		if(city!=null){
			Forecast forecast=city.getForecast(dayCategory, dayPart);
			if(forecast!=null){
				// The offset is added in Celsius and the image is chosen from that Celsius value
				// before any conversion; for example, 20 with offset 2 gives 22, the image for 22,
				// and then the converted number when the unit is F.
				int value=forecast.getTemperature()+offset;
				String valueImage=CategoryIcons.getTemperatureImage(value);
				if(temperatureUnit.equals(TemperatureUnit.F)){
					value=CategoryIcons.toFahrenheit(value);
				}
				WeatherCondition condition=forecast.getCondition();
				// MORNING and any part other than EVENING or NIGHT use the day icon, NIGHT always
				// uses the night icon, and EVENING uses the day icon only when season is SUMMER.
				boolean daylight;
				if(dayPart==DayPart.EVENING||dayPart==DayPart.NIGHT){
					if(dayPart==DayPart.EVENING){
						if(season.equals(Season.SUMMER)){
							daylight=true;
						}
						else{
							daylight=false;
						}
					}
					else{
						daylight=false;
					}
				}
				else{
					daylight=true;
				}
				String icon=CategoryIcons.getConditionIcon(condition, daylight);
				// Wind mode doubles the offset; for example, speed 10 with offset 2 shows 14, with
				// the image for 14 and an icon for the wind direction.
				if(getDisplayMode().equals(DisplayMode.WIND)){
					value=forecast.getWindSpeed()+offset*2;
					valueImage=CategoryIcons.getWindImage(value);
					icon=CategoryIcons.getWindDirectionIcon(forecast.getWindDirection());
				}
				else if(getDisplayMode().equals(DisplayMode.POP)){
					// Precipitation mode ignores the offset and uses the raw pop value for the
					// number, the image and the icon.
					value=forecast.getPop();
					valueImage=CategoryIcons.getPopImage(value);
					icon=CategoryIcons.getPopIcon(forecast.getPop());
				}
				else if(!getDisplayMode().equals(DisplayMode.EPHEMERIS)&&getDisplayMode().equals(DisplayMode.HUMIDITY)){
					// Humidity mode triples the offset and replaces the icon, but keeps the
					// temperature image chosen above. Every other mode shows temperature with the
					// condition icon.
					icon=CategoryIcons.getHumidityIcon(forecast.getHumidity());
					value=forecast.getHumidity()+offset*3;
				}
				// The script expects the element with this id to have an image as its first child,
				// a container whose first child is an image as its second child, and a node whose
				// innerHTML receives the value as its third child.
				if(webView!=null){
					webView.loadUrl("javascript:(function () {  var parent = document.getElementById('" + elementId
							+ "'); var child = parent.children[0];  child.src ='" + valueImage
							+ "'; parent.children[1].children[0].src= '" + icon + "';  parent.children[2].innerHTML = "
							+ value + ";})()");
				}
			}
		}
	}
	
	/**
	 * DAY_ONE maps to R.id.webview, which has no number; any other Day, such as NONE, gives null,
	 * and refreshCityWidget then sends nothing.
	 */
	private WebView getDayWebView(Day day){
		WebView webView=null;
		switch (day) {
		case DAY_ONE:
			webView=(WebView)activity.findViewById(R.id.webview);
			break;
		case DAY_TWO:
			webView=(WebView)activity.findViewById(R.id.webview2);
			break;
		case DAY_THREE:
			webView=(WebView)activity.findViewById(R.id.webview3);
			break;
		case DAY_FOUR:
			webView=(WebView)activity.findViewById(R.id.webview4);
			break;
		case DAY_FIVE:
			webView=(WebView)activity.findViewById(R.id.webview5);
			break;
		case DAY_SIX:
			webView=(WebView)activity.findViewById(R.id.webview6);
			break;
		case DAY_SEVEN:
			webView=(WebView)activity.findViewById(R.id.webview7);
			break;	
		default:
			break;
		}
		return webView;
	}
	
	
	
	
	
	
	@Override
	public boolean isOnline() {
		return online;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,String key) {
		// Each branch reads with the same default that attachActivity uses and calls the setter
		// only when the value changed; any key not listed here, such as the user id or server
		// keys, is ignored.
		if(key.equals("brazildisplayedfavoriscity")){
			String favorisCityName=prefs.getString("brazildisplayedfavoriscity", "Brasilia");
			if(!favorisCityName.equals(getFavorisCityName())){
				setFavorisCityName(favorisCityName);
			}
		}
		else if(key.equals("brazilcityname")){
			String cityName=prefs.getString("brazilcityname", "Brasilia");
			if(!cityName.equals(getCityName())){
				setCityName(cityName);
			}
		}
		else if(key.equals("favorisdisplay")){
			boolean favorisDisplay=prefs.getBoolean("favorisdisplay", true);
			if(favorisDisplay!=this.favorisDisplay){
				setFavorisDisplay(favorisDisplay);
			}
		}
		else if(key.equals("animatedicons")){
			boolean animIcons=prefs.getBoolean("animatedicons", true);
			if(animIcons!=isAnimatedIcons()){
				setAnimatedIcons(animIcons);
			}
		}
		else if(key.equals("alertdisplay")){
			boolean alertDisplay=prefs.getBoolean("alertdisplay",true);
			if(alertDisplay!=isAlertDisplay()){
				setAlertDisplay(alertDisplay);
			}
		}
		else if(key.equals("temperature")){
			TemperatureUnit tUnit=TemperatureUnit.C;
			String tSetting=prefs.getString("temperature","c");
			if(tSetting.equals("f")){
				tUnit=TemperatureUnit.F;
			}
			if(!temperatureUnit.equals(tUnit)){
				setTemperatureUnit(tUnit);
			}
		}
		else if(key.equals("wind")){
			WindUnit wUnit=WindUnit.KMPH;
			String wSetting=prefs.getString("wind", "kmph");
			if(wSetting.equals("mph")){
				wUnit=WindUnit.MPH;
			}
			if(!windUnit.equals(wUnit)){
				setWindUnit(wUnit);
			}
		}
		
	}
	
	
	
	@Override
	public TemperatureUnit getTemperatureUnit() {
		return temperatureUnit;
	}
	
	@Override
	public WindUnit getWindUnit() {
		return windUnit;
	}
	
	public void setTemperatureUnit(TemperatureUnit temperatureUnit){
		// Observers are notified even when the unit is unchanged; the callers compare before
		// calling.
		if(this.temperatureUnit!=temperatureUnit){
			this.temperatureUnit=temperatureUnit;
		}
		notifyObservers();
	}
	
	public void setWindUnit(WindUnit windUnit) {
		this.windUnit = windUnit;
		notifyObservers();
	}
	
	@Override
	public View getDayLayout(Day day) {
		// Any Day other than DAY_ONE to DAY_SEVEN, such as NONE, returns null.
		if(day==Day.DAY_ONE){
			return activity.findViewById(R.id.day1Layout);
		}
		else if(day==Day.DAY_TWO){
			return activity.findViewById(R.id.day2Layout);
		}
		else if(day==Day.DAY_THREE){
			return activity.findViewById(R.id.day3Layout);
		}
		else if(day==Day.DAY_FOUR){
			return activity.findViewById(R.id.day4Layout);
		}
		if(day==Day.DAY_FIVE){
			return activity.findViewById(R.id.day5Layout);
		}
		else if(day==Day.DAY_SIX){
			return activity.findViewById(R.id.day6Layout);
		}
		else if(day==Day.DAY_SEVEN){
			return activity.findViewById(R.id.day7Layout);
		}
		else{
			return null;
		}
	}

	@Override
	public void setAdEnabled(boolean adEnabled) {
		this.adEnabled = adEnabled;
	}
	
	@Override
	public void setRefreshDelay(long refreshDelay) {
		this.refreshDelay = refreshDelay;
	}

	@Override
	public int getDayCode(Day day) {
		int code=0;
		// getDayPeriod returns null for a day with no entry, and period.equals then throws
		// NullPointerException.
		DayPart period=getDayPeriod(day);
		if(period.equals(DayPart.EVENING)){
			
		}
		else if(period.equals(DayPart.NIGHT)){
			
		}
		else{
			
		}
		return code;
	}

	@Override
	public boolean isLoading() {
		return loading;
	}

	@Override
	public void setLoading(boolean loading) {
		this.loading = loading;
		notifyObservers();
	}
	
	@Override
	public void searchCity(String cityName){
		searchQuery=cityName;
		// The request runs on a new thread because Android does not allow network access on the
		// main thread; the result is reported back through the activity's Handler.
		new Thread(new Runnable() {
			public void run() {
				try{
					String trimmed =nearbyCityUrl +  URLEncoder.encode(searchQuery,"UTF-8");
					String completeUrl=trimmed.replace(" ", "%20");
					URL url = new URL(completeUrl);
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					CityListParser cityListParser = new CityListParser();
					xr.setContentHandler(cityListParser);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestProperty("User-Agent",
							"curl/7.25.0 (i386-pc-win32) libcurl/7.25.0 OpenSSL/0.9.8u zlib/1.2.6 libidn/1.18 libssh2/1.4.0 librtmp/2.3");
					urlConnection.setRequestProperty("Accept","*/*");
					// getInputStream is where connection and HTTP failures surface, so they land
					// in the catch block below.
					InputStream inputStream=urlConnection.getInputStream();
					InputSource inSource=new InputSource(inputStream);
					xr.parse(inSource);
					inputStream.close();
					urlConnection.disconnect();
					// Success and failure both send message what 1 to the same handler and differ
					// only in the status text.
					Message msg=activity.getHandler().obtainMessage(1,"Mise \u00e0 jour effectu\u00e9e avec succ\u00e9s ");
					activity.getHandler().sendMessage(msg);
				}catch (Exception e) {
					Message msg=activity.getHandler().obtainMessage(1,"erreur lors le mise \u00e0 jour  ");
					activity.getHandler().sendMessage(msg);
				}
			}
		}).start();
	}

	private ArrayList<CityInfo> items;
	@Override
	public void setItems(ArrayList<CityInfo> items){
		this.items=items;
	}
	
	@Override
	public ArrayList<CityInfo> getItems(){
		return items;
	}
	
	
	
	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
		notifyObservers();
	}
	
	@Override
	public String getCityName() {
		return cityName;
	}
	@Override
	public void setSelectedDay(Day day) {
		this.selectedDay = day;
		notifyObservers();
	}
	
	@Override
	public Day getSelectedDay() {
		return selectedDay;
	}
	
	@Override
	public void setLocalNews(int localNews){
		this.localNews=localNews;
	}
	
	@Override
	public void setWorldNews(int worldNews){
		this.worldNews=worldNews;
	}
	
	@Override
	public void setWeatherTextDisplay(boolean weatherTextDisplay){
		this.weatherTextDisplay=weatherTextDisplay;
	}
	
	@Override
	public void setTechnicalMapDisplay(boolean technicalMapDisplay){
		this.technicalMapDisplay=technicalMapDisplay;
	}
	private int localNews;
	@Override
	public int getMorningHour() {
		return morningHour;
	}

	@Override
	public void setMorningHour(int morningHour) {
		this.morningHour = morningHour;
	}

	@Override
	public int getNoonHour() {
		return noonHour;
	}

	@Override
	public void setNoonHour(int noonHour) {
		this.noonHour = noonHour;
	}

	@Override
	public int getEveningHour() {
		return eveningHour;
	}

	@Override
	public void setEveningHour(int eveningHour) {
		this.eveningHour = eveningHour;
	}

	

	@Override
	public void setNightHour(int nightHour) {
		this.nightHour = nightHour;
	}

	@Override
	public Season getSeason() {
		return season;
	}

	@Override
	public void setSeason(Season season) {
		this.season = season;
	}

	
	

	@Override
	public boolean isArticleAdsEnabled() {
		return articleAdsEnabled;
	}

	@Override
	public void setArticleAdsEnabled(boolean articleAdsEnabled) {
		this.articleAdsEnabled = articleAdsEnabled;
	}

	@Override
	public String getCurrentDate() {
		// The fallback date is formatted as yyyy-MM-dd in the default time zone each time and is
		// not stored, so lastDate stays empty.
		if(lastDate==null||"".equals(lastDate)){
			Calendar cal=Calendar.getInstance();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(cal.getTime());
		}
		return lastDate;
	}

	@Override
	public void setLastDate(String lastData) {
		this.lastDate=lastData;
	}

	@Override
	public int getHour() {
		return hour;
	}

	@Override
	public void setHour(int hour) {
		this.hour = hour;
	}

	@Override
	public String getFallbackServer(Context context) {
		// getFallbackServer and getMainServer only read the stored hosts, falling back to built-in
		// defaults when none are stored.
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString("fallbackserver", "203.0.113.10");
	}

	@Override
	public String getMainServer(Context context) {
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString("mainserver", "203.0.113.20");
	}

	/**
	 * Only persists the hosts and does not rebuild the URLs; setMainServer is what changes the
	 * live endpoints, so both are needed for a host change that is used now and kept.
	 */
	public void saveServers(Context context,String hostName,String fallback) {
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("fallbackserver", fallback);
		editor.putString("mainserver", hostName);
		editor.commit();
	}

	@Override
	public void setMainServer(String mainServer){
		// Rebuilds every endpoint from the new host in memory only; the constructor uses its own
		// fixed host, so a new instance does not pick this value up from storage.
		this.mainServer=mainServer;
		apiBaseUrl = "http://" + this.mainServer + "/api/";
		indexUrl = "http://" + this.mainServer + "/api/brazilweather/index.php";
		registerUrl = "http://" + this.mainServer + "/api/brazilweather/register.php";
		articlesUrl = "http://" + this.mainServer + "/api/infos/articleslist.php?p=articles214list";
		commentsUrl = "http://" + this.mainServer + "/api/comments/commentslist.php?p=comments214list";
		articleDetailUrl = "http://" + this.mainServer + "/api/infos/articledetails.php?p=articles58descpt";
		addCommentUrl = "http://" + this.mainServer + "/api/comments/addcom.php";
		addLikeUrl = "http://" + this.mainServer + "/api/likes/add_like.php";
		weatherDetailUrl = "http://" + this.mainServer + "/api/infos/weatherdetail.php?p=articles58descpt";
		alertDetailUrl = "http://" + this.mainServer + "/api/infos/alertdetail.php?p=articles58descpt";
		technicalMapsUrl = "http://" + this.mainServer + "/api/infos/technicalmaps.php?p=articles58descpt";
		graphsUrl = "http://" + this.mainServer + "/api/brazilweather/graphs/graphs.php?p=articles58descpt";	
		nearbyCityUrl = "http://" + this.mainServer + "/api/brazilweather/lookupfornearbycity.php?city=";
		configUrl = "http://" + this.mainServer + "/api/configurationdata.php?country=";
		alertDetailUrl = "http://" + this.mainServer + "/api/infos/alertdetail.php?p=articles58descpt";
		technicalMapsUrl = "http://" + this.mainServer + "/api/infos/technicalmaps.php?p=articles58descpt";
		graphsUrl = "http://" + this.mainServer + "/api/brazilweather/graphs/graphs.php?p=articles58descpt";
		nearbyCityUrl = "http://" + this.mainServer + "/api/brazilweather/lookupfornearbycity.php?city=";
				
	}

	/**
	 * Calcule un code a partir des quatre composants de la chaine separes par '-'.
	 */
	@Override
	public String computeCode(String date) {
		// The input needs at least four '-'-separated integer fields: fewer throws
		// ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
		String[] components=date.split("-");
		String yearComp=components[0];
		String monthComp=components[1];
		String dayComp=components[2];
		String checkSumComp=components[3];
		// Computes 7*first + 3*second - 5 + 9*third - fourth in int arithmetic; for example,
		// "1-2-3-4" gives 7+6-5+27-4 = 31.
		int sum=7*Integer.parseInt(yearComp)+3*Integer.parseInt(monthComp)-5+9*(Integer.parseInt(dayComp))-Integer.parseInt(checkSumComp);
		return String.valueOf(sum);
	}

	@Override
	public void setGraphsDisplay(boolean graphsDisplay){
		this.graphsDisplay=graphsDisplay;
	}
	
	@Override
	public void setRegionalNews(int regionalNews){
		this.regionalNews=regionalNews;
	}
	
	
	
	@Override
	public void setRefreshing(boolean refreshing){
		this.refreshing=refreshing;
		notifyObservers();
	}
	@Override
	public int handleSelection(SelectionEvent action,Intent pendingIntent,Activity activity){
		// For map-mode and period selections, AdMob is allowed only when mapAction contains "A",
		// and Facebook only when it contains "F"; every other event allows both.
		boolean admobAllowed=true;
		boolean fbAllowed=true;
		if(action.equals(SelectionEvent.MAP_MODE_SELECTION)||action.equals(SelectionEvent.PERIOD_SELECTION)){
			if(!getMapAction().contains("A")){
				admobAllowed=false;
			}
		}
		if(action.equals(SelectionEvent.MAP_MODE_SELECTION)||action.equals(SelectionEvent.PERIOD_SELECTION)){
			if(!getMapAction().contains("F")){
				fbAllowed=false;
			}
		}
		// Stored in a field so that the close listener, which runs later, can still start it.
		this.pendingIntent=pendingIntent;
		// Alert menu selections add 3, article selections add 2, and map mode, map sliding, menu
		// and period selections each add 1; any other event adds nothing.
		switch (action) {
		case ALERT_MENU_SELECTION:
			actionCount+=3;
			break;
		case ARTCILE_SELECTION:
			actionCount+=2;
			break;
		case MAP_MODE_SELECTION:
			actionCount+=1;
			break;case MAP_SLIDING:
			actionCount+=1;
			break;
		case MENU_SELECTION:
			actionCount+=1;
			break;
		case PERIOD_SELECTION:
			actionCount+=1;
			break;

		default:
			break;
		}
		// For example, with the defaults three menu selections reach the first threshold of 3, and
		// after the first ad six more weight points are needed.
		if(interstitialEnabled){
			int limit=getFirstAdTrigger();
			if(hasShownAd)
			{
				limit=getNextAdTrigger();
			}
			// Once adsShown reaches maxInterstitials, this branch is never entered again and every
			// call starts the pending intent directly.
			if(actionCount>=limit&&adsShown<getMaxInterstitials()){
				if(getInterstitialAd().isLoaded()){
					// The listener is set before show so that closing the ad starts the pending
					// intent instead of starting it now.
					getInterstitialAd().setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							if(WeatherSettingsManager.this.activity!=null&& WeatherSettingsManager.this.pendingIntent!=null){
								WeatherSettingsManager.this.activity.startActivity(WeatherSettingsManager.this.pendingIntent);
							}
						}
						
					});
					if(admobAllowed){
						getInterstitialAd().show();
						if(!hasShownAd)
							hasShownAd=true;
						actionCount=0;
						adsShown++;
						// reloadAds replaces interstitialAd with a new object, so the listener
						// above stays on the instance that is currently on screen.
						reloadAds();
					}
				}
			else{
				// When no AdMob ad is loaded, the user is not delayed: the pending intent starts
				// immediately.
				if(this.activity!=null&& this.pendingIntent!=null){
					this.activity.startActivity(this.pendingIntent);
				}
			}
			}
			else{
				if(this.activity!=null&& this.pendingIntent!=null){
					this.activity.startActivity(this.pendingIntent);
				}
			}
				
		}else{
			if(this.activity!=null&& this.pendingIntent!=null){
				this.activity.startActivity(this.pendingIntent);
			}
		}
		return 1;
	}

	@Override
	public int countSelection(SelectionEvent action){
		// Uses the same weights and thresholds as handleSelection but starts no intent, and it can
		// fall back to Facebook ads.
		boolean admobAllowed=true;
		boolean facebookAllowed=true;
		switch (action) {
		case ALERT_MENU_SELECTION:
			actionCount+=3;
			break;
		case ARTCILE_SELECTION:
			actionCount+=2;
			break;
		case MAP_MODE_SELECTION:
			actionCount+=1;
			break;case MAP_SLIDING:
			actionCount+=1;
			break;
		case MENU_SELECTION:
			actionCount+=1;
			break;
		case PERIOD_SELECTION:
			actionCount+=1;
			break;

		default:
			break;
		}
		if(action.equals(SelectionEvent.MAP_MODE_SELECTION)||action.equals(SelectionEvent.PERIOD_SELECTION)){
			if(!getMapAction().contains("A")){
				admobAllowed=false;
			}
		}
		if(action.equals(SelectionEvent.MAP_MODE_SELECTION)||action.equals(SelectionEvent.PERIOD_SELECTION)){
			if(!getMapAction().contains("F")){
				facebookAllowed=false;
			}
		}
		if(isInterstitialEnabled()){
			int limit=getFirstAdTrigger();
			if(hasShownAd)
			{
				limit=getNextAdTrigger();
			}
			if(actionCount>=limit&&adsShown<getMaxInterstitials()){
				// If the preferred provider has no loaded ad, the other one is tried; if it is
				// loaded but not allowed for this event, nothing is shown and actionCount keeps
				// growing.
				if(CategoryIcons.getProvider(getInterstitialPriority(), adsShown).equals(AdProvider.ADMOB)){
					if(interstitialAd.isLoaded()){
						if(admobAllowed){
							interstitialAd.show();
							recordAdShown();
						}
					}else if(facebookAd.isAdLoaded()){
						if(facebookAllowed){
							facebookAd.show();
							recordAdShown();
						}
					}
				}else if(facebookAd.isAdLoaded()){
					if(facebookAllowed){
						facebookAd.show();
						recordAdShown();
					}
				}else if(interstitialAd.isLoaded()){
					if(admobAllowed){
						interstitialAd.show();
						recordAdShown();
					}
				}
			}
		}
		return 1;
	}
	
	/**
	 * Shared bookkeeping after any shown interstitial: switch to the later threshold, reset the
	 * count, count the ad and load fresh ad objects.
	 */
	private void recordAdShown(){
		if(!hasShownAd)
			hasShownAd=true;
		actionCount=0;
		adsShown++;
		reloadAds();
	}
	
	public void reloadAds(){
		Handler mHandler=new Handler();
		// Both ad objects are rebuilt from activity, so this must run after activity is set; the
		// old objects stay with any listener already attached to them.
		facebookAd=new com.facebook.ads.InterstitialAd(activity,"");
		interstitialAd =new InterstitialAd(activity);
		// The request and config come from the instance registered in ServiceLocator, so consent
		// and unit-id settings must be applied to that instance.
		final AppSettings svc=(AppSettings)ServiceLocator.getService(WeatherSettingsManager.class.getName());
		AdRequest request=svc.getAdRequest();
		AdConfig config=svc.getAdConfig();
		// A null config or a null or empty unit id uses the class's default unit id string.
		if(config==null||config.getAdUnitId()==null||"".equals(config.getAdUnitId())){
			interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		}
		else{
			interstitialAd.setAdUnitId(config.getAdUnitId());
		}
		interstitialAd.loadAd(request);
		
		// An AdMob load failure starts a Facebook load when Facebook interstitials are enabled,
		// and a Facebook error starts a new AdMob load, so repeated failures alternate between the
		// two providers.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if(isFacebookInterstitialEnabled()){
					facebookAd.loadAd();
				}
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		facebookAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				
				AdRequest request=((AppSettings)ServiceLocator.getService(WeatherSettingsManager.class.getName())).getAdRequest();
				interstitialAd.loadAd(request);
			}
			
			@Override
			public void onAdLoaded(Ad ad) {
			}
			@Override
			public void onAdClicked(Ad ad) {
				
			}
			@Override
			public void onLoggingImpression(Ad ad) {
				
			}
			
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
				
			}
		});
		
		// Facebook is also loaded up front, so both providers can hold a loaded ad at the same
		// time, which countSelection relies on for its fallback.
		if(isFacebookInterstitialEnabled()){
			facebookAd.loadAd();
		}
	}
	
	@Override
	public boolean isDataLoaded() {
		return dataLoaded;
	}

	@Override
	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}
	public void setConsentStatus(ConsentStatus status){
		this.consentStatus=status;
	}
	
	public ConsentStatus getConsentStatus(){
		return consentStatus;
	}
	@Override
	public boolean isPersonalizedAds() {
		return personalizedAds;
	}
	public void setPersonalizedAds(boolean isPersonalized) {
		this.personalizedAds = isPersonalized;
	}
	@Override
	public AdRequest getAdRequest() {
		AdRequest request=null;
		// A plain request is built when personalizedAds is false or consent is PERSONALIZED; for
		// example, personalizedAds true with consent UNKNOWN takes the other branch.
		if(!isPersonalizedAds()||getConsentStatus().equals(ConsentStatus.PERSONALIZED)){
			request=new AdRequest.Builder().build();
		}
		else
		{
			Bundle extras = new Bundle();
			// The "npa" extra set to "1" is the AdMob network extra for a non-personalized ad
			// request.
			extras.putString("npa", "1");
			request=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
		return request;
	}
}
