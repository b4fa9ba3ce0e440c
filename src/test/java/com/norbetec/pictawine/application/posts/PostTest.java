/*
 * Tests likes, likers lists and links in post text against the stub backend. HomeStub seeds users,
 * posts, follows and likes, while HomeRun starts the signed-in app and clicks, types and waits.
 * likes counts the signed-in user's likes of a post directly on the stub server, so each step
 * checks that the backend changed, not only the heart icon. likedByManyWithLongNames adds fourteen
 * likers whose names are too wide for a cell's line, which makes the app show a count that opens
 * the likers list.
 */
package com.norbetec.pictawine.application.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.notifications.NotificationsFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.search.SearchResultFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.HomeStub;

import java.time.Duration;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubServer;

public class PostTest extends AppTest {

    @Test
    public void aLikeFromATimelineCellIsSentThenTakenBackAndTheHeartFollows() throws Exception {
        Map<String, Object> post = HomeStub.bobsPostFollowedByAnn();
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");

        HomeRun.click(run, R.id.cell_post_timeline_like);
        // The stored like and the heart's selected state must both agree before the test goes on;
        // the liker's name then shows on the cell.
        assertTrue(HomeRun.waitFor(() -> likes(post) == 1 && run.view(R.id.cell_post_timeline_like).isSelected()));
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, "ann"));

        HomeRun.click(run, R.id.cell_post_timeline_like);
        // A second click takes the like back: the count returns to 0 and the heart is unselected.
        assertTrue(HomeRun.waitFor(() -> likes(post) == 0 && !run.view(R.id.cell_post_timeline_like).isSelected()));
    }

    @Test
    public void aPostOpensFromItsCellAndIsLikedFromItsPage() throws Exception {
        Map<String, Object> post = HomeStub.bobsPostFollowedByAnn();
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");

        HomeRun.click(run, R.id.cell_post_timeline_picture);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, PostDetailLiteFragment.class));
        // The detail page must be for the same post that the cell showed.
        assertEquals(post.get("id"), HomeRun.fragment(run, PostDetailLiteFragment.class).getPost().getId());

        HomeRun.click(run, R.id.fragment_post_detail_lite_like);
        assertTrue(HomeRun.waitFor(() -> likes(post) == 1 && run.view(R.id.fragment_post_detail_lite_like).isSelected()));
    }

    @Test
    public void theLikersOfATimelineCellOpenAsAList() throws Exception {
        Map<String, Object> post = HomeStub.bobsPostFollowedByAnn();
        likedByManyWithLongNames(post);
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");

        // Once the cell is laid out, too many names for the line give way to a count that opens the list.
        HomeRun.click(run, R.id.cell_post_timeline_like);
        // The count is 15: the 14 seeded likers plus the signed-in user's own like from the click
        // above.
        String summary = run.activity().getResources().getQuantityString(R.plurals.people_like_that, 15);
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, summary));
        HomeRun.clickText(run, summary);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, PostLikersFragment.class));
        // liker_with_a_long_name_10 is the first seeded liker, so finding it shows that the list
        // has loaded.
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, "liker_with_a_long_name_10"));
    }

    @Test
    public void theLikersOfAPostPageOpenAsAListNotThePostMenu() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        Map<String, Object> post = HomeStub.post(ann, "mine");
        likedByManyWithLongNames(post);
        // The post and likes are created after startup, so the home refresh brings in their
        // notifications.
        HomeRun.refreshHome(run);

        // The post's page opens from a notification of one of the likes.
        HomeRun.click(run, R.id.fragment_timeline_parallax_content_notif);
        assertTrue(HomeRun.waitForScreen(run, NotificationsFragment.class));
        // liker_with_a_long_name_23 is the last of the fourteen likers added.
        HomeRun.clickText(run, "liker_with_a_long_name_23 " + run.activity().getString(R.string.likes_your_post));
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, PostDetailFragment.class));
        // The count is 14: only the seeded likers, because the signed-in user wrote this post and
        // did not like it.
        String summary = run.activity().getResources().getQuantityString(R.plurals.people_like_that, 14);
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, summary));
        HomeRun.clickText(run, summary);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, PostLikersFragment.class));
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, "liker_with_a_long_name_10"));
    }

    @Test
    public void aHashtagAndAMentionInATextOpenTheirPostsAndTheProfile() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        HomeStub.follow(ann, bob);
        Map<String, Object> post = HomeStub.post(bob, "a #rouge");
        // A mention is stored in text as @id{<user id>}, and the app shows it as the user's name,
        // which is why the link clicked later reads "ann".
        HomeStub.call(bob, "/comment/add", new JSONObject().put("post_id", post.get("id"))
                .put("content", "#rouge for @id{" + ann.get("id") + "}"));
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");

        HomeRun.clickLink(run, "#rouge");
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, SearchResultFragment.class));
        SearchResultFragment result = HomeRun.fragment(run, SearchResultFragment.class);
        // The item list is null until the search answers, hence the null check before the size.
        assertTrue(HomeRun.waitFor(() -> result.getAdapter().getItems() != null && result.getAdapter().getItems().size() == 2));
        assertTrue(HomeRun.texts(run).contains("#rouge"));

        run.activity().onBackPressed();
        // The idle lets the back navigation finish before the mention link is searched for.
        HomeRun.idle(Duration.ofMillis(1000));
        HomeRun.clickLink(run, "ann");
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, ProfileParallaxFragment.class));
    }

    /** Likers whose names, side by side, are wider than the likers line of a cell (Robolectric measures a character as a pixel). */
    private static void likedByManyWithLongNames(Map<String, Object> post) throws Exception {
        // Values 10 to 23 give fourteen likers, each with a two-digit suffix, so every name has
        // the same length.
        for (int i = 10; i < 24; i++) {
            HomeStub.like(HomeStub.user("liker" + i + "@example.com", "liker_with_a_long_name_" + i), post);
        }
    }

    private static long likes(Map<String, Object> post) {
        // A row counts only when both its post id and its user id match. Objects.equals handles
        // null and compares boxed ids by value.
        return StubServer.start().list("likes").stream().filter(l -> Objects.equals(l.get("post"), post.get("id"))
                && Objects.equals(l.get("user"), HomeStub.user("ann@example.com", "ann").get("id"))).count();
    }
}
