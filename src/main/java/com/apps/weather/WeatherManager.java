/*
 * Loads forecast data for the app and refreshes the current conditions of a picked city. refresh
 * POSTs to the register URL, passes the reply through computeCode into a second POST to the index
 * URL, and parses that XML reply with ForecastParser. If any step throws, the same exchange is
 * repeated against the fallback server. The manager also observes the settings service: when a
 * city is picked and no update is running, onDataChanged starts a thread that downloads a Base64
 * AES document, decrypts it with decryptAes, parses it with ObservationParser and posts a status
 * message to the activity's handler. The volatile updating flag is set before that thread starts
 * and cleared by it, so repeated change notifications do not start overlapping city refreshes.
 */
package com.apps.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.apps.parser.ForecastParser;
import com.apps.parser.ObservationParser;
import com.apps.util.CategoryIcons;
import com.apps.util.ServiceLocator;
import com.apps.weather2.AppSettings;
import com.apps.weather2.CityRegistry;
import com.apps.weather2.DataObserver;
import com.apps.weather2.WeatherSettingsManager;
import com.mobilesoft.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class WeatherManager implements DataObserver
{
	private CityRegistry cityStore;

	/**
	 * Volatile because the background thread clears it while onDataChanged reads and sets it on
	 * the notifying thread.
	 */
	private volatile boolean updating =false;

	/**
	 * Set when the main-server attempt throws; it is never reset, so once true it stays true for
	 * this instance.
	 */
	private boolean failed =false;

	/**
	 * Set when the fallback attempt throws; like failed, it is never reset.
	 */
	private boolean hadError =false;

	private AppSettings weatherService;
	
	private String cityName ="";
	
	/**
	 * Holds the latest register-URL reply, which computeCode turns into the data field of the
	 * index request.
	 */
	private String responseData ="";
	
	/**
	 * Falls back to the literal key name when the preference is absent.
	 */
	private String userId ="";
	
	Context context ;


	ArrayList<String> cityList;

	/**
	 * Registers as an observer right away, so onDataChanged may fire as soon as the constructor
	 * has run.
	 */
	public WeatherManager(Context context)
	{
		weatherService =  (AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName());
		weatherService.addObserver(this);
		cityStore = (CityRegistry) ServiceLocator.getService(CityRegistry.class.getName());
		this.context=context;
		Log.println(Log.INFO, "Weather Manager ","Init");
		cityList = new ArrayList<String>();
		SharedPreferences 	pref = PreferenceManager.getDefaultSharedPreferences(context);
		userId=pref.getString("brazilusrid","brazilusrid");
	}

	/**
	 * Blocking network I/O happens here, so callers must stay off the main thread. Sharing is
	 * enabled only when the result is SUCCESS.
	 */
	public com.mobilesoft.UpdateResult refresh()
	{

		com.mobilesoft.UpdateResult res = loadWeatherData();
		
		if (res.equals(com.mobilesoft.UpdateResult.SUCCESS))
		{
			weatherService.setShareEnabled(true);
		}
		return res;

	}
	
	/**
	 * Replaces the context used by later loads and by the MainActivity cast in refreshCityWeather.
	 */
	public void setContext(Context context)
	{
		this.context=context;
	}

	private com.mobilesoft.UpdateResult  loadWeatherData()
	{
		// With no network, this returns FAILED_DATA_NOT_UP_TO_DATE at once, without trying the
		// fallback server.
		if (!isNetworkAvailable(context))
		{
			return com.mobilesoft.UpdateResult.FAILED_DATA_NOT_UP_TO_DATE;
		}

		try
		{
			// The main server is set again on every load because an earlier fallback attempt
			// replaced it with the fallback server.
			String originalMainServer =weatherService.getMainServer(context);
			weatherService.setMainServer(originalMainServer);

			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			URL url = new URL(((WeatherSettingsManager) weatherService).registerUrl);

			HttpURLConnection cn = (HttpURLConnection) url.openConnection();
			// Connect timeout is 10 s; no read timeout is set on this connection.
			cn.setConnectTimeout(10000);
			cn.setRequestMethod("POST");
			cn.setRequestProperty("User-Agent","curl/7.25.0 (i386-pc-win32) libcurl/7.25.0 OpenSSL/0.9.8u zlib/1.2.6 libidn/1.18 libssh2/1.4.0 librtmp/2.3");
			cn.setRequestProperty("Accept","*/*");
			cn.setRequestMethod("POST");
			cn.setDoOutput(true);

			// The body is form-encoded and sent raw through writeBytes.
			String params = "idel=" + URLEncoder.encode("reco23469","UTF-8");

			DataOutputStream printout = new DataOutputStream(cn.getOutputStream ());
			printout.writeBytes(params);
			printout.flush ();
			printout.close ();

      
            //get resp
            
            StringBuffer b = new StringBuffer();
            // Reading the reply completes the request. HttpURLConnection throws an IOException
            // here for error statuses, and that sends the load to the fallback.
            InputStreamReader in = new InputStreamReader(cn.getInputStream());
            BufferedReader buff = new BufferedReader(in);
            String line;
            while ((line = buff.readLine()) != null) {
                b.append(line);
            }
            buff.close();
            cn.disconnect();
            
            // The reply's lines are joined with no separators before computeCode sees them.
            responseData=b.toString();
            
			URL url2 = new URL(((WeatherSettingsManager) weatherService).indexUrl);
			System.err.print("Gettting Data from "+((WeatherSettingsManager) weatherService).indexUrl);
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();


			xmlreader.setContentHandler(new ForecastParser(context));//Instanciation de votre handler
			HttpURLConnection cn2 = (HttpURLConnection) url2.openConnection();

			cn2.setRequestProperty("User-Agent","curl/7.25.0 (i386-pc-win32) libcurl/7.25.0 OpenSSL/0.9.8u zlib/1.2.6 libidn/1.18 libssh2/1.4.0 librtmp/2.3");
			cn2.setRequestProperty("Accept","*/*");
			cn2.setRequestMethod("POST");
			cn2.setDoOutput(true);

			// Unlike the fallback request, this body also carries the dec field. Every value
			// except dec is URL-encoded as UTF-8.
			params = "method="+ URLEncoder.encode("getAll","UTF-8")+
					"&country="+URLEncoder.encode("Brazil","UTF-8")+"&encrypt="+URLEncoder.encode("no","UTF-8")+"&format="
					+URLEncoder.encode("xml","UTF-8")+
					"&applanguage="+ URLEncoder.encode("FRENCH","UTF-8") +"&dec=R145778"+"&appversion=" 
					+ URLEncoder.encode(String.valueOf(pInfo.versionCode),"UTF-8") +"&phonelang="+URLEncoder.encode(Locale.getDefault().getDisplayLanguage(),"UTF-8")+				
					"&data="+ URLEncoder.encode(weatherService.computeCode(responseData),"UTF-8")+"&usrid="+URLEncoder.encode(userId,"UTF-8");

			printout = new DataOutputStream(cn2.getOutputStream ());
			printout.writeBytes(params);
			printout.flush ();
			printout.close ();

			InputStream is = cn2.getInputStream();
			// The XML is parsed straight from the network stream; any SAX exception goes to the
			// fallback.
			xmlreader.parse(new InputSource(is));
			is.close();
			cn2.disconnect();
			weatherService.setSplashShown(true);


		}
		catch (Exception e)
		{
			// Any exception — network, parse or package lookup — marks the failure and hands off
			// to the fallback, whose result becomes refresh's result.
			failed=true;
			weatherService.setSplashShown(false);

			return loadWeatherFallback();
		}

		return com.mobilesoft.UpdateResult.SUCCESS;
	}

	public boolean getFailed()
	{
		return failed;
	}


	public boolean getHadError()
	{
		return hadError;
	}

	private com.mobilesoft.UpdateResult  loadWeatherFallback()
	{

		// Switches to the fallback server; it stays selected until the next loadWeatherData sets
		// the main server again.
		weatherService.setMainServer(weatherService.getFallbackServer(context));

		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			URL url = new URL(((WeatherSettingsManager) weatherService).registerUrl);

			HttpURLConnection cn = (HttpURLConnection) url.openConnection();
			cn.setConnectTimeout(10000);
			cn.setRequestMethod("POST");
			cn.setRequestProperty("User-Agent","curl/7.25.0 (i386-pc-win32) libcurl/7.25.0 OpenSSL/0.9.8u zlib/1.2.6 libidn/1.18 libssh2/1.4.0 librtmp/2.3");
			cn.setRequestProperty("Accept","*/*");
			cn.setRequestMethod("POST");
			cn.setDoOutput(true);

			String params = "idel=" + URLEncoder.encode("reco23469","UTF-8");

			DataOutputStream printout = new DataOutputStream(cn.getOutputStream ());
			printout.writeBytes(params);
			printout.flush ();
			printout.close ();

      
            //get resp
            
            StringBuffer b = new StringBuffer();
            InputStreamReader in = new InputStreamReader(cn.getInputStream());
            BufferedReader buff = new BufferedReader(in);
            String line;
            while ((line = buff.readLine()) != null) {
                b.append(line);
            }
            buff.close();
            cn.disconnect();
            
            responseData=b.toString();
			
			URL url2 = new URL(((WeatherSettingsManager) weatherService).indexUrl);

			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();


			xmlreader.setContentHandler(new ForecastParser(context));//Instanciation de votre handler
			HttpURLConnection cn2 = (HttpURLConnection) url2.openConnection();


			cn2.setRequestProperty("User-Agent","curl/7.25.0 (i386-pc-win32) libcurl/7.25.0 OpenSSL/0.9.8u zlib/1.2.6 libidn/1.18 libssh2/1.4.0 librtmp/2.3");
			cn2.setRequestProperty("Accept","*/*");
			cn2.setRequestMethod("POST");
			cn2.setDoOutput(true);
			
			String params2 = "method="+ URLEncoder.encode("getAll","UTF-8")+
					"&country="+URLEncoder.encode("Brazil","UTF-8")+"&encrypt="+URLEncoder.encode("no","UTF-8")+"&format="
					+URLEncoder.encode("xml","UTF-8")+
					"&applanguage="+ URLEncoder.encode("FRENCH","UTF-8")+"&appversion=" 
					+ URLEncoder.encode(String.valueOf(pInfo.versionCode),"UTF-8") +"&phonelang="+URLEncoder.encode(Locale.getDefault().getDisplayLanguage(),"UTF-8")+				
					"&data="+URLEncoder.encode(weatherService.computeCode(responseData),"UTF-8")+"&usrid="+URLEncoder.encode(userId,"UTF-8");

			DataOutputStream printout2 = new DataOutputStream(cn2.getOutputStream ());
			printout2.writeBytes(params2);
			printout2.flush ();
			printout2.close ();
			// The whole body is read into a string and parsed from memory. getBytes uses the
			// platform charset, which is UTF-8 on Android.
			String input =CategoryIcons.readAll(cn2.getInputStream());

			InputStream stream = new ByteArrayInputStream(input.getBytes());
			xmlreader.parse(new InputSource(stream));

			stream.close();
			cn2.disconnect();
			weatherService.setSplashShown(true);


		}
		catch (Exception e)
		{

			hadError = true;

			weatherService.setSplashShown(false);
			// A message containing "Data not up to date" maps to FAILED_DATA_NOT_UP_TO_DATE, and
			// one containing "Wrong API version" maps to FAILED_API_VERSION_OLD. Anything else,
			// including a null message, gives FAILED.
			if (e!=null&&e.getMessage()!=null)
			{
				if (e.getMessage().contains("Data not up to date"))
				{
					return com.mobilesoft.UpdateResult.FAILED_DATA_NOT_UP_TO_DATE;
				}
				if (e.getMessage().contains("Wrong API version"))
				{
					return com.mobilesoft.UpdateResult.FAILED_API_VERSION_OLD;
				}
			}
			return com.mobilesoft.UpdateResult.FAILED;

		}
		return com.mobilesoft.UpdateResult.SUCCESS;
	}

	/**
	 * A network that is still connecting counts as available. getActiveNetworkInfo returns null
	 * when there is no default network.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
		{
			return true;
		}
		else
		{
			return false;
		}
	}



	/**
	 * Always returns SUCCESS as soon as the thread starts; the real outcome reaches the UI only as
	 * a handler message.
	 */
	public com.mobilesoft.UpdateResult refreshCityWeather(String cityName)
    {
		 Thread backgroundThread = new Thread(new Runnable() {
	         @Override
	         public void run() {
	        	 	try
            {
            	// Example: URLEncoder turns "Rio de Janeiro" into "Rio+de+Janeiro" before it is
            	// appended.
            	String url ="http://api.weather-feed.example/api/currentworldweather.php?cityname="+ URLEncoder.encode(cityName,"UTF-8");
            	URL url2 = new URL(url.replace(" ", "%20"));

         	    SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
         	    XMLReader xmlreader = parser.getXMLReader();


         	    xmlreader.setContentHandler(new ObservationParser());//Instanciation de votre handler
         	    InputStream
         		    cn2 = url2.openStream();

         	    String input = CategoryIcons.readAll(cn2);
         	    // The body is Base64 text of AES ciphertext; the decrypted bytes are read back as
         	    // UTF-8.
         	    byte[] encr =decryptAes (input.getBytes());
         	    input=new String( encr, "UTF8");

            	   // keep only the document up to the closing root tag
            	   int idx = input.lastIndexOf("</weatherdata>");
                    // NoPadding decryption returns every byte of the final block, so any filler
                    // after the root close tag is cut here. Adding the tag length keeps the tag
                    // itself.
                    InputStream stream = new ByteArrayInputStream(input.substring(0, idx+"</weatherdata>".length()).getBytes());
            	   
                    
            	    xmlreader.parse(new InputSource(stream));
         		
         		// The context must be a MainActivity, or the cast throws and control goes to the
         		// error branch. Both branches send what=1 with a text message.
         		Message message =
                        ((MainActivity)context).getHandler().obtainMessage(1, "Mise à jour effectuée avec succés ");
                ((MainActivity)context).getHandler().sendMessage(message);
                // Cleared in both branches so the next onDataChanged can start another city
                // refresh.
                updating=false;
			
			}

        	catch (Exception ex)
            {
        		// The error path reaches the activity through the settings service rather than
        		// through the stored context.
        		Message message =
                        weatherService.getActivity().getHandler().obtainMessage(1, "erreur lors le mise à jour  ");
        		weatherService.getActivity().getHandler().sendMessage(message);
                ex.printStackTrace();
            	updating=false;
            }
	         }
	       });
		 backgroundThread .start();
        return com.mobilesoft.UpdateResult.SUCCESS;

    }


	@Override
	public void onDataChanged() {
		// Nothing starts unless a city is picked and no refresh is in flight; the flag is set
		// before the thread starts.
		if (weatherService.isCityPicked()&&!updating)
		{
			updating=true;
			System.err.println(" Curernt Condition request ");
			cityName =weatherService.getPickedCityName();
			
			refreshCityWeather(weatherService.getPickedCityName());
		}
	}


    /**
     * Base64-decodes the input, then decrypts it with AES/CBC without padding, using a key and IV
     * built from the literals below. After Base64 decoding, the length must be a multiple of 16 or
     * doFinal throws. Any failure is rethrown as IllegalArgumentException.
     */
    public static byte[] decryptAes(byte[] code)
	{
			try
			{
				String key = "1234567890123456";
				String initVector = "abcdefghijklmnop";

				Cipher aesCBC = Cipher.getInstance("AES/CBC/NoPadding");

				// getBytes uses the platform charset. The key must yield 16, 24 or 32 bytes, and
				// the IV exactly 16, or init throws.
				SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
				IvParameterSpec iv = new IvParameterSpec(initVector.getBytes());
				aesCBC.init(Cipher.DECRYPT_MODE, keySpec, iv);

				byte[] fer = Base64.decode(code, Base64.DEFAULT);
				return aesCBC.doFinal(fer);
			}
			catch (Exception e)
			{
				throw new IllegalArgumentException(e);
			}
	}
	

}
