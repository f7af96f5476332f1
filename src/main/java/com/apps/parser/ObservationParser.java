/*
 * Updates cities already held in the CityRegistry with current observations read from attributes.
 * A "city" element selects the registry entry by name, and the following "observation" element
 * writes condition, temperature, humidity, wind and other readings onto it. An observation that
 * comes before any city element has no city to write to.
 */
package com.apps.parser;

import com.apps.util.ServiceLocator;
import com.apps.util.WeatherUtils;
import com.apps.weather2.City2;
import com.apps.weather2.CityRegistry;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for city observations.
 */
public class ObservationParser extends DefaultHandler {

	/**
	 * Current city name.
	 */ 
	private String cityName = "";
	
	/**
	 * Current city.
	 */
	private City2 currentCity;
	
	/**
	 * City registry.
	 * 
	 */
	private CityRegistry cityStore;


	@Override
	public void startDocument() {

	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if (qName.equals("city")) {

			cityName = attributes.getValue("name");

			cityStore = (CityRegistry) ServiceLocator.getService(CityRegistry.class
					.getName());
			// Observation values are written to the city already held in the registry under this
			// name.
			currentCity = cityStore.getCity(attributes.getValue("name"));

		} else if (qName.equals("observation")) {

			// temp, precipitation, pressure, uv and sp must be present integers. A failure throws
			// after the earlier setters have already changed the city.
			currentCity.setCondition(WeatherUtils.getCondition(attributes.getValue("cd")));
			currentCity.setTemperature(Integer.parseInt(attributes
					.getValue("temp")));
			// Humidity is stored as display text around the raw hum value rather than as a number.
			currentCity.setHumidity("Humidit\ufffd :" + attributes.getValue("hum")
					+ "%");
			String time = attributes.getValue("time");

			currentCity.setTime(time);
			currentCity.setPrecipitation(Integer.parseInt(attributes
					.getValue("precipitation")));
			currentCity.setConditionText(attributes.getValue("cdtext"));
			currentCity.setPressure(Integer.parseInt(attributes
					.getValue("pressure")));
			currentCity.setUvIndex(Integer.parseInt(attributes.getValue("uv")));
			currentCity.setWindSpeed(Integer.parseInt(attributes.getValue("sp")));
			// Here dir is passed to WeatherUtils as the raw string, whereas the forecast parser
			// converts a degree value.
			currentCity.setWindDirection(WeatherUtils.getWindDirection(attributes
							.getValue("dir")));

		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) {

	}

	@Override
	public void characters(char ch[], int start, int length) {

	}
}
