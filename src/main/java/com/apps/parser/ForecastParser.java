/*
 * Reads a weather feed with SAX, acting only on element starts and their attributes. The root
 * "weatherdata" element sets app-wide ad, display and schedule values on the AppSettings service
 * and fills per-day values on the MoonData service. Each "city" element registers a new city in
 * the CityRegistry, each "data" element adds a day forecast to the city last seen, and each "d"
 * element adds a part-of-day reading to the day last seen. The fields cityName, currentDay and
 * cityStore carry that context forward, so elements must come in this nesting order. The user id
 * read from the root is saved when the document ends.
 */
package com.apps.parser;

import android.content.Context;

import com.apps.util.ServiceLocator;
import com.apps.util.WeatherUtils;
import com.apps.weather2.AdProvider;
import com.apps.weather2.AppSettings;
import com.apps.weather2.City2;
import com.apps.weather2.CityImpl;
import com.apps.weather2.CityRegistry;
import com.apps.weather2.DayForecast;
import com.apps.weather2.DayForecast2;
import com.apps.weather2.DayPart;
import com.apps.weather2.MoonData;
import com.apps.weather2.MoonPhase;
import com.apps.weather2.Season;
import com.apps.weather2.WeatherSettingsManager;
import com.apps.weather2.Temperature;
import com.apps.weather2.Day;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ForecastParser extends DefaultHandler {

    /**
     * Fetched again at each "city" and "data" element. The "d" branch reads it without fetching,
     * so one of those elements must come first.
     */
    private CityRegistry cityStore;

    /**
     * Name from the latest "city" element, used to find that city for later "data" and "d"
     * elements.
     */
    private String cityName = "";

    /**
     * Day key from the latest "data" element. "d" elements attach to the day stored under this key
     * and copy it into each reading.
     */
    private String currentDay = "";

    private String date = "";

    /**
     * Taken from the root's usrid attribute and saved only in endDocument. It stays null if no
     * root element appears.
     */
    private String userId;

    /**
     * Passed to saveUserId when the document ends.
     */
    private Context context;
    
    public ForecastParser(Context context) {
        this.context = context;
    }

    /**
     * Current version of xml api.
     */
    private String apiVersion = "2.0";

    @Override
    public void startDocument() {

    }

    @Override
    public void endDocument() {

        // Runs after all elements, so the user id saved is the one from the last "weatherdata"
        // element seen.
        AppSettings settings = (AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName());
        settings.saveUserId(userId, context);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        if (qName.equals("weatherdata")) {

            AppSettings settings = (AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName());

            // This local date hides the date field, which holds only the date of day elements.
            String date = attributes.getValue("date");
            String version = attributes.getValue("version");
            settings.setLastDate(date);
            // The hour must be an integer. It and the date are stored before the version check, so
            // a document with the wrong version still changes these two settings.
            settings.setHour(Integer.parseInt(attributes.getValue("hour")));
            // Only version "2.0" is accepted. A missing version attribute also fails this test and
            // aborts the parse.
            if (!this.apiVersion.equals(version)) {
                throw new SAXException("Wrong API version");
            }
            // Reached only once the version is accepted.
            settings.setSplashShown(true);
            String ad = attributes.getValue("ad");

            // An absent ad attribute or "no" turns ads off with a one-hour delay (3600000 ms).
            // "infinite" turns them on with the same delay. Any other value is read as
            // seconds, e.g. "90" gives 90000 ms, and a non-numeric value throws
            // NumberFormatException.
            if (ad != null && !ad.equals("no")) {
                if (ad != null && ad.equals("infinite")) {
                    settings.setAdEnabled(true);
                    settings.setRefreshDelay(3600000);
                } else if (ad != null) {
                    settings.setAdEnabled(true);
                    settings.setRefreshDelay(Integer.parseInt(ad) * 1000);
                }
            } else {
                settings.setAdEnabled(false);
                settings.setRefreshDelay(3600000);
            }

            // Each flag below is on only for the exact value "1"; any other value or a missing
            // attribute turns it off.
            if ("1".equals(attributes.getValue("adsmall"))) {
                settings.setBannerEnabled(true);
            } else {
                settings.setBannerEnabled(false);
            }

            if ("1".equals(attributes.getValue("adbig"))) {
                settings.setInterstitialEnabled(true);
            } else {
                settings.setInterstitialEnabled(false);
            }

            if ("1".equals(attributes.getValue("adarticles"))) {
                settings.setArticleAdsEnabled(true);
            } else {
                settings.setArticleAdsEnabled(false);
            }

            String adPriority = attributes.getValue("adpriority");

            // Each provider's level is the position of its letter in adpriority. For example,
            // "FAM" gives Facebook 0, AdMob 1 and MoPub 2, and a letter that is not present gives
            // -1. The attribute must be present.
            settings.setAdLevel(AdProvider.ADMOB, adPriority.indexOf("A"));
            settings.setAdLevel(AdProvider.FACEBOOK, adPriority.indexOf("F"));
            settings.setAdLevel(AdProvider.MOPUB, adPriority.indexOf("M"));

            // Stored as the raw attribute string, without the letter lookup used above.
            settings.setInterstitialPriority(attributes.getValue("bigadpriority"));

            settings.setMapAction(attributes.getValue("mapaction"));

            if ("1".equals(attributes.getValue("fanbig"))) {
                settings.setFacebookInterstitialEnabled(true);
            } else {
                settings.setFacebookInterstitialEnabled(false);
            }

            // weatheralert, the four hours, maxbigads, both actionsadtrigger values,
            // localnews and worldnews must be present integers. A failure throws midway and leaves
            // the earlier settings already changed.
            settings.setWeatherAlert(Integer.parseInt(attributes.getValue("weatheralert")));
            // Alert text is stored as given, null when the attribute is absent.
            settings.setReportText(attributes.getValue("alert"));

            if ("1".equals(attributes.getValue("readyload"))) {
                settings.setDataLoaded(true);
            } else {
                settings.setDataLoaded(false);
            }

            settings.setMorningHour(Integer.parseInt(attributes.getValue("morninghour")));
            settings.setNoonHour(Integer.parseInt(attributes.getValue("noonhour")));
            settings.setEveningHour(Integer.parseInt(attributes.getValue("eveninghour")));
            // These four hours are stored as settings only; the hr values of "d" elements are
            // matched against fixed strings, not against them.
            settings.setNightHour(Integer.parseInt(attributes.getValue("nighthour")));

            // The season attribute must be present. Any value other than WINTER, in any letter
            // case, selects SUMMER.
            if (attributes.getValue("season").equalsIgnoreCase("WINTER")) {
                settings.setSeason(Season.WINTER);
            } else {
                settings.setSeason(Season.SUMMER);
            }

            if ("1".equals(attributes.getValue("weathertext"))) {
                settings.setWeatherTextDisplay(true);
            } else {
                settings.setWeatherTextDisplay(false);
            }

            if ("1".equals(attributes.getValue("technicalmap"))) {
                settings.setTechnicalMapDisplay(true);
            } else {
                settings.setTechnicalMapDisplay(false);
            }

            if ("1".equals(attributes.getValue("graphsdisplay"))) {
                settings.setGraphsDisplay(true);
            } else {
                settings.setGraphsDisplay(false);
            }
            // The two actionsadtrigger values become the first and next ad trigger settings below.
            settings.setMaxInterstitials(Integer.parseInt(attributes.getValue("maxbigads")));
            
            settings.setFirstAdTrigger(Integer.parseInt(attributes.getValue("actionsadtrigger1")));
            settings.setNextAdTrigger(Integer.parseInt(attributes.getValue("actionsadtrigger2")));
            settings.setLocalNews(Integer.parseInt(attributes.getValue("localnews")));
            String news = attributes.getValue("regionalnews");
            if (news != null) {
                // regionalnews is optional; when it is absent its value is not set.
                settings.setRegionalNews(Integer.parseInt(news));
            }
            settings.setWorldNews(Integer.parseInt(attributes.getValue("worldnews")));
            // Kept until endDocument rather than saved here.
            this.userId = attributes.getValue("usrid");

            // Moon values cover days one to seven, each read from an attribute with the suffix 1
            // to 7. An absent attribute leaves that day's stored value as it was, and a present
            // one must be an integer.
            MoonData moonData = (MoonData) ServiceLocator.getService(MoonData.class.getName());
            String illumination = attributes.getValue("moonillumination1");
            if (illumination != null) {
                // For example, moonillumination3="75" sets day three to 75.
                moonData.setIllumination(Day.DAY_ONE, Integer.parseInt(illumination));
            }
            illumination = attributes.getValue("moonillumination2");
            if (illumination != null) {
                moonData.setIllumination(Day.DAY_TWO, Integer.parseInt(illumination));
            }
            illumination = attributes.getValue("moonillumination3");
            if (illumination != null) {
                moonData.setIllumination(Day.DAY_THREE, Integer.parseInt(illumination));
            }
            illumination = attributes.getValue("moonillumination4");
            if (illumination != null) {
                moonData.setIllumination(Day.DAY_FOUR, Integer.parseInt(illumination));
            }
            illumination = attributes.getValue("moonillumination5");
            if (illumination != null) {
                moonData.setIllumination(Day.DAY_FIVE, Integer.parseInt(illumination));
            }
            illumination = attributes.getValue("moonillumination6");
            if (illumination != null) {
                moonData.setIllumination(Day.DAY_SIX, Integer.parseInt(illumination));
            }
            illumination = attributes.getValue("moonillumination7");
            if (illumination != null) {
                moonData.setIllumination(Day.DAY_SEVEN, Integer.parseInt(illumination));
            }
            // MoonPhase.valueOf needs the exact name of an enum constant and throws
            // IllegalArgumentException for anything else.
            String phase = attributes.getValue("moonphase1");
            if (phase != null) {
                moonData.setMoonPhase(Day.DAY_ONE, MoonPhase.valueOf(phase));
            }
            phase = attributes.getValue("moonphase2");
            if (phase != null) {
                moonData.setMoonPhase(Day.DAY_TWO, MoonPhase.valueOf(phase));
            }
            phase = attributes.getValue("moonphase3");
            if (phase != null) {
                moonData.setMoonPhase(Day.DAY_THREE, MoonPhase.valueOf(phase));
            }
            phase = attributes.getValue("moonphase4");
            if (phase != null) {
                moonData.setMoonPhase(Day.DAY_FOUR, MoonPhase.valueOf(phase));
            }
            phase = attributes.getValue("moonphase5");
            if (phase != null) {
                moonData.setMoonPhase(Day.DAY_FIVE, MoonPhase.valueOf(phase));
            }
            phase = attributes.getValue("moonphase6");
            if (phase != null) {
                moonData.setMoonPhase(Day.DAY_SIX, MoonPhase.valueOf(phase));
            }
            phase = attributes.getValue("moonphase7");
            if (phase != null) {
                moonData.setMoonPhase(Day.DAY_SEVEN, MoonPhase.valueOf(phase));
            }
            // Coefficients follow the same per-day pattern as the illumination values.
            String coef = attributes.getValue("coef1");
            if (coef != null) {
                moonData.setCoef(Day.DAY_ONE, Integer.parseInt(coef));
            }
            coef = attributes.getValue("coef2");
            if (coef != null) {
                moonData.setCoef(Day.DAY_TWO, Integer.parseInt(coef));
            }
            coef = attributes.getValue("coef3");
            if (coef != null) {
                moonData.setCoef(Day.DAY_THREE, Integer.parseInt(coef));
            }
            coef = attributes.getValue("coef4");
            if (coef != null) {
                moonData.setCoef(Day.DAY_FOUR, Integer.parseInt(coef));
            }
            coef = attributes.getValue("coef5");
            if (coef != null) {
                moonData.setCoef(Day.DAY_FIVE, Integer.parseInt(coef));
            }
            coef = attributes.getValue("coef6");
            if (coef != null) {
                moonData.setCoef(Day.DAY_SIX, Integer.parseInt(coef));
            }
            coef = attributes.getValue("coef7");
            if (coef != null) {
                moonData.setCoef(Day.DAY_SEVEN, Integer.parseInt(coef));
            }
            
            // Fishing values follow the same per-day pattern.
            String fishing = attributes.getValue("fishing1");
            if (fishing != null) {
                moonData.setFishing(Day.DAY_ONE, Integer.parseInt(fishing));
            }
            fishing = attributes.getValue("fishing2");
            if (fishing != null) {
                moonData.setFishing(Day.DAY_TWO, Integer.parseInt(fishing));
            }
            fishing = attributes.getValue("fishing3");
            if (fishing != null) {
                moonData.setFishing(Day.DAY_THREE, Integer.parseInt(fishing));
            }
            fishing = attributes.getValue("fishing4");
            if (fishing != null) {
                moonData.setFishing(Day.DAY_FOUR, Integer.parseInt(fishing));
            }
            fishing = attributes.getValue("fishing5");
            if (fishing != null) {
                moonData.setFishing(Day.DAY_FIVE, Integer.parseInt(fishing));
            }
            fishing = attributes.getValue("fishing6");
            if (fishing != null) {
                moonData.setFishing(Day.DAY_SIX, Integer.parseInt(fishing));
            }
            fishing = attributes.getValue("fishing7");
            if (fishing != null) {
                moonData.setFishing(Day.DAY_SEVEN, Integer.parseInt(fishing));
            }
            
        } else if (qName.equals("city")) {

            // Registers a new city under its name and remembers that name, so the following "data"
            // and "d" elements go to it.
            City2 city = new CityImpl();
            cityName = attributes.getValue("name");
            city.setName(attributes.getValue("name"));

            cityStore = (CityRegistry) ServiceLocator.getService(CityRegistry.class.getName());
            cityStore.addCity(city.getName(), city);
        } else if (qName.equals("data")) {

            // Stores the day key and date, then attaches the new forecast to the city named by the
            // last "city" element. Every "d" that follows belongs to this day until the next
            // "data" element.
            DayForecast dayForecast = new DayForecast();
            currentDay = attributes.getValue("day");
            date = attributes.getValue("date");

            cityStore = (CityRegistry) ServiceLocator.getService(CityRegistry.class.getName());
            cityStore.getCity(cityName).addForecast(currentDay, date, dayForecast);
            // Sunrise and sunset are stored as raw strings.
            dayForecast.setSunrise(attributes.getValue("sunrise"));
            dayForecast.setSunset(attributes.getValue("sunset"));

            // Up to four optional temperatures, td1 to td4. Each present value is kept with an
            // icon that WeatherUtils chooses from it.
            if (attributes.getValue("td1") != null) {
                dayForecast.setTemperature1(new Temperature(attributes.getValue("td1"), WeatherUtils.getTemperatureIcon(attributes.getValue("td1"))));
            }

            if (attributes.getValue("td2") != null) {
                dayForecast.setTemperature2(new Temperature(attributes.getValue("td2"), WeatherUtils.getTemperatureIcon(attributes.getValue("td2"))));
            }

            if (attributes.getValue("td3") != null) {
                dayForecast.setTemperature3(new Temperature(attributes.getValue("td3"), WeatherUtils.getTemperatureIcon(attributes.getValue("td3"))));
            }

            if (attributes.getValue("td4") != null) {
                dayForecast.setTemperature4(new Temperature(attributes.getValue("td4"), WeatherUtils.getTemperatureIcon(attributes.getValue("td4"))));
            }

        } else if (qName.equals("d")) {

            // One reading for a part of the current day. tp, hm, sp, dir, p and qpf must be
            // present and numeric: qpf as a float, the others as integers.
            DayForecast2 dayForecast = new DayForecast2();
            dayForecast.setCondition(WeatherUtils.getCondition(attributes.getValue("cd")));
            dayForecast.setTemperature(Integer.parseInt(attributes.getValue("tp")));
            dayForecast.setDay(currentDay);
            dayForecast.setHumidity(Integer.parseInt(attributes.getValue("hm")));
            dayForecast.setWindSpeed(Integer.parseInt(attributes.getValue("sp")));
            // The wind direction is derived from the dir value taken as degrees.
            dayForecast.setWindDirection(WeatherUtils.getWindDirectionFromDegrees(Integer.parseInt(attributes.getValue("dir"))));
            dayForecast.setPrecipitation(Integer.parseInt(attributes.getValue("p")));
            // Unlike the integer fields, qpf may hold a fraction such as 2.5.
            dayForecast.setRainfall(Float.parseFloat(attributes.getValue("qpf")));
            // The optional alrt value is matched by substring, so a value containing both "wind"
            // and "flood" sets both alerts.
            String alert = attributes.getValue("alrt");
            if (alert != null) {
                if (alert.contains("wind")) {
                    dayForecast.setWindAlert(true);
                }
                if (alert.contains("flood")) {
                    dayForecast.setFloodAlert(true);
                }
            }

            // Finds the day by the key of the last "data" element, in the city of the last "city"
            // element.
            DayForecast day = cityStore.getCity(cityName).getDayForecast(currentDay);
            String part = attributes.getValue("hr");

            // The hr value must be present. "06", "00", "18" and "12" map to morning, night,
            // evening and noon; any other hour builds the reading but never adds it to the day.
            if (part.equalsIgnoreCase("06")) {
                dayForecast.setDayPart(DayPart.MORNING);
                day.addHour(DayPart.MORNING, dayForecast);
            } else if (part.equalsIgnoreCase("00")) {
                dayForecast.setDayPart(DayPart.NIGHT);
                day.addHour(DayPart.NIGHT, dayForecast);
            } else if (part.equalsIgnoreCase("18")) {
                dayForecast.setDayPart(DayPart.EVENING);
                day.addHour(DayPart.EVENING, dayForecast);
            } else if (part.equalsIgnoreCase("12")) {
                dayForecast.setDayPart(DayPart.NOON);
                day.addHour(DayPart.NOON, dayForecast);
            }
        }

    }

    /**
     * Element ends and text are ignored, since every value is read from attributes when the
     * element starts.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {

    }

    @Override
    public void characters(char ch[], int start, int length) {

    }
}
