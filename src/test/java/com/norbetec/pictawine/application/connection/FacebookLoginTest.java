/*
 * Tests the Facebook log-in from the onboarding screens, with the SDK's result faked by Onboarding
 * for a chosen token.
 */
package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;

import org.junit.Test;

import stubserver.StubServer;

public class FacebookLoginTest extends AppTest {

    @Test
    public void aKnownFacebookUserIsLoggedInWithTheFacebookToken() throws Exception {
        // The stored facebook_token matches the token the faked log-in returns, so the server can
        // find fay by it.
        StubServer.start().addUser("fay@example.com", "fay").put("facebook_token", "fb-token-fay");
        AppRun run = AppRun.start();
        Onboarding.logInWithFacebook(run, R.id.fragment_fb_button, "fb-token-fay");
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
        // A known token logs fay in without adding a user.
        assertEquals(1, StubServer.start().users().size());
        run.settle();
    }

    @Test
    public void aNewFacebookUserGoesOnToTheSocialSignUp() throws Exception {
        AppRun run = AppRun.start();
        Onboarding.open(run, R.id.fragment_connect_subscribe_button);
        Onboarding.logInWithFacebook(run, R.id.fragment_fb_button, "fb-token-new");
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(SocialSubscribeFragment.class)));
        // An unknown token makes a user holding it, and the app asks for the social sign-up
        // instead of opening the timeline.
        assertEquals("fb-token-new", StubServer.start().users().get(0).get("facebook_token"));
        assertFalse(run.fragments(), run.shows(TimelineParallaxFragment.class));
    }
}
