/*
 * Collects every "city" element of a list document into CityInfo objects and, when the document
 * ends, hands the whole list to the AppSettings service found through ServiceLocator. Other
 * elements and text are ignored.
 */
package com.apps.parser;

import com.apps.util.ServiceLocator;
import com.apps.weather2.AppSettings;
import com.apps.weather2.CityInfo;
import com.apps.weather2.WeatherSettingsManager;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CityListParser extends DefaultHandler {

    /**
     * Filled during parsing and passed to the settings at the end of the document.
     */
    private ArrayList<CityInfo> cityList = new ArrayList<CityInfo>();

    @Override
    public void startDocument() {

    }

    @Override
    public void endDocument() {
        AppSettings settings = (AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName());
        settings.setItems(cityList);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {

        if (qName.equals("city")) {
            if (cityList == null) {
                cityList = new ArrayList<CityInfo>();
            }
            CityInfo city = new CityInfo();
            // An absent attribute leaves the matching CityInfo field null, since SAX getValue
            // returns null for it.
            city.setName(attributes.getValue("name"));
            city.setNearby(attributes.getValue("nearby"));
            city.setPostalCode(attributes.getValue("code_postal"));
            cityList.add(city);

        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) {

    }

    @Override
    public void characters(char ch[], int start, int length) {

    }
}
