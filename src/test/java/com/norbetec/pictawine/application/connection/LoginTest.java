/*
 * Tests e-mail log-in, its error messages, session expiry and lost password, through the screens
 * against the stub server. Each test seeds users on the server, then reads messages from the shown
 * texts and screens from the fragment tree.
 */
package com.norbetec.pictawine.application.connection;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;

import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;

import org.junit.Test;

import stubserver.StubServer;

public class LoginTest extends AppTest {

    @Test
    public void logInWithEmailAndPasswordOpensTheTimeline() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
        run.settle();
    }

    @Test
    public void eachWrongEntryShowsItsMessage() throws Exception {
        // Only "right-password" logs ann in.
        StubServer.start().addUser("ann@example.com", "ann").put("password", "right-password");
        AppRun run = AppRun.start();
        run.click(R.id.fragment_connect_login_layout);

        // With both fields empty, the e-mail check comes first.
        run.click(R.id.fragment_login_login_button);
        assertTrue(run.texts().toString(), run.waitForText("This email is not valid."));

        // A valid e-mail with no password gets the missing-field message.
        run.type(R.id.fragment_login_mail, "ann@example.com");
        run.click(R.id.fragment_login_login_button);
        assertTrue(run.texts().toString(), run.waitForText("Fill in all marked fields."));

        // An address without a dot after the "@" is refused before the password counts.
        run.type(R.id.fragment_login_mail, "ann@example");
        run.type(R.id.fragment_login_password, "right-password");
        run.click(R.id.fragment_login_login_button);
        assertTrue(run.texts().toString(), run.waitForText("This email is not valid."));

        // A well-formed e-mail with a wrong password is refused by the server, and the log-in
        // screen stays.
        run.type(R.id.fragment_login_mail, "ann@example.com");
        run.type(R.id.fragment_login_password, "wrong-password");
        run.click(R.id.fragment_login_login_button);
        assertTrue(run.texts().toString(), run.waitForText("Wrong email or password."));
        assertTrue(run.fragments(), run.shows(LoginFragment.class));
    }

    @Test
    public void anExpiredSessionDisconnectsTheUser() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        StubServer.start().expireSessions();
        // Tapping the Home tab again reloads the timeline, which the server now answers with code 11.
        run.idle(java.time.Duration.ofSeconds(2));
        run.clickText("Home");
        // Expiry takes the user back to the connect screen, drops the timeline and clears the
        // connected user.
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ConnectFragment.class)));
        assertTrue(run.waitFor(() -> !run.shows(TimelineParallaxFragment.class)));
        assertNull(DependencyInjectorHelper.inject(IUserManager.class).getConnectedUser());
        // Lets the web-service tasks end so that no answer reaches the next test.
        run.settle();
    }

    @Test
    public void lostPasswordSendsTheMessageOrSaysTheEmailIsUnknown() throws Exception {
        StubServer.start().addUser("ann@example.com", "ann");
        AppRun run = AppRun.start();
        Onboarding.open(run, R.id.fragment_connect_login_layout);
        Onboarding.open(run, R.id.fragment_login_lost_password);

        // An address the server does not hold gets its own message; ann's address gets the
        // confirmation.
        run.type(R.id.fragment_lost_password_mail, "bob@example.com");
        run.click(R.id.fragment_lost_password_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("No account uses this email."));

        run.type(R.id.fragment_lost_password_mail, "ann@example.com");
        run.click(R.id.fragment_lost_password_validate_button);
        assertTrue(run.texts().toString(), run.waitForText("Message sent."));
    }
}
