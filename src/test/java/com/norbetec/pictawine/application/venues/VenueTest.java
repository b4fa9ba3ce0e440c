/*
 * Each test seeds the stub server through Places.signedIn, which leaves Ann on her timeline with
 * Bob's post at VENUE. It then either opens that venue's sheet from the post or opens the venue
 * creation form from the map tab. After acting through the UI, the tests check the stub server's
 * lists (favorites, reports, shares, venues), which they poll because the app writes them over
 * HTTP.
 */
package com.norbetec.pictawine.application.venues;

import static com.norbetec.pictawine.application.timeline.HomeRun.click;
import static com.norbetec.pictawine.application.timeline.HomeRun.clickText;
import static com.norbetec.pictawine.application.timeline.HomeRun.texts;
import static com.norbetec.pictawine.application.timeline.HomeRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class VenueTest extends AppTest {

    @Test
    public void venueSheetOpensFromAPostWithItsPosts() throws Exception {
        AppRun run = openVenueSheet(Places.signedIn());
        assertTrue(run.fragments(), run.shows(VenueParallaxHeaderFragment.class) && run.shows(VenueParallaxContentFragment.class));
        VenueParallaxContentFragment content = HomeRun.fragment(run, VenueParallaxContentFragment.class);
        // One item is expected: Bob's post, the only seeded post at VENUE.
        assertTrue(run.waitFor(() -> content.getAdapter().getItems() != null && content.getAdapter().getItems().size() == 1));
    }

    @Test
    public void starOnTheSheetMarksTheVenueAsFavourite() throws Exception {
        AppRun run = openVenueSheet(Places.signedIn());
        run.click(R.id.fragment_venue_parallax_header_venue_favorite);
        // This is the stub's live list, so the wait below sees entries the app adds after the tap.
        List<Map<String, Object>> favourites = StubServer.start().list("favorites");
        assertTrue(run.waitFor(() -> favourites.size() == 1));
        assertEquals("venue", favourites.get(0).get("kind"));
        assertEquals(Places.VENUE, favourites.get(0).get("target"));
        assertTrue(run.view(R.id.fragment_venue_parallax_header_venue_favorite).isSelected());
    }

    @Test
    public void theVenueIsReportedFromTheMenuOfItsSheet() throws Exception {
        AppRun run = openVenueSheet(Places.signedIn());
        // The report and network options sit in the menu that opens from the "Share" text on the
        // sheet.
        clickText(run, "Share");
        click(run, R.id.fragment_post_context_menu_report);

        List<Map<String, Object>> reports = StubServer.start().reports();
        assertTrue(run.waitFor(() -> reports.size() == 1));
        // The report must carry type 2 and the venue's id as its target.
        assertEquals(2, reports.get(0).get("type"));
        assertEquals(Places.VENUE, reports.get(0).get("target"));
        assertTrue(run.waitFor(() -> run.activity().getString(R.string.report_venue_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theVenueIsSharedToTwitterWithItsNameAsHashtag() throws Exception {
        AppRun run = openVenueSheet(Places.signedIn());
        clickText(run, "Share");
        click(run, R.id.fragment_post_context_menu_twitter);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ShareFragment.class)));
        click(run, R.id.fragment_share_button);
        // The share is recorded only once the sharing authorization completes.
        Onboarding.authorizeTwitter(run);

        List<Map<String, Object>> shares = StubServer.start().shares();
        assertTrue(run.waitFor(() -> shares.size() == 1));
        assertEquals("twitter", shares.get(0).get("network"));
        assertEquals("venue", shares.get(0).get("kind"));
        assertEquals(Places.VENUE, shares.get(0).get("target"));
        // The venue's name "Le Bar Test" becomes "#lebartest", lowercased with the spaces removed,
        // followed by the app's own tag.
        assertEquals("#lebartest #pictawine", shares.get(0).get("text"));
    }

    @Test
    public void addVenueFromTheMapWithNameCountryTypeAndPhoto() throws Exception {
        AppRun run = openCreateVenue();
        click(run, R.id.fragment_create_post_parallax_create_venue_name);
        type(run, R.id.fragment_text_text, "La Cave");
        clickText(run, "OK");
        click(run, R.id.fragment_create_post_parallax_create_venue_country);
        clickText(run, "France");
        clickText(run, "OK");
        click(run, R.id.fragment_create_post_parallax_create_venue_type);
        clickText(run, "Wine shop");
        clickText(run, "OK");
        click(run, R.id.fragment_create_post_parallax_create_venue_picture_layout);
        // The picture button starts an activity for a result. The test answers it with a content
        // URI instead of going through a real picker.
        Intent chooser = shadowOf(run.activity()).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The stream has to be registered before the result is delivered, because the app reads
        // the image from that URI.
        shadowOf(run.activity().getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(jpeg()));
        shadowOf(run.activity()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        click(run, R.id.fragment_create_post_parallax_create_venue_create_button);

        List<Map<String, Object>> venues = StubServer.start().list("venues");
        // Three venues are seeded, so a fourth means the new one was stored, and it is the last
        // entry.
        assertTrue(run.waitFor(() -> venues.size() == 4));
        Map<String, Object> venue = venues.get(3);
        assertEquals("La Cave", venue.get("name"));
        assertEquals("France", ((Map<?, ?>) ((Map<?, ?>) venue.get("address")).get("country")).get("name"));
        assertEquals("Wine shop", ((Map<?, ?>) venue.get("type")).get("name"));
        assertNotNull(venue.get("picture"));
        // A successful creation closes the form.
        assertTrue(run.fragments(), run.waitFor(() -> !run.shows(CreateVenueFragment.class)));
    }

    @Test
    public void addVenueMarksAMissingNameCountryAndTypeAndSendsNothing() throws Exception {
        AppRun run = openCreateVenue();
        // Nothing has been filled in, so the three required fields are all missing.
        click(run, R.id.fragment_create_post_parallax_create_venue_create_button);

        assertTrue(texts(run).toString(), run.waitFor(() -> texts(run).contains("Fill in all marked fields.")));
        int error = ContextCompat.getColor(run.activity(), R.color.pw_error);
        assertEquals(error, ((TextView) run.view(R.id.fragment_create_post_parallax_create_venue_name_label)).getCurrentTextColor());
        assertEquals(error, ((TextView) run.view(R.id.fragment_create_post_parallax_create_venue_country_label)).getCurrentTextColor());
        assertEquals(error, ((TextView) run.view(R.id.fragment_create_post_parallax_create_venue_type_label)).getCurrentTextColor());
        // The count is still the three seeded venues, so no creation request reached the stub.
        assertEquals(3, StubServer.start().list("venues").size());
    }

    /** Taps the venue of Bob's post on Ann's timeline. */
    private static AppRun openVenueSheet(AppRun run) throws Exception {
        // The venue cell of the only timeline post, Bob's post at VENUE.
        run.click(R.id.cell_post_timeline_venue);
        // "1 rue Le Bar Test" is the street Places builds for VENUE, so seeing it shows that the
        // right venue's data has loaded.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(VenueParallaxFragment.class) && run.texts().contains("1 rue Le Bar Test")));
        return run;
    }

    /** The "+" of the Map tab. */
    private static AppRun openCreateVenue() throws Exception {
        AppRun run = Places.signedIn();
        // Tab index 1 holds the map with the add-venue button.
        run.tab(1);
        run.click(R.id.fragment_pw_map_add_venue_button);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(CreateVenueFragment.class)));
        return run;
    }

    private static byte[] jpeg() {
        // A plain 64 by 48 bitmap in one colour, compressed as a JPEG at quality 90, is enough for
        // the app to decode as a picture.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(120, 20, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
