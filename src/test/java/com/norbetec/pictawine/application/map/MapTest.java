/*
 * Drives the map screen end to end under Robolectric. Each test signs in, simulates a GPS fix in
 * Paris through the shadowed LocationManager and opens the map tab with openMapInParis. The camera
 * and markers are then read from the GoogleMap that the MapFragment holds. The tests identify
 * markers by position: venue matches each marker against the stub server's venue list to recover
 * its name. The first test follows a marker to the venue card, then to the venue page and back,
 * where later fixes move the camera. The second test shortens the screen and searches venues by
 * name.
 */
package com.norbetec.pictawine.application.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.venues.Places;
import com.norbetec.pictawine.application.venues.VenueParallaxFragment;
import com.zaltarix.libraries.playstore.classes.maps.MapFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MapTest extends AppTest {

    @Test
    public void mapCentresOnTheLocationAndItsMarkerOpensTheVenueCardThenTheVenue() throws Exception {
        AppRun run = openMapInParis();
        GoogleMap map = map(run);
        LatLng centre = map.getCameraPosition().target;
        // The tolerance is 1e-6 degrees, so the camera target must equal the simulated fix up to
        // floating-point rounding.
        assertEquals(48.8566, centre.latitude, 1e-6);
        assertEquals(2.3522, centre.longitude, 1e-6);
        // The two Paris venues lie within the visible region; the Marseille one does not.
        assertTrue(run.waitFor(() -> names(map).size() == 2));
        // The marker list is the failure message, so a failing run shows which venues did get
        // markers.
        assertTrue(names(map).toString(), names(map).contains("Le Bar Test") && names(map).contains("Chez Paul"));

        map.clickMarker(marker(map, "Le Bar Test"));
        // The idle lets the work queued by the marker click run before the card's visibility is
        // read.
        run.idle(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, run.view(R.id.fragment_pw_map_cell_layout).getVisibility());
        assertTrue(run.texts().toString(), run.texts().contains("1 rue Le Bar Test - City of Le Bar Test"));

        run.click(R.id.fragment_pw_map_cell_layout);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(VenueParallaxFragment.class) && run.texts().contains("Le Bar Test")));

        // Back on the map, it follows the device again: to where it went meanwhile, then as it moves on.
        locate(run, 43.2965, 5.3698);
        // The new fix arrives while the venue page is showing, and one second of idle lets it be
        // taken before going back.
        run.idle(java.time.Duration.ofSeconds(1));
        run.activity().onBackPressed();
        // map(run) is looked up afresh on each poll instead of reusing the earlier reference, so
        // the check holds even if going back yields a different map instance.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(PWMapFragment.class) && map(run) != null));
        // Le Vieux Port lies at the Marseille fix, so its marker appears only once the map has
        // caught up with where the device went meanwhile.
        assertTrue(run.waitFor(() -> names(map(run)).contains("Le Vieux Port")));
        // The map settles at Marseille first, so the camera move checked next can only come from
        // the following fix.
        run.idle(java.time.Duration.ofSeconds(3));
        locate(run, 45.76, 4.83);
        // Only latitude is compared: 45.76 differs from both earlier fixes (48.8566 and 43.2965),
        // so reaching it shows that the camera followed this third fix.
        assertTrue(run.waitFor(() -> Math.abs(map(run).getCameraPosition().target.latitude - 45.76) < 1e-6));
    }

    @Test
    public void searchOnTheMapListsTheVenuesNearbyWhoseNameMatches() throws Exception {
        AppRun run = openMapInParis();
        // The keyboard opens over the map (the screen's height shrinks), which shows the list.
        View root = HomeRun.fragment(run, PWMapFragment.class).getView();
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // getHeight is the laid-out height, so this relies on openMapInParis having waited for the
        // map screen before the root is cut by 300 pixels.
        params.height = root.getHeight() - 300;
        root.setLayoutParams(params);
        run.type(R.id.fragment_search_bar_search, "chez");
        assertTrue(run.texts().toString(), run.waitFor(() -> run.texts().contains("Chez Paul")));
        // The search filters by name: "chez" matches Chez Paul but not Le Bar Test, so the latter
        // must be absent.
        assertFalse(run.texts().contains("Le Bar Test"));

        run.clickText("Chez Paul");
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(VenueParallaxFragment.class) && run.texts().contains("1 rue Chez Paul")));
    }

    /** Ann signed in, the device located in Paris, then the Map tab. */
    private static AppRun openMapInParis() throws Exception {
        // The run comes back signed in, with venues on the stub server that venue later reads
        // back.
        AppRun run = Places.signedIn();
        // The fix is simulated before the tab opens, so the map can centre on it from the start.
        locate(run, 48.8566, 2.3522);
        run.tab(1);
        // The wait covers both the screen and a non-null GoogleMap, because callers use map(run)
        // immediately afterwards.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(PWMapFragment.class) && HomeRun.fragment(run, MapFragment.class) != null
                && HomeRun.fragment(run, MapFragment.class).getMap() != null));
        return run;
    }

    /** The device's location as its GPS reports it now. */
    private static void locate(AppRun run, double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // Android treats a location without both a wall-clock time and an elapsed-realtime stamp
        // as incomplete, so both are set to now.
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) run.activity().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static GoogleMap map(AppRun run) {
        // The lookup runs on every call, so it returns the map of whichever MapFragment is
        // attached at that moment.
        return HomeRun.fragment(run, MapFragment.class).getMap();
    }

    private static List<String> names(GoogleMap map) {
        List<String> names = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // A marker that matches no venue adds null here, and that null still counts toward the
            // size checked by the first test.
            names.add(venue(m));
        }
        return names;
    }

    private static Marker marker(GoogleMap map, String name) {
        for (Marker m : map.getMarkers()) {
            if (name.equals(venue(m))) {
                return m;
            }
        }
        // The method fails the test instead of returning null, so clickMarker is never handed a
        // missing marker.
        throw new AssertionError("no marker " + name);
    }

    /** The name of the seeded venue at a marker's position. */
    private static String venue(Marker m) {
        // The venue list is read from the stub server on every call. A match must agree within
        // 1e-6 degrees in both latitude and longitude, which absorbs rounding in the marker's
        // LatLng.
        for (java.util.Map<String, Object> v : stubserver.StubServer.start().list("venues")) {
            java.util.Map<?, ?> point = (java.util.Map<?, ?>) ((java.util.Map<?, ?>) v.get("address")).get("coordinate");
            if (Math.abs((Double) point.get("lat") - m.getPosition().latitude) < 1e-6
                    && Math.abs((Double) point.get("lon") - m.getPosition().longitude) < 1e-6) {
                return (String) v.get("name");
            }
        }
        // Null means no listed venue lies at this marker's position.
        return null;
    }
}
