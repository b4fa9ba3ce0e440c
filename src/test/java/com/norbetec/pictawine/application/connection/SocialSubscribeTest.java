/*
 * Exercises the sign-up form that follows a Facebook log-in. One test fills every field and checks
 * the user the server then holds, including the Facebook token handed over at log-in. The other
 * submits three faulty forms in a row, correcting one field each time, and checks that each draws
 * its own message and that no user is stored. Both start through startFromFacebook, which waits
 * for SocialSubscribeFragment before returning.
 */
package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

public class SocialSubscribeTest extends AppTest {

    @Test
    public void completingTheSocialSignUpSendsEmailUserNameBirthDateAndPhoto() throws Exception {
        AppRun run = startFromFacebook();
        run.type(R.id.fragment_subscribe_mail, "gus@example.com");
        run.type(R.id.fragment_subscribe_username, "gus");
        // The month argument counts from zero, so 11 comes back as month 12 in the stored
        // birthdate checked below.
        Onboarding.pickDate(run, R.id.fragment_subscribe_birthdate, 1985, 11, 24);
        run.click(R.id.fragment_subscribe_picture_layout);
        // The click above opens the picture chooser, and answering it is what makes the picture
        // field non-null at the end.
        Onboarding.answerPictureChooser(run);
        run.click(R.id.fragment_subscribe_validate_button);

        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(SelectExpertiseFragment.class)));
        Map<String, Object> user = Onboarding.user("gus@example.com");
        assertEquals("gus", user.get("username"));
        // This is the token passed to logInWithFacebook in startFromFacebook, so the form must
        // carry it through without the user typing it.
        assertEquals("fb-token-gus", user.get("facebook_token"));
        assertEquals("1985-12-24", user.get("birthdate"));
        assertNotNull(user.get("picture"));
    }

    @Test
    public void aMalformedEmailAnEmptyOrTakenUserNameShowTheirMessages() throws Exception {
        // Seeded before the app starts so that the username ann is already taken when the third
        // attempt uses it.
        StubServer.start().addUser("ann@example.com", "ann");
        AppRun run = startFromFacebook();
        run.type(R.id.fragment_subscribe_mail, "gus@example");
        run.type(R.id.fragment_subscribe_username, "gus");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("This email is not valid."));

        run.type(R.id.fragment_subscribe_mail, "gus@example.com");
        run.type(R.id.fragment_subscribe_username, "");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("Enter a username."));

        run.type(R.id.fragment_subscribe_username, "ann");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("This username is already used."));
        assertNull(Onboarding.user("gus@example.com"));
    }

    private static AppRun startFromFacebook() throws Exception {
        AppRun run = AppRun.start();
        Onboarding.logInWithFacebook(run, R.id.fragment_fb_button, "fb-token-gus");
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(SocialSubscribeFragment.class)));
        // Idles one more second after the fragment shows before handing the run to the caller's
        // first type call.
        run.idle(java.time.Duration.ofSeconds(1));
        return run;
    }
}
