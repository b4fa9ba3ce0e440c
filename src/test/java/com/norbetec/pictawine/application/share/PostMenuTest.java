/*
 * Drives the post context menu end to end against the stub server. Each test seeds users, posts or
 * venues and signs ann in through HomeRun. It then opens the menu of the first timeline cell, or
 * the Share menu of a profile, and works the screens by view ids and shown texts. Results are
 * checked on what the stub server recorded (the post map, its reports and its shares) and on texts
 * shown in the activity or its dialogs.
 */
package com.norbetec.pictawine.application.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.posts.EditPostParallaxFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.HomeStub;
import com.norbetec.pictawine.application.timeline.TimelineParallaxContentFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubserver.StubServer;

public class PostMenuTest extends AppTest {

    @Test
    public void theOwnerEditsTheVenueHarmonyPriceAndTaggedFriendsOfAPostFromItsMenu() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        // Venue 201 is the entry the venue picker offers, and its id is what the post must end up
        // with.
        StubServer.start().list("venues").add(HomeStub.entry("id", 201, "name", "Le Bar Test", "address", HomeStub.entry("city", "Paris")));
        // Sign-in comes before ann's post is created: with a post of her own the header pans
        // without end, and the sign-in waits would never return.
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        // The test reads this same map after publishing to check what the edit stored on the stub
        // server.
        Map<String, Object> post = HomeStub.post(ann, "mine");
        // A published post always names its wine.
        StubServer.start().list("wines").add(HomeStub.entry("id", 900, "title", "Clos Test", "owner", ann.get("id")));
        post.put("wine", 900);
        // Tapping the Home tab again reloads the timeline, so the post just made shows as the
        // first cell.
        HomeRun.refreshHome(run);
        openMenuOfTheFirstCell(run);
        // HomeRun.find returns null when no shown view matches, so the owner's menu must offer no
        // report item.
        assertNull(HomeRun.find(run, v -> v.getId() == R.id.fragment_post_context_menu_report));
        HomeRun.click(run, R.id.fragment_post_context_menu_edit);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, EditPostParallaxFragment.class));

        HomeRun.click(run, R.id.fragment_edit_post_parallax_info_harmony);
        HomeRun.type(run, R.id.fragment_text_text, "cheese");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_edit_post_parallax_info_harmony_price);
        // A lone dot is confirmed before the real price. The field is then reopened, so this entry
        // must leave the edit screen usable, and only 12.5 is expected on the post.
        HomeRun.type(run, R.id.fragment_text_text, ".");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_edit_post_parallax_info_harmony_price);
        HomeRun.type(run, R.id.fragment_text_text, "12.5");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_edit_post_parallax_info_venue);
        HomeRun.clickText(run, "Le Bar Test");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_edit_post_parallax_info_users);
        HomeRun.type(run, R.id.fragment_search_bar_search, "bo");
        HomeRun.clickText(run, "bob");
        HomeRun.clickText(run, "OK");
        // Before publishing, the edit screen must show the chosen venue's name and the tagged
        // user's name.
        assertTrue(HomeRun.texts(run).toString(), HomeRun.texts(run).containsAll(List.of("Le Bar Test", "bob")));
        HomeRun.click(run, R.id.fragment_edit_post_parallax_info_publish);

        // The wait covers the round trip to the stub server; the harmony typed as "cheese" is
        // expected stored as "Cheese".
        assertTrue(HomeRun.waitFor(() -> "Cheese".equals(post.get("harmony"))));
        // The price is stored as a map whose value field is a Number, compared as a double with a
        // 0.001 tolerance.
        assertEquals(12.5, ((Number) ((Map<?, ?>) post.get("price")).get("value")).doubleValue(), 0.001);
        assertEquals(201, post.get("venue"));
        assertEquals(List.of(bob.get("id")), post.get("tagged"));
        assertTrue(run.fragments(), HomeRun.waitFor(() -> !run.shows(EditPostParallaxFragment.class)));
    }

    @Test
    public void anotherUsersPostIsReportedFromItsMenu() throws Exception {
        // The seeded post is not ann's, so her menu for it offers report but not edit, and its id
        // is what the report must target.
        Map<String, Object> post = HomeStub.bobsPostFollowedByAnn();
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        openMenuOfTheFirstCell(run);
        assertNull(HomeRun.find(run, v -> v.getId() == R.id.fragment_post_context_menu_edit));
        HomeRun.click(run, R.id.fragment_post_context_menu_report);

        assertTrue(HomeRun.waitForText(run, run.activity().getString(R.string.report_post_success)));
        List<Map<String, Object>> reports = StubServer.start().reports();
        // Exactly one report reaches the stub server, with type 0 and the post's id as target.
        assertEquals(1, reports.size());
        assertEquals(0, reports.get(0).get("type"));
        assertEquals(post.get("id"), reports.get(0).get("target"));
    }

    @Test
    public void aUserIsReportedFromTheMenuOfTheirProfile() throws Exception {
        HomeStub.bobsPostFollowedByAnn();
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        // Tapping the author area of the timeline cell opens that user's profile.
        HomeRun.click(run, R.id.cell_post_timeline_user);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, ProfileParallaxFragment.class));
        HomeRun.clickText(run, "Share");
        HomeRun.click(run, R.id.fragment_post_context_menu_report);

        assertTrue(HomeRun.waitFor(() -> StubServer.start().reports().size() == 1));
        Map<String, Object> report = StubServer.start().reports().get(0);
        assertEquals(3, report.get("type"));
        // HomeStub.user is called again for bob, and the test expects it to yield the same id the
        // report targets.
        assertEquals(HomeStub.user("bob@example.com", "bob").get("id"), report.get("target"));
    }

    @Test
    public void aPostIsSharedToFacebookOnceAMessageIsWritten() throws Exception {
        Map<String, Object> post = HomeStub.bobsPostFollowedByAnn();
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        openMenuOfTheFirstCell(run);
        HomeRun.click(run, R.id.fragment_post_context_menu_facebook);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, ShareFragment.class));

        // Facebook asks for the publishing permission first; the message is still empty then.
        HomeRun.click(run, R.id.fragment_share_button);
        // The stubbed Facebook login answers with a token for ann, and the send then goes on with
        // the empty message.
        Onboarding.answerFacebookLogin(run, "fb-token-ann");
        assertTrue(HomeRun.waitForText(run, run.activity().getString(R.string.you_must_define_a_message)));
        assertTrue(StubServer.start().shares().isEmpty());

        HomeRun.type(run, R.id.fragment_share_edit_text, "A great bottle");
        HomeRun.click(run, R.id.fragment_share_button);
        assertTrue(HomeRun.waitFor(() -> StubServer.start().shares().size() == 1));
        Map<String, Object> share = StubServer.start().shares().get(0);
        assertEquals("facebook", share.get("network"));
        assertEquals(post.get("id"), share.get("target"));
        assertEquals("A great bottle", share.get("text"));
        assertTrue(HomeRun.waitForText(run, run.activity().getString(R.string.sharing_success)));
    }

    @Test
    public void aPostIsSharedToTwitterWithItsPrefilledMessage() throws Exception {
        Map<String, Object> post = HomeStub.bobsPostFollowedByAnn();
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        openMenuOfTheFirstCell(run);
        HomeRun.click(run, R.id.fragment_post_context_menu_twitter);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, ShareFragment.class));

        // No message is typed: after Twitter authorization the share goes out with the text the
        // screen starts with.
        HomeRun.click(run, R.id.fragment_share_button);
        Onboarding.authorizeTwitter(run);
        assertTrue(HomeRun.waitFor(() -> StubServer.start().shares().size() == 1));
        Map<String, Object> share = StubServer.start().shares().get(0);
        assertEquals("twitter", share.get("network"));
        assertEquals(post.get("id"), share.get("target"));
        // Only the ending of the prefilled text is fixed: it must end with the #pictawine tag.
        assertTrue(String.valueOf(share.get("text")), String.valueOf(share.get("text")).endsWith("#pictawine"));
    }

    /** Taps the "more" button of the first post of the timeline (not the header's) and waits for the menu. */
    private static void openMenuOfTheFirstCell(AppRun run) throws Exception {
        TimelineParallaxContentFragment timeline = HomeRun.fragment(run, TimelineParallaxContentFragment.class);
        // Cells bind after the timeline loads, so the test waits for the first more button to
        // exist.
        assertTrue(HomeRun.waitFor(() -> timeline.getView().findViewById(R.id.cell_post_timeline_more) != null));
        View more = timeline.getView().findViewById(R.id.cell_post_timeline_more);
        // The click goes straight to the found view. HomeRun.click searches every shown window by
        // id and could hit the header's button.
        more.performClick();
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, PostContextMenuFragment.class));
    }
}
