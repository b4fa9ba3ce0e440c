/*
 * Signs Ann in and checks that the app sent exactly three screen views to GoogleAnalytics, in
 * order: the connect home, the login screen and the timeline. Hits recorded before the run are
 * left out by starting from their count.
 */
package com.norbetec.pictawine.application.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreenTrackingTest extends AppTest {

    @Test
    public void eachTrackedScreenIsSentToGoogleAnalytics() throws Exception {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Counting the existing hits lets screens skip any recorded before this run.
        int before = analytics.getHits().size();

        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");

        // Waits for the timeline's screen view, the last one expected, before comparing the full
        // list.
        assertTrue(run.waitFor(() -> screens(analytics, before).contains("Home - Timeline")));
        assertEquals(List.of("Connect home", "Login", "Home - Timeline"), screens(analytics, before));
    }

    /** The screen names of the screen views sent since the given number of hits. */
    private static List<String> screens(GoogleAnalytics analytics, int from) {
        List<String> screens = new ArrayList<>();
        List<Map<String, String>> hits = analytics.getHits();
        // Only hits from index from onward are read. "&t" is the hit type and "&cd" the screen
        // name, as in the analytics hit parameters.
        for (Map<String, String> hit : hits.subList(from, hits.size())) {
            if ("screenview".equals(hit.get("&t"))) {
                screens.add(hit.get("&cd"));
            }
        }
        return screens;
    }
}
