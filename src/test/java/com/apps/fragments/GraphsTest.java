/*
 * Drives the launcher's graphs screen under Robolectric against the test server reached through
 * AppRunner. The first test saves a favourite city and font size and waits for the tide title to
 * fill. It then checks the titles and their size, clicks the first graph and follows the started
 * intent into ImageActivity, checking the image address at each step. Last, it saves a new font
 * size and checks that the titles follow. The second test checks that, with the default favourite,
 * the tide image is hidden while another stays visible.
 */
package com.apps.fragments;

import static com.mobilesoft.AppRunner.address;
import static com.mobilesoft.AppRunner.await;
import static com.mobilesoft.AppRunner.launch;
import static com.mobilesoft.AppRunner.savePreference;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.apps.articles.ImageActivity;
import com.mobilesoft.MainActivity;
import com.mobilesoft.braziliaweather.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphsTest {

    @Test
    public void graphsOfTheFavouriteCityOpenInTheImageViewer() throws Exception {
        savePreference("brazildisplayedfavoriscity", "Rio de Janeiro");
        savePreference("moobilesoftarticlefontsize", 20);
        MainActivity activity = launch();
        TextView title1 = activity.findViewById(R.id.text1);
        TextView title4 = activity.findViewById(R.id.text4);
        // The tide title stays empty until the data has arrived, so it is the signal to wait for
        // before any assertion.
        await(() -> title4.length() > 0);

        assertEquals("Temp\u00e9ratures des 7 jours \u00e0 Rio de Janeiro", title1.getText().toString());
        assertEquals("Mar\u00e9es \u00e0 Rio de Janeiro", title4.getText().toString());
        // The saved size 20 must reach the title's text size unchanged.
        assertEquals(20f, title1.getTextSize(), 0.01f);

        activity.findViewById(R.id.image1).performClick();
        // The click must start an activity, not show the image in place; Robolectric records the
        // intent without running it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The query carries the favourite city with spaces encoded as plus signs and the JVM's
        // default display language, so the expected value follows the test machine's locale.
        String image = "http://" + address() + "/api/brazilweather/graphs/images/temperature.png"
                + "?pdd=dkfr1584Pty&count=Brazil&city=Rio+de+Janeiro&nearby=Brasilia&phonelang="
                + Locale.getDefault().getDisplayLanguage() + "&lang=EN";
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(image, intent.getStringExtra("ARTICLE_IMAGE"));
        // Replays the recorded intent into a real ImageActivity, so its onCreate reads the same
        // extras.
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ViewGroup content = viewer.findViewById(android.R.id.content);
        // Relies on ImageActivity's layout: the content root's first child is the LinearLayout,
        // and the image is that layout's first child.
        NetworkImageView shown = (NetworkImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(image, shown.getImageURL());
        // The image comes through RequestManager's loader from the test server, so the test waits
        // for the drawable.
        await(() -> shown.getDrawable() != null);

        // Saving the preference alone must resize the titles of the running activity, with no
        // relaunch.
        savePreference("moobilesoftarticlefontsize", 24);
        assertEquals(24f, title1.getTextSize(), 0.01f);
        assertEquals(24f, ((TextView) activity.findViewById(R.id.text3)).getTextSize(), 0.01f);
    }

    @Test
    public void emptyImageHidesItsView() throws Exception {
        MainActivity activity = launch();
        TextView title4 = activity.findViewById(R.id.text4);
        await(() -> title4.length() > 0);

        // Brasilia, the default favourite city, has no coast and so no tide graph
        assertEquals(View.GONE, activity.findViewById(R.id.image4).getVisibility());
        // image3 stays visible, so the hiding applies to a single image and not to the whole
        // screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image3).getVisibility());
    }
}
