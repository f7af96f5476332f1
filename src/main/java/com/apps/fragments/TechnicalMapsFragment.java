/*
 * Displays four captioned images fetched as JSON, with a banner ad that comes from AdMob or
 * Facebook Audience Network depending on the configured ad levels. onCreateView inflates the
 * layout, builds the AdMob view and styles the four titles with the stored font size. It then
 * queues a Volley request whose callback fills the titles and images and makes each image open
 * ImageActivity when tapped. The fragment listens for shared-preference changes from onCreateView
 * until onDestroyView, so font-size changes made while the view exists reach the four titles at
 * once. setupAds must run after adView and bannerContainer are assigned, because its listeners and
 * its final addView use both.
 */
package com.apps.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.apps.articles.ImageActivity;
import com.apps.articles.RequestManager;
import com.apps.util.ServiceLocator;
import com.apps.weather2.AdConfig;
import com.apps.weather2.AdProvider;
import com.apps.weather2.AppSettings;
import com.apps.weather2.WeatherSettingsManager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobilesoft.MeteoMaroc;
import com.mobilesoft.braziliaweather.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalMapsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener
{


    /**
     * Runs at construction; onCreateView asks the request manager again if the loader was still
     * null then.
     */
    ImageLoader imageLoader= RequestManager.getInstance().getImageLoader();
    /**
     * A new AdMob banner is built on every onCreateView; setupAds and the Facebook fallback
     * listener switch its visibility and load it.
     */
    private AdView adView;

    private TextView articleTitle1;
    private TextView articleTitle2;
    private TextView articleTitle3;
    private TextView articleTitle4;
    /**
     * The image URLs are fields, not locals, because the click listeners read them at tap time, so
     * a tap opens the URL written by the latest response.
     */
    private String articleImageUrl4;
    private String articleImageUrl1;
    private String articleImageUrl2;
    private String articleImageUrl3;
    private boolean facebookAdLoaded=false;
    /**
     * Created only in setupAds and added to bannerContainer; it stays null when article ads are
     * disabled.
     */
    private com.facebook.ads.AdView facebookAdView;
    /**
     * Holds the Facebook banner; its visibility, set against adView's, decides which network's ad
     * is on screen.
     */
    private LinearLayout bannerContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.technical_maps_layout, container, false);
        // The spinner shown here is hidden by the success callback, the JSON-exception branch or
        // the error listener.
        getActivity().setProgressBarIndeterminateVisibility(true);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Paired with the unregister in onDestroyView; without it, font-size changes would not
        // reach the title views.
        settings.registerOnSharedPreferenceChangeListener(this);
        // The settings service is looked up under WeatherSettingsManager's class name and later
        // cast to WeatherSettingsManager to read graphsUrl, so the registered object must be of
        // that type.
        AppSettings weatherService = (AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName());

        adView = new AdView(MeteoMaroc.getAppContext());
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        AdConfig config = weatherService.getAdConfig();
        // A remote config wins only when it has a non-null, non-empty unit id; a null config, a
        // null id or an empty id all use the id from string resources.
        if (config != null && config.getAdUnitId() != null && !config.getAdUnitId().equals(""))
        {
            adView.setAdUnitId(config.getAdUnitId());
        }
        else
        {
            adView.setAdUnitId(getString(R.string.ad_rest_bloc_id_admob));
        }
        ((FrameLayout) rootView.findViewById(R.id.adviewLayout)).addView(adView);
        // Must be assigned before setupAds, whose ad listeners and final addView use it.
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        ((FrameLayout) rootView.findViewById(R.id.adviewLayout)).setBackground(null);
        // With article ads off, the AdMob view is hidden and setupAds never runs, so no ad loads
        // and facebookAdView stays null.
        if (!weatherService.isArticleAdsEnabled()) {
            adView.setVisibility(View.GONE);
        } else {
            setupAds();
        }
        // One typeface from assets is shared by all four titles.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "RobotoR.ttf");


        // Covers the case where the field initializer ran before the request manager could supply
        // a loader.
        if (imageLoader==null)
        imageLoader=RequestManager.getInstance().getImageLoader();





        // The image views are final locals so the anonymous response listener can reach them.
        final NetworkImageView imageView=(NetworkImageView) rootView.findViewById(R.id.image1);
        articleTitle1=(TextView) rootView.findViewById(R.id.text1);
        // Size in sp comes from the same preference key that onSharedPreferenceChanged watches,
        // with 16 as the default.
        articleTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP,settings.getInt("moobilesoftarticlefontsize",16));
        articleTitle1.setTypeface(font);

        final NetworkImageView imageView2=(NetworkImageView) rootView.findViewById(R.id.image2);
        articleTitle2=(TextView) rootView.findViewById(R.id.text2);
        articleTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP,settings.getInt("moobilesoftarticlefontsize",16));
        articleTitle2.setTypeface(font);

        final NetworkImageView imageView3=(NetworkImageView) rootView.findViewById(R.id.image3);
        articleTitle3=(TextView) rootView.findViewById(R.id.text3);
        articleTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP,settings.getInt("moobilesoftarticlefontsize",16));
        articleTitle3.setTypeface(font);

        final NetworkImageView imageView4=(NetworkImageView) rootView.findViewById(R.id.image4);
        articleTitle4=(TextView) rootView.findViewById(R.id.text4);
        articleTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP,settings.getInt("moobilesoftarticlefontsize",16));
        articleTitle4.setTypeface(font);

        try
        {

            // This suffix is added to every image URL. URLEncoder with UTF-8 turns a favourite
            // city of "São Paulo" into "S%C3%A3o+Paulo". The phone's display language is added
            // without encoding.
            final String imageSuffixe="?pdd=dkfr1584Pty&count=Brazil&city="
                    +URLEncoder.encode(weatherService.getFavorisCityName(),"UTF-8")
                    +"&nearby="+ URLEncoder.encode(weatherService.getCityName(),"UTF-8")
                    +"&phonelang="
                    +Locale.getDefault().getDisplayLanguage() +"&lang=EN";
            // The added part begins with '&', so graphsUrl is expected to already hold a query
            // string. The two city names are encoded the same way as in the image suffix.
            JsonArrayRequest jsArticlesRequest = new JsonArrayRequest(((WeatherSettingsManager) weatherService).graphsUrl+
                                                        "&count=Brazil&city="
                                                        +URLEncoder.encode(weatherService.getFavorisCityName(),"UTF-8")
                                                        +"&nearby="+ URLEncoder.encode(weatherService.getCityName(),"UTF-8"),
                    new Response.Listener<JSONArray>() {

                        /**
                         * Called when a response is received.
                         */
                        @Override
                        public void onResponse( JSONArray response)
                        {
                            // Every element writes to the same four slots, so with several
                            // elements the last one's texts and images stay on screen. An empty
                            // array touches no view and leaves the spinner as it is.
                            for (int i = 0; i < response.length(); i++) {

                                try
                                {


                                    JSONObject obj = response.getJSONObject(i);
                                    // Titles are rendered as HTML. getString throws JSONException
                                    // when "text1" is absent, which skips the rest of this
                                    // element, including all four images.
                                    articleTitle1.setText(Html.fromHtml(obj.getString("text1")));



                                    // An empty image value hides the view. Any other value is
                                    // shown with the suffix added.
                                    if (obj.getString("image1")!=null&&!"".equals(obj.getString("image1")))
                                    {
                                        imageView.setVisibility(View.VISIBLE);
                                        // The suffix starts with '?', so image values are expected
                                        // to carry no query string of their own.
                                        articleImageUrl1=obj.getString("image1")+imageSuffixe;
                                        imageView.setImageUrl(articleImageUrl1,
                                                                    imageLoader);

                                        // Each tap sends the URL held in the field, with an empty
                                        // caption, to ImageActivity.
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v)
                                            {
                                                Intent intent = new Intent(getActivity(), ImageActivity.class);
                                                intent.putExtra("ARTICLE_IMAGE",articleImageUrl1);
                                                intent.putExtra("ARTICLE_IMAGE_TEXT","");
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    else
                                    {
                                        imageView.setVisibility(View.GONE);
                                    }



                                    // The second slot follows the same rules as the first: the
                                    // title is HTML and an empty image value hides the view.
                                    articleTitle2.setText(Html.fromHtml(obj.getString("text2")));

                                    if (obj.getString("image2") != null && !"".equals(obj.getString("image2"))) {
                                        imageView2.setVisibility(View.VISIBLE);
                                        // This overwrites the field, so the existing click
                                        // listener picks up the new URL on the next tap.
                                        articleImageUrl2 = obj.getString("image2")+imageSuffixe;
                                        imageView2.setImageUrl(articleImageUrl2,
                                                                                  imageLoader);


                                        imageView2.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v)
                                            {
                                                Intent intent = new Intent(getActivity(), ImageActivity.class);
                                                intent.putExtra("ARTICLE_IMAGE", articleImageUrl2);
                                                intent.putExtra("ARTICLE_IMAGE_TEXT","");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        imageView2.setVisibility(View.GONE);
                                    }




                                    // A missing "text3" key throws here, leaving slots three and
                                    // four as the previous element set them.
                                    articleTitle3.setText(Html.fromHtml(obj.getString("text3")));

                                    if (obj.getString("image3") != null && !"".equals(obj.getString("image3"))) {
                                        imageView3.setVisibility(View.VISIBLE);
                                        articleImageUrl3 = obj.getString("image3")+imageSuffixe;

                                        imageView3.setImageUrl(articleImageUrl3,
                                                                    imageLoader);




                                        imageView3.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v)
                                            {
                                                Intent intent = new Intent(getActivity(), ImageActivity.class);
                                                intent.putExtra("ARTICLE_IMAGE",articleImageUrl3);
                                                intent.putExtra("ARTICLE_IMAGE_TEXT","");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        imageView3.setVisibility(View.GONE);
                                    }


                                    // The fourth slot is filled last, so any JSON error in slots
                                    // one to three leaves it untouched for this element.
                                    articleTitle4.setText(Html.fromHtml(obj.getString("text4")));

                                    if (obj.getString("image4") != null && !"".equals(obj.getString("image4")))
                                    {
                                        imageView4.setVisibility(View.VISIBLE);
                                        articleImageUrl4 = obj.getString("image4")+imageSuffixe;

                                        imageView4.setImageUrl(articleImageUrl4,
                                                                imageLoader);


                                        imageView4.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v)
                                            {
                                                Intent intent = new Intent(getActivity(), ImageActivity.class);

                                                intent.putExtra("ARTICLE_IMAGE", articleImageUrl4);
                                                intent.putExtra("ARTICLE_IMAGE_TEXT","");

                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        imageView4.setVisibility(View.GONE);
                                    }
                                    // getActivity returns null if the response arrives after the
                                    // fragment detached; the check avoids a crash. This runs once
                                    // for each element.
                                    if (getActivity() != null) {
                                        getActivity().setProgressBarIndeterminateVisibility(false);
                                    }
                                }
                                catch (JSONException e)
                                {
                                    // A JSON error stops only the current element; the loop
                                    // carries on with the next one.
                                    e.printStackTrace();
                                    if (getActivity() != null) {
                                        getActivity().setProgressBarIndeterminateVisibility(false);
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse( VolleyError error)
                        {
                            // Network and HTTP failures land here; only the spinner is cleared,
                            // and the views keep their layout defaults.
                            if (getActivity() != null) {
                                getActivity().setProgressBarIndeterminateVisibility(false);
                            }
                        }
                    }
            ) {
                // Form parameters attached to the request object, alongside the city values
                // already placed in the URL.
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("p", "articles58descpt");
                    params.put("country", "Brazil");
                    return params;
                }
            };
            // Volley delivers the listener callbacks on the main thread, so they may touch views
            // directly.
            RequestManager.getInstance().addToRequestQueue(jsArticlesRequest);
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch exists to satisfy the checked
            // exception. If it is taken, no request is queued.
            e.printStackTrace();

        }
        return rootView;
    }
    @Override
    public void onDestroyView()
    {
        // The activity is still attached in onDestroyView, so the same default preferences
        // instance is reached for the unregister.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs,String key)
    {
        // Only the font-size key is handled. The title fields are set in onCreateView before
        // registration, so they are non-null while the listener is registered.
        if(key.equals("moobilesoftarticlefontsize"))
        {
            int fontSize = prefs.getInt("moobilesoftarticlefontsize",16);
            articleTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
            articleTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
            articleTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
            articleTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
        }

    }
    /**
     * Picks the primary ad network by the lower ad level and falls back to the other network when
     * the primary fails to load.
     */
    private void setupAds() {
        AppSettings weatherService = (AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName());
        AdRequest adRequest = weatherService.getAdRequest();
        // Built even when AdMob goes first, so the AdMob failure listener has a Facebook view to
        // load.
        facebookAdView = new com.facebook.ads.AdView(getActivity(), "", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Example: an AdMob level of 1 against a Facebook level of 2 tries AdMob first. Equal
        // levels, or a lower Facebook level, try Facebook first.
        if (weatherService.getAdLevel(AdProvider.ADMOB)<weatherService.getAdLevel(AdProvider.FACEBOOK)) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // On AdMob failure, the AdMob view is hidden and the Facebook banner is loaded
                    // and shown in its container.
                    adView.setVisibility(View.GONE);
                    facebookAdView.loadAd();
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            adView.loadAd(adRequest);
        }
        else
        {
            // Facebook goes first; on error its container is hidden and AdMob is loaded with a
            // fresh AdRequest.
            facebookAdView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    bannerContainer.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = ((AppSettings) ServiceLocator.getService(WeatherSettingsManager.class.getName())).getAdRequest();
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    // Set only on a successful Facebook load. The container is shown and the AdMob
                    // view hidden so the two never appear together.
                    facebookAdLoaded = true;
                    bannerContainer.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.GONE);
                }
            });
            facebookAdView.loadAd();
        }
        // Added in both branches, so whichever network ends up serving, the Facebook view is
        // already in the layout.
        bannerContainer.addView(facebookAdView);
    }
}
