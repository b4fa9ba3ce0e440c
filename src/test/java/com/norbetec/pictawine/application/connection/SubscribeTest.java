/*
 * Exercises the e-mail sign-up reached from the connect screen's subscribe button. The first test
 * fills mail, password, username, birth date and a gallery picture, and checks how the chosen date
 * is displayed. It then expects the expertise choice and a stored user with those values. The
 * second test seeds a user and submits three faulty forms in turn, each time correcting the
 * previous problem, then checks that the server still holds only the seeded user.
 */
package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

public class SubscribeTest extends AppTest {

    @Test
    public void subscribeWithBirthDateAndGalleryPhotoLeadsToTheExpertiseChoice() throws Exception {
        AppRun run = AppRun.start();
        Onboarding.open(run, R.id.fragment_connect_subscribe_button);
        run.type(R.id.fragment_subscribe_mail, "cleo@example.com");
        run.type(R.id.fragment_subscribe_password, "password1");
        run.type(R.id.fragment_subscribe_username, "cleo");
        // Month 2 is March because the picker's month counts from zero; the form shows it as 05
        // March 1990 and the server keeps 1990-03-05.
        Onboarding.pickDate(run, R.id.fragment_subscribe_birthdate, 1990, 2, 5);
        assertTrue(run.texts().toString(), run.texts().contains("05 March 1990"));
        run.click(R.id.fragment_subscribe_picture_layout);
        Onboarding.answerPictureChooser(run);
        run.click(R.id.fragment_subscribe_validate_button);

        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(SelectExpertiseFragment.class)));
        Map<String, Object> user = Onboarding.user("cleo@example.com");
        assertEquals("cleo", user.get("username"));
        assertEquals("1990-03-05", user.get("birthdate"));
        assertNotNull(user.get("picture"));
    }

    @Test
    public void aShortPasswordATakenEmailOrATakenUserNameShowTheirMessages() throws Exception {
        StubServer.start().addUser("ann@example.com", "ann");
        AppRun run = AppRun.start();
        Onboarding.open(run, R.id.fragment_connect_subscribe_button);
        run.type(R.id.fragment_subscribe_mail, "cleo@example.com");
        // A five-letter password is refused while the nine-letter one used next is accepted; the
        // exact minimum is not pinned down here.
        run.type(R.id.fragment_subscribe_password, "short");
        run.type(R.id.fragment_subscribe_username, "cleo");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("The password is too short."));

        // The username stays cleo, so the only fault left is the e-mail taken by the seeded
        // account.
        run.type(R.id.fragment_subscribe_mail, "ann@example.com");
        run.type(R.id.fragment_subscribe_password, "password1");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("This email is already used."));

        run.type(R.id.fragment_subscribe_mail, "cleo@example.com");
        run.type(R.id.fragment_subscribe_username, "ann");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("This username is already used."));
        assertFalse(run.fragments(), run.shows(SelectExpertiseFragment.class));
        // One user means only the seeded ann, so none of the three refused submissions created an
        // account.
        assertEquals(1, StubServer.start().users().size());
    }
}
