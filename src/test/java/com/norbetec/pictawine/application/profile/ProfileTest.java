/*
 * Drives the profile screens end to end against the stub server, the way a user taps through them.
 * Each test first calls openOwnProfile, which seeds four users, their follows, one venue and three
 * posts, signs ann in and opens her profile; it also fills the ann, bob and carol fields that
 * later assertions read, so it must run before they are used. The tests then tap through follows
 * lists, a private profile, the posts map, favorites and a Facebook share, and check both the
 * screens and the records the stub server holds. The items, map and fragment helpers find the
 * fragments that are showing by class, including nested ones.
 */
package com.norbetec.pictawine.application.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norbetec.pictawine.application.timeline.HomeStub.entry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.favorites.FavoritePostsFragment;
import com.norbetec.pictawine.application.favorites.FavoriteVenuesFragment;
import com.norbetec.pictawine.application.favorites.FavoritesFragment;
import com.norbetec.pictawine.application.follows.FollowsFragment;
import com.norbetec.pictawine.application.posts.MapPostListFragment;
import com.norbetec.pictawine.application.posts.PostMapFragment;
import com.norbetec.pictawine.application.presentationfragments.NoFavoriteFragment;
import com.norbetec.pictawine.application.presentationfragments.PrivateProfileFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.venues.Places;
import com.zaltarix.libraries.ui.list.classes.fragments.AbstractAppendableListFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class ProfileTest extends AppTest {

    /** Lets a screen's push or pop animation end: the navigation takes no other action until then. */
    private static final Duration SETTLE = Duration.ofSeconds(1);

    /**
     * The user record of the signed-in user, set by openOwnProfile; its "id" is matched against
     * follow requests and used as the owner of favorites.
     */
    private Map<String, Object> ann;
    private Map<String, Object> bob;
    private Map<String, Object> carol;

    @Test
    public void ownProfileShowsTheUserAndTheGridOfPosts() throws Exception {
        AppRun run = openOwnProfile();
        assertTrue(run.texts().toString(), run.texts().contains("ann"));
        // Two items because ann owns posts 301 and 302; bob's post 303 must not appear in her
        // grid.
        assertEquals(2, items(run, ProfileParallaxContentFragment.class));
    }

    @Test
    public void followedAndFollowersListsOpenFromTheCountersAndLeadToProfiles() throws Exception {
        AppRun run = openOwnProfile();
        // ann follows bob (see openOwnProfile), so the followed counter's list must show bob; the
        // follower counter further down lists dave.
        run.click(R.id.fragment_profile_parallax_header_follow_count);
        assertTrue(run.waitFor(() -> run.shows(FollowsFragment.class) && run.texts().contains("bob")));
        run.idle(SETTLE);
        run.clickText("bob");
        // "Following" shows because ann already follows bob, and the one item is his only post,
        // 303.
        assertTrue(run.texts().toString(), run.waitFor(() -> run.shows(ProfileParallaxFragment.class) && run.texts().contains("bob")
                && run.texts().contains("Following") && items(run, ProfileParallaxContentFragment.class) == 1));

        run.idle(SETTLE);
        // The two back presses leave bob's profile and then the follows list, returning to ann's
        // profile before the follower counter is tapped.
        run.activity().onBackPressed();
        run.idle(SETTLE);
        run.activity().onBackPressed();
        run.idle(SETTLE);
        run.click(R.id.fragment_profile_parallax_header_follower_count);
        assertTrue(run.texts().toString(), run.waitFor(() -> run.shows(FollowsFragment.class) && run.texts().contains("dave")));
    }

    @Test
    public void aPrivateProfileShowsAsSuchAndFollowingItSendsARequest() throws Exception {
        AppRun run = openOwnProfile();
        run.click(R.id.fragment_profile_parallax_header_follow_count);
        assertTrue(run.waitFor(() -> run.shows(FollowsFragment.class) && run.texts().contains("bob")));
        run.idle(SETTLE);
        run.clickText("bob");
        assertTrue(run.waitFor(() -> run.shows(ProfileParallaxFragment.class) && run.texts().contains("bob")));
        run.idle(SETTLE);
        // On bob's profile the same counter now lists those bob follows, which is only carol.
        run.click(R.id.fragment_profile_parallax_header_follow_count);
        assertTrue(run.waitFor(() -> run.shows(FollowsFragment.class) && run.texts().contains("carol")));
        run.idle(SETTLE);
        run.clickText("carol");
        // carol's "visibility" was set to 0 in openOwnProfile, which is what makes her profile
        // open as PrivateProfileFragment, offering "Follow" instead of her posts.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(PrivateProfileFragment.class) && run.texts().contains("carol")
                && run.texts().contains("Follow")));

        // The button's text turning to "Sent" shows that the app accepted the request; the stub
        // server is then checked for exactly one record from ann to carol.
        run.click(R.id.fragment_profile_parallax_header_follow);
        assertTrue(run.texts().toString(), run.waitForText("Sent"));
        StubServer server = StubServer.start();
        assertEquals(1, server.list("followRequests").size());
        assertEquals(ann.get("id"), server.list("followRequests").get(0).get("from"));
        assertEquals(carol.get("id"), server.list("followRequests").get(0).get("to"));
        // carol is asked (notification 5), and can answer the request from it
        assertTrue(server.notifications().stream().anyMatch(n -> carol.get("id").equals(n.get("recipient")) && Integer.valueOf(5).equals(n.get("type"))));
    }

    @Test
    public void postsMapClustersThePostsAndListsThoseOfACluster() throws Exception {
        AppRun run = openOwnProfile();
        run.click(R.id.fragment_profile_parallax_content_map);
        // All of ann's posts point at venue 201, so they share one coordinate and must form a
        // single cluster marker.
        boolean ok = run.waitFor(() -> run.shows(PostMapFragment.class) && map(run) != null && map(run).getMarkers().size() == 1);
        assertTrue(run.fragments() + " map " + map(run) + " " + (map(run) != null ? map(run).getMarkers() : null), ok);
        // The camera settles on the posts first, and the clusters are drawn again for it.
        run.idle(SETTLE);
        map(run).clickMarker(map(run).getMarkers().get(0));
        // Tapping the one cluster lists both of ann's posts, 301 and 302.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(MapPostListFragment.class) && items(run, MapPostListFragment.class) == 2));
    }

    @Test
    public void favoritesShowThePostsAndTheVenues() throws Exception {
        AppRun run = openOwnProfile();
        // Favorites are added after the profile is open; they are read only when the favorites
        // screen loads. Post 303 and venue 201 were seeded by openOwnProfile.
        StubServer.start().list("favorites").add(entry("user", ann.get("id"), "kind", "post", "target", 303));
        StubServer.start().list("favorites").add(entry("user", ann.get("id"), "kind", "venue", "target", 201));

        run.click(R.id.fragment_profile_parallax_content_favorites);
        // The posts tab must hold exactly the one favorite post.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(FavoritesFragment.class) && items(run, FavoritePostsFragment.class) == 1));
        // Tab 1 is the venues tab; it must list the seeded venue by its name.
        fragment(run.activity().getSupportFragmentManager(), FavoritesFragment.class).getTabItem(1).getTabView().performClick();
        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(FavoriteVenuesFragment.class) && run.texts().contains("Le Bar Test")));
    }

    @Test
    public void favoritesWithNoneShowTheEmptyState() throws Exception {
        // Nothing is added to "favorites" here, so the screen must fall back to its empty state.
        AppRun run = openOwnProfile();
        run.click(R.id.fragment_profile_parallax_content_favorites);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(NoFavoriteFragment.class)));
    }

    @Test
    public void anotherUsersProfileIsSharedToFacebookWithTheMessageWritten() throws Exception {
        AppRun run = Places.signedIn();
        run.click(R.id.cell_post_timeline_user);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ProfileParallaxFragment.class) && run.texts().contains("bob")));
        HomeRun.clickText(run, "Share");
        HomeRun.click(run, R.id.fragment_post_context_menu_facebook);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ShareFragment.class)));
        run.type(R.id.fragment_share_edit_text, "Follow bob");
        // Facebook asks for the publishing permission first, then the message goes.
        run.click(R.id.fragment_share_button);
        // The share button first asks Facebook for the publishing permission; answering that login
        // with a token lets the message go out.
        Onboarding.answerFacebookLogin(run, "fb-token-ann");

        // The list is fetched once and then polled, so the wait relies on it growing as the stub
        // server records the share.
        List<Map<String, Object>> shares = StubServer.start().shares();
        assertTrue(run.waitFor(() -> shares.size() == 1));
        assertEquals("facebook", shares.get(0).get("network"));
        assertEquals("user", shares.get(0).get("kind"));
        // A profile share has kind "user" and targets bob's id, looked up by his e-mail.
        assertEquals(Onboarding.user("bob@example.com").get("id"), shares.get(0).get("target"));
        assertEquals("Follow bob", shares.get(0).get("text"));
        assertTrue(run.waitForText(run.activity().getString(R.string.sharing_success)));
    }

    //----------------------------
    // helpers
    //----------------------------

    /**
     * ann, who has two posts at one venue, follows bob (one post) and is followed by dave; bob follows
     * carol, whose profile is private.
     */
    private AppRun openOwnProfile() throws Exception {
        // Each entry call builds a map record, and these records are what the app later reads
        // through the stub server.
        StubServer server = StubServer.start();
        this.ann = server.addUser("ann@example.com", "ann");
        this.bob = server.addUser("bob@example.com", "bob");
        this.carol = server.addUser("carol@example.com", "carol");
        this.carol.put("visibility", 0);
        Map<String, Object> dave = server.addUser("dave@example.com", "dave");
        follow(this.ann, this.bob);
        follow(dave, this.ann);
        follow(this.bob, this.carol);
        // Every post made by post() points at this venue, which gives the map its one location and
        // the favorites tab its venue name.
        server.list("venues").add(entry("id", 201, "name", "Le Bar Test",
                "address", entry("city", "Paris", "coordinate", entry("lat", 48.8566, "lon", 2.3522))));
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        // Published once ann's timeline is drawn: its header's slideshow of posts would pan them frame by
        // frame for as long as the test waits.
        post(301, this.ann);
        post(302, this.ann);
        post(303, this.bob);
        // Tab 3 holds the signed-in user's profile; the wait does not pass until both of ann's
        // posts are listed in it.
        run.tab(3);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ProfileParallaxFragment.class)
                && items(run, ProfileParallaxContentFragment.class) == 2));
        run.idle(SETTLE);
        return run;
    }

    /**
     * Records a follow as a follower id and a followed id, the same shape for every relation
     * seeded above.
     */
    private static void follow(Map<String, Object> follower, Map<String, Object> followed) {
        StubServer.start().list("follows").add(entry("follower", follower.get("id"), "followed", followed.get("id")));
    }

    private static void post(int id, Map<String, Object> owner) {
        // The date is the current time minus the id in milliseconds, so a higher id is slightly
        // older: 301 comes 1 ms after 302. Colour, venue and the empty tag lists are the same for
        // every post.
        StubServer.start().posts().add(entry("id", id, "owner", owner.get("id"), "date", System.currentTimeMillis() - id,
                "tagged", new ArrayList<Integer>(), "tags", new ArrayList<Integer>(), "color", 1, "venue", 201));
    }

    /** The number of items of the shown list of the class. */
    private static int items(AppRun run, Class<? extends AbstractAppendableListFragment> type) {
        // Returns -1 when the fragment is absent, hidden or has no adapter or items yet, so a
        // waitFor comparing against a count keeps polling instead of throwing.
        AbstractAppendableListFragment list = fragment(run.activity().getSupportFragmentManager(), type);
        List<?> items = list != null && list.isVisible() && list.getAdapter() != null ? list.getAdapter().getItems() : null;
        return items != null ? items.size() : -1;
    }

    /**
     * Returns null while no map fragment is added or its map is not ready; callers check for null
     * before reading markers.
     */
    private static GoogleMap map(AppRun run) {
        com.zaltarix.libraries.playstore.classes.maps.MapFragment map = fragment(run.activity().getSupportFragmentManager(),
                com.zaltarix.libraries.playstore.classes.maps.MapFragment.class);
        return map != null ? map.getMap() : null;
    }

    /** The last visible fragment of the class (else the last added one), searched through the child fragment managers. */
    private static <T> T fragment(FragmentManager fm, Class<T> type) {
        T found = null;
        // getFragments may give null, which is treated as an empty list.
        for (Fragment f : fm.getFragments() != null ? fm.getFragments() : new ArrayList<Fragment>()) {
            if (f != null && f.isAdded()) {
                // A match replaces the one held only when nothing is held yet or it is visible, so
                // a visible fragment met later wins over an earlier one.
                if (type.isInstance(f) && (found == null || f.isVisible())) {
                    found = type.cast(f);
                }
                // Recursing into each added fragment's child manager reaches fragments nested in
                // pagers and tabs; a nested match follows the same visibility rule.
                T inChild = fragment(f.getChildFragmentManager(), type);
                if (inChild != null && (found == null || ((Fragment) inChild).isVisible())) {
                    found = inChild;
                }
            }
        }
        return found;
    }
}
