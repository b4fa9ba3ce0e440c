/*
 * Checks the notifications flow from the timeline. A second user follows the signed-in user and
 * likes their post on the stub backend, and a home refresh marks the bell. Each notification row
 * then opens its target: the like row opens the post detail for that same post, and the join row
 * opens the other user's profile.
 */
package com.norbetec.pictawine.application.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.posts.PostDetailFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.HomeStub;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;

public class NotificationsTest extends AppTest {

    @Test
    public void theBellMarksNewNotificationsWhichOpenTheirPostOrProfile() throws Exception {
        Map<String, Object> ann = HomeStub.user("ann@example.com", "ann");
        Map<String, Object> bob = HomeStub.user("bob@example.com", "bob");
        AppRun run = HomeRun.startSignedIn("ann@example.com", "ann");
        // The post, follow and like are created after the app has started, so refreshHome is what
        // brings them into the app.
        Map<String, Object> post = HomeStub.post(ann, "mine");
        HomeStub.follow(bob, ann);
        HomeStub.like(bob, post);
        HomeRun.refreshHome(run);
        // The bell shows new notifications through its selected state.
        assertTrue(HomeRun.waitFor(() -> run.view(R.id.fragment_timeline_parallax_content_notif).isSelected()));
        HomeRun.click(run, R.id.fragment_timeline_parallax_content_notif);
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, NotificationsFragment.class));

        // Row text is the user's name, a space, then the localized action string.
        HomeRun.clickText(run, "bob " + run.activity().getString(R.string.likes_your_post));
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, PostDetailFragment.class));
        PostDetailFragment detail = HomeRun.fragment(run, PostDetailFragment.class);
        assertTrue(HomeRun.waitFor(() -> detail.getPost() != null));
        assertEquals(post.get("id"), detail.getPost().getId());

        run.activity().onBackPressed();
        // The idle lets the back navigation finish before the next row is looked up.
        HomeRun.idle(Duration.ofMillis(1000));
        HomeRun.clickText(run, "bob " + run.activity().getString(R.string.has_joined_pictawine));
        assertTrue(run.fragments(), HomeRun.waitForScreen(run, ProfileParallaxFragment.class));
        assertTrue(HomeRun.texts(run).toString(), HomeRun.waitForText(run, "bob"));
    }
}
