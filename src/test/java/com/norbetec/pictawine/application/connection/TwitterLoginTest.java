/*
 * Exercises the Twitter button on the connect screen, where Onboarding.authorizeTwitter completes
 * the OAuth step that the click starts. An account the server does not know is sent to the social
 * sign-up form with its Twitter name already filled in. One whose twitter_id is stored on a user
 * is logged straight into the timeline.
 */
package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

public class TwitterLoginTest extends AppTest {

    @Test
    public void aNewTwitterUserSignsUpThroughOAuthAndTheSocialSignUp() throws Exception {
        AppRun run = AppRun.start();
        run.click(R.id.fragment_tw_button);
        Onboarding.authorizeTwitter(run);
        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(SocialSubscribeFragment.class)));
        run.idle(java.time.Duration.ofSeconds(1));
        // The username comes from the Twitter account: only the e-mail is typed next, yet the
        // stored username matches this name.
        assertTrue(run.texts().toString(), run.texts().contains("twitter_user1"));

        run.type(R.id.fragment_subscribe_mail, "tess@example.com");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(SelectExpertiseFragment.class)));
        Map<String, Object> user = Onboarding.user("tess@example.com");
        assertEquals("twitter_user1", user.get("username"));
        // This is the same id the second test seeds on tom to make that account known.
        assertEquals("4000001", user.get("twitter_id"));
        assertNotNull(user.get("twitter_token"));
    }

    @Test
    public void aKnownTwitterUserIsLoggedIn() throws Exception {
        // The account that the Twitter stand-in gives out first after a reset.
        StubServer.start().addUser("tom@example.com", "tom").put("twitter_id", "4000001");
        AppRun run = AppRun.start();
        run.click(R.id.fragment_tw_button);
        Onboarding.authorizeTwitter(run);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
        // Logging in a known account still stores a Twitter token on it.
        assertNotNull(Onboarding.user("tom@example.com").get("twitter_token"));
        run.settle();
    }
}
