/*
 * Drives the interstitial counting of WeatherSettingsManager with the ad classes under stubs.
 * handleSelection counts a menu or alert selection, may show an ad and starts the given intent,
 * while countSelection only counts. Because these ads load at once and close as soon as they are
 * shown, an ad whose isLoaded turns false is how a show is detected. The last test reads the
 * extras of the built AdRequest by reflection to see how consent shapes the request.
 */
package com.apps.weather2;

import static com.mobilesoft.AppRunner.field;
import static com.mobilesoft.AppRunner.launch;
import static com.mobilesoft.AppRunner.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.mobilesoft.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The feed turns interstitials on (adbig 1), shows one at 3 actions (actionsadtrigger1), then at 5
 * (actionsadtrigger2), and first from Audience Network, then AdMob (bigadpriority FAAF).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void alertAfterTwoMenusShowsAnAdWhoseCloseOpensTheScreen() throws Exception {
        MainActivity activity = launch();
        ShadowActivity screens = shadowOf(activity);
        WeatherSettingsManager settings = settings();

        settings.handleSelection(SelectionEvent.MENU_SELECTION, new Intent("first"), activity);
        assertEquals("first", screens.getNextStartedActivity().getAction());
        settings.handleSelection(SelectionEvent.MENU_SELECTION, new Intent("second"), activity);
        assertEquals("second", screens.getNextStartedActivity().getAction());
        InterstitialAd ad = settings.getInterstitialAd();
        // The AdMob ad is already loaded before the third selection, so the false at the next
        // check can only come from show.
        assertTrue(ad.isLoaded());

        settings.handleSelection(SelectionEvent.ALERT_MENU_SELECTION, new Intent("third"), activity);

        assertFalse(ad.isLoaded());
        // The screen of the selection that triggered the ad is still started after the ad is
        // shown.
        assertEquals("third", screens.getNextStartedActivity().getAction());
    }

    @Test
    public void limitsAndPriorityDecideWhichAdShows() throws Exception {
        MainActivity activity = launch();
        ShadowActivity screens = shadowOf(activity);
        WeatherSettingsManager settings = settings();
        InterstitialAd admob = settings.getInterstitialAd();

        // While interstitials are off, the screens still start and the AdMob instance stays the
        // same, so nothing was shown or reloaded.
        settings.setInterstitialEnabled(false);
        settings.handleSelection(SelectionEvent.ALERT_MENU_SELECTION, new Intent("first"), activity);
        assertEquals("first", screens.getNextStartedActivity().getAction());
        settings.handleSelection(SelectionEvent.ALERT_MENU_SELECTION, new Intent("second"), activity);
        assertEquals("second", screens.getNextStartedActivity().getAction());
        assertSame(admob, settings.getInterstitialAd());

        // the first ad is F: Audience Network shows, AdMob's stays loaded, and both are reloaded
        settings.setInterstitialEnabled(true);
        // An ad follows this single selection, so the two made while ads were off were still
        // counted: two plus this one reach the limit of 3.
        settings.countSelection(SelectionEvent.MENU_SELECTION);
        assertTrue(admob.isLoaded());
        InterstitialAd reloaded = settings.getInterstitialAd();
        // Reloading makes a new AdMob InterstitialAd even though the old one was never shown.
        assertNotSame(admob, reloaded);

        // the next limit is 5 and the next ad is A
        settings.countSelection(SelectionEvent.ALERT_MENU_SELECTION);
        assertTrue(reloaded.isLoaded());
        settings.countSelection(SelectionEvent.ALERT_MENU_SELECTION);
        assertFalse(reloaded.isLoaded());
    }

    @Test
    public void requestWithoutConsentAsksForNonPersonalizedAds() throws Exception {
        WeatherSettingsManager settings = settings();
        // With personalized ads asked for but consent still UNKNOWN, the AdMob extras bundle
        // carries npa set to "1".
        settings.setPersonalizedAds(true);

        Map<?, ?> extras = (Map<?, ?>) field(settings.getAdRequest(), "networkExtras");
        assertEquals("1", ((Bundle) extras.get(AdMobAdapter.class)).getString("npa"));

        settings.setConsentStatus(ConsentStatus.PERSONALIZED);
        // Once consent is PERSONALIZED, no extras bundle is added at all, rather than npa set to
        // another value.
        assertTrue(((Map<?, ?>) field(settings.getAdRequest(), "networkExtras")).isEmpty());
    }
}
