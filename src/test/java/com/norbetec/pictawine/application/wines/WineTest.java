/*
 * Drives the wine sheet of a running app through AppRun and checks both the screen and what the
 * stub server stored. Each test starts with openWineSheet, which taps the wine of a timeline post
 * and waits for the sheet, then acts by clicks and typing. Server writes arrive after the tap, so
 * checks on stored records, and on the screen after an action, poll with run.waitFor instead of
 * asserting at once. Failure messages carry run.fragments() or run.texts(), so a failed check
 * shows what was on screen.
 */
package com.norbetec.pictawine.application.wines;

import static com.norbetec.pictawine.application.venues.Places.byId;
import static com.norbetec.pictawine.application.timeline.HomeRun.click;
import static com.norbetec.pictawine.application.timeline.HomeRun.clickText;
import static com.norbetec.pictawine.application.timeline.HomeRun.texts;
import static com.norbetec.pictawine.application.timeline.HomeRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.venues.Places;
import com.norbetec.pictawine.application.venues.VenueParallaxFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class WineTest extends AppTest {

    @Test
    public void wineSheetOpensFromAPostWithHeaderAndContent() throws Exception {
        AppRun run = openWineSheet(Places.signedIn());
        // openWineSheet only waited for the parallax fragment and one text; here both parts of the
        // sheet and the wine's own texts must be present.
        assertTrue(run.fragments(), run.shows(WineParallaxHeaderFragment.class) && run.shows(WineParallaxContentFragment.class));
        assertTrue(run.texts().toString(), run.texts().contains("Chateau Test") && run.texts().contains("White"));
    }

    @Test
    public void starOnTheSheetMarksThePostAsFavouriteAndATapOnAMarkedOneTakesItBack() throws Exception {
        AppRun run = openWineSheet(Places.signedIn());
        run.click(R.id.fragment_wine_parallax_header_wine_favorite);
        // The favourite is stored on the server after the tap, so its count is polled; its target
        // is the post id, not the wine id.
        assertTrue(run.waitFor(() -> favourites().size() == 1));
        assertEquals(Places.POST, favourites().get(0).get("target"));

        // The sheet is closed and opened again, so the star's state is read from a new sheet
        // rather than from the one that was tapped.
        run.activity().onBackPressed();
        assertTrue(run.fragments(), run.waitFor(() -> !run.shows(WineParallaxFragment.class)));
        // The app runs for one more second before the wine cell is tapped again.
        run.idle(Duration.ofSeconds(1));
        openWineSheet(run);
        assertTrue(run.view(R.id.fragment_wine_parallax_header_wine_favorite).isSelected());
        // A second tap on a selected star removes the record: the list must empty and the star
        // lose its selection.
        run.click(R.id.fragment_wine_parallax_header_wine_favorite);
        assertTrue(run.waitFor(() -> favourites().isEmpty()));
        assertFalse(run.view(R.id.fragment_wine_parallax_header_wine_favorite).isSelected());
    }

    @Test
    public void theWineIsReportedFromTheMenuOfItsSheet() throws Exception {
        AppRun run = openWineSheet(Places.signedIn());
        // The Share text opens the menu that holds the report entry, which is then tapped by its
        // id.
        clickText(run, "Share");
        click(run, R.id.fragment_post_context_menu_report);

        // The list is fetched once, and only its size is polled afterwards.
        List<Map<String, Object>> reports = StubServer.start().reports();
        assertTrue(run.waitFor(() -> reports.size() == 1));
        // A report targets the wine id, whereas a favourite targets the post id; type 1 is the
        // value this report sends.
        assertEquals(1, reports.get(0).get("type"));
        assertEquals(Places.WINE, reports.get(0).get("target"));
        // The toast text is compared with the string resource, so the check follows the app's
        // wording.
        assertTrue(run.waitFor(() -> run.activity().getString(R.string.report_wine_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void findTheWineListsTheVenuesWhereItWasPostedAndOpensOne() throws Exception {
        AppRun run = openWineSheet(Places.signedIn());
        run.click(R.id.fragment_wine_parallax_content_find_wine_button);
        // The list must show a venue where the wine was posted and leave out the name of another
        // venue from the fixtures.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(FindWineFragment.class) && run.texts().contains("Le Bar Test")));
        assertFalse(run.texts().contains("Chez Paul"));

        run.clickText("Le Bar Test");
        // The venue sheet is recognised by its fragment and by its address line.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(VenueParallaxFragment.class) && run.texts().contains("1 rue Le Bar Test")));
    }

    @Test
    public void ownerOfTheWineEditsItsTitleCountryAndGrapes() throws Exception {
        AppRun run = openWineSheet(Places.signedIn());
        run.click(R.id.fragment_wine_parallax_content_edit_wine_button);
        assertTrue(run.waitFor(() -> run.shows(EditWineParallaxFragment.class)));
        click(run, R.id.fragment_edit_wine_name);
        // The title is typed in lower case; the checks below expect "Chateau neuf", with only its
        // first letter raised.
        type(run, R.id.fragment_text_text, "chateau neuf");
        clickText(run, "OK");
        assertTrue(run.waitFor(() -> run.texts().contains("Chateau neuf")));
        click(run, R.id.fragment_edit_wine_country);
        clickText(run, "Italy");
        clickText(run, "OK");
        assertTrue(run.waitFor(() -> run.texts().contains("Italy")));
        click(run, R.id.fragment_edit_wine_grapes);
        clickText(run, "Merlot");
        clickText(run, "OK");
        assertTrue(run.waitFor(() -> run.texts().contains("Merlot")));
        // This last OK submits the whole edit; the earlier ones only confirmed each field's
        // dialog.
        clickText(run, "OK");

        // The edit screen closes on the server's answer, so the wine is read once it is stored.
        assertTrue(run.fragments(), run.waitFor(() -> !run.shows(EditWineParallaxFragment.class)));
        Map<String, Object> wine = byId("wines", Places.WINE);
        assertEquals("Chateau neuf", wine.get("title"));
        // Country is stored as a nested object and grapes as a list of objects, each read by its
        // name.
        assertEquals("Italy", ((Map<?, ?>) wine.get("country")).get("name"));
        assertEquals("Merlot", ((Map<?, ?>) ((List<?>) wine.get("grapes")).get(0)).get("name"));
        // The sheet shows the rows that had no value before.
        assertTrue(run.texts().toString(), run.waitFor(() -> run.texts().containsAll(List.of("Italy", "Merlot"))));
    }

    @Test
    public void editMarksAMissingTitleCountryAndColourAndSendsNothing() throws Exception {
        // The seed is set before the app starts, so the wine opened below lacks a title, a country
        // and a colour, as the marked labels and the null country show.
        Places.seed(null, 0);
        AppRun run = openWineSheet(AppRun.startSignedIn("ann@example.com", "ann"));
        run.click(R.id.fragment_wine_parallax_content_edit_wine_button);
        // Confirming with nothing changed runs the form's checks.
        clickText(run, "OK");

        assertTrue(texts(run).toString(), run.waitFor(() -> texts(run).contains("Fill in all marked fields.")));
        // The error colour is read from the resources, so the check follows the theme.
        int error = ContextCompat.getColor(run.activity(), R.color.pw_error);
        assertEquals(error, this.labelColour(run, R.id.fragment_edit_wine_name_label));
        assertEquals(error, this.labelColour(run, R.id.fragment_edit_wine_country_label));
        assertEquals(error, this.labelColour(run, R.id.fragment_edit_wine_color_label));
        // A wine with no vintage counts as "not vintage", which is a valid choice.
        assertTrue(error != this.labelColour(run, R.id.fragment_edit_wine_vintage_label));
        // The stored wine still has no country, which shows that nothing was sent.
        assertNull(byId("wines", Places.WINE).get("country"));

        // A valid choice takes the mark off its row.
        click(run, R.id.fragment_edit_wine_country);
        clickText(run, "France");
        clickText(run, "OK");
        assertTrue(run.waitFor(() -> run.texts().contains("France")));
        // A row that is no longer marked goes back to black.
        assertEquals(ContextCompat.getColor(run.activity(), R.color.black), this.labelColour(run, R.id.fragment_edit_wine_country_label));
    }

    /**
     * Reads the current text colour of the label; the view with this id must be a TextView, or the
     * cast fails.
     */
    private int labelColour(AppRun run, int id) {
        return ((TextView) run.view(id)).getCurrentTextColor();
    }

    /** Taps the wine of Bob's post on Ann's timeline. */
    static AppRun openWineSheet(AppRun run) throws Exception {
        // Needs a run that shows the timeline with a post cell. It waits for the sheet and a known
        // text, then returns the same run, so it can also reopen the sheet in a run already in
        // use.
        run.click(R.id.cell_post_timeline_wine);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(WineParallaxFragment.class) && run.texts().contains("Maison Test")));
        return run;
    }

    /**
     * Reads the stub server's favorites list on each call, so each poll sees records stored since
     * the last one.
     */
    private static List<Map<String, Object>> favourites() {
        return StubServer.start().list("favorites");
    }
}
