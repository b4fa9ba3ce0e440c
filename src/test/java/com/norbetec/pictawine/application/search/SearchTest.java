/*
 * Checks that each way into search ends in a result list holding exactly the expected posts: a tag
 * suggestion, the colour, rate and price cells, a venue cell and a followed user's cell. Each test
 * seeds users and posts through HomeStub before openSearch signs ann in and opens search from the
 * timeline. clickCell scrolls the search list until a cell shows its text and taps it, results
 * waits for SearchResultFragment and collects the ids of its posts, and back returns to search
 * before the next cell is tried. A click must come before results, and back must come between two
 * clicks.
 */
package com.norbetec.pictawine.application.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcelable;
import android.view.View;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.HomeStub;
import com.norbetec.pictawine.domains.classes.posts.Post;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubserver.StubServer;


public class SearchTest extends AppTest {

    @Test
    public void aTagPickedFromTheSuggestionsListsItsPosts() throws Exception {
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        // Two posts with different tags make sure the result holds only the one tagged #rouge.
        Map<String, Object> tagged = HomeStub.post(bob, "a #rouge");
        HomeStub.post(bob, "a #blanc");
        AppRun run = openSearch();

        // The partial text "rou" is enough to bring up "#rouge" among the suggestions.
        HomeRun.type(run, R.id.fragment_search_bar_search, "rou");
        HomeRun.clickText(run, "#rouge");
        assertEquals(List.of(tagged.get("id")), results(run));
    }

    @Test
    public void theColourRateAndPriceCellsListTheirPosts() throws Exception {
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        Map<String, Object> carol = HomeStub.user("carol@example.com", "carol");
        Map<String, Object> cheapRed = HomeStub.post(bob, "cheap red");
        // cheapRed and dearWhite differ in colour, rate and price alike, so every cell tried below
        // must keep cheapRed and drop dearWhite.
        cheapRed.put("color", 3);
        cheapRed.put("rate", 4);
        cheapRed.put("price", HomeStub.entry("value", 8.0, "currency", HomeStub.entry("code", "USD")));
        Map<String, Object> dearWhite = HomeStub.post(carol, "dear white");
        dearWhite.put("color", 1);
        dearWhite.put("rate", 2);
        dearWhite.put("price", HomeStub.entry("value", 30.0, "currency", HomeStub.entry("code", "USD")));
        List<Object> expected = List.of(cheapRed.get("id"));
        AppRun run = openSearch();

        clickCell(run, run.activity().getString(R.string.RED));
        assertEquals(expected, results(run));
        back(run);

        // The rate cells are stars from 5 down to 0, and the price cells come last.
        SearchFragment search = HomeRun.fragment(run, SearchFragment.class);
        // Selecting the last row scrolls the list to its end, so the rate and price cells are laid
        // out before they are searched.
        search.getListView().setSelection(search.getListView().getAdapter().getCount() - 1);
        assertTrue(HomeRun.waitFor(() -> stars(run).size() == 6));
        // Index 1 of the stars from 5 down to 0 is the 4-star cell, matching cheapRed's rate of 4.
        stars(run).get(1).performClick();
        assertEquals(expected, results(run));
        back(run);
        // The price of 8 USD falls under 10 $, while dearWhite's 30 does not.
        clickCell(run, "< 10 $");
        assertEquals(expected, results(run));
    }

    @Test
    public void aFamousVenueAndACloseFriendListTheirPosts() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        // Because ann follows bob, bob appears among the people cells in search.
        HomeStub.follow(ann, bob);
        // The venue cell is labelled by city and country code, which gives "Lyon, FR" below.
        StubServer.start().list("venues").add(HomeStub.entry("id", 200, "name", "Le Bar", "address",
                HomeStub.entry("city", "Lyon", "country", HomeStub.entry("code", "FR"))));
        Map<String, Object> atTheBar = HomeStub.post(bob, "at the bar");
        atTheBar.put("venue", 200);
        List<Object> expected = List.of(atTheBar.get("id"));
        AppRun run = openSearch();

        clickCell(run, "Lyon, FR");
        assertEquals(expected, results(run));
        back(run);
        clickCell(run, "bob");
        assertEquals(expected, results(run));
    }

    /** Scrolls the search list down from its top until a cell shows the text, then taps it. */
    private static void clickCell(AppRun run, String text) throws Exception {
        // Each row is selected and laid out, then given 200 ms to draw before the shown texts are
        // read. If no row shows the text, a tap by text is still tried after the last row.
        android.widget.ListView list = HomeRun.fragment(run, SearchFragment.class).getListView();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            list.setSelection(row);
            list.requestLayout();
            HomeRun.idle(Duration.ofMillis(200));
            if (HomeRun.texts(run).contains(text)) {
                HomeRun.clickText(run, text);
                return;
            }
        }
        HomeRun.clickText(run, text);
    }

    private static List<View> stars(AppRun run) {
        List<View> stars = new ArrayList<>();
        // For each search icon, the loop climbs the parents up to the first view with a click
        // listener, so the list holds the tappable cells themselves.
        HomeRun.find(run, v -> {
            if (v.getId() == R.id.cell_search_icon) {
                View cell = v;
                while (!cell.hasOnClickListeners() && cell.getParent() instanceof View) {
                    cell = (View) cell.getParent();
                }
                stars.add(cell);
            }
            return false;
        });
        return stars;
    }

    private static AppRun openSearch() throws Exception {
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        HomeRun.click(run, R.id.fragment_timeline_parallax_content_search);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, SearchFragment.class));
        return run;
    }

    /** The ids of the posts the search result shows, once it has loaded. */
    private static List<Object> results(AppRun run) throws Exception {
        // Items that are not Post are skipped, and the 500 ms pause lets the list settle after it
        // first fills before its items are read.
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, SearchResultFragment.class));
        SearchResultFragment result = HomeRun.fragment(run, SearchResultFragment.class);
        assertTrue(HomeRun.waitFor(() -> result.getAdapter().getItems() != null && !result.getAdapter().getItems().isEmpty()));
        HomeRun.idle(Duration.ofMillis(500));
        List<Object> ids = new ArrayList<>();
        for (Parcelable item : (List<Parcelable>) result.getAdapter().getItems()) {
            if (item instanceof Post) {
                ids.add(((Post) item).getId());
            }
        }
        return ids;
    }

    private static void back(AppRun run) {
        // One second lets the pop animation end before the search list is used again.
        run.activity().onBackPressed();
        HomeRun.idle(Duration.ofMillis(1000));
    }
}
